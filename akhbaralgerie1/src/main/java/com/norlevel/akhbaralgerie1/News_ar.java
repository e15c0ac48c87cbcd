/*
 * Shows a list of Arabic news articles parsed from an RSS feed. The user can switch the feed by
 * category or by newspaper from two list dialogs, reload it from the action bar, or move to the
 * French screen. Each load runs on the single-thread executor. It sets the status flags, posts
 * mUpdateResults to the main thread, parses the feed through ParsingXML (which records success in
 * test), then sets the flags again and posts once more. updateResultsInUi then shows the spinner,
 * stops it, or binds the new list through affiche. Tapping a row stores that article as JSON in
 * shared preferences and opens the detail screen.
 */
package com.norlevel.akhbaralgerie1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.norlevel.akhbaralgerie1.actionbar.ActionBarViewNews;
import com.norlevel.akhbaralgerie1.actionclass.Article;
import com.norlevel.akhbaralgerie1.bd_custom.CustomItemAdapter_ar;
import com.norlevel.akhbaralgerie1.parser.AndroidSaxFeedParser;
import com.norlevel.akhbaralgerie1.parser.BaseFeedParser;
import com.norlevel.akhbaralgerie1.police.ArabicUtilities;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as its own listener for two things: clicks on the two buttons open the dialogs, and
 * clicks on the action bar switch language or refresh.
 */
public class News_ar extends Activity implements View.OnClickListener,  ActionBarViewNews.OnDispatchClickListener{
	private final String TAG = getClass().getSimpleName();

	// Actionbar
	private ActionBarViewNews mActionBar;
	private Button btn_categorie;
	private Button btn_journal;

	private LinearLayout linear_root;

	private Context context;

	/**
	 * Holds whether the latest ParsingXML call parsed without an exception. It is written on the
	 * loader thread and read on the main thread in updateResultsInUi.
	 */
	private boolean test;
	private BaseFeedParser parser;
	private ArrayList<Article> rssItems;
	/**
	 * Result of the latest load, which updateResultsInUi hands to affiche. Each load assigns a new
	 * list here rather than clearing the old one.
	 */
	private ArrayList<Article> ArrayList_rssItems_update;
	private ArrayList<Article> ArrayList_rssItems_favorie;

	private ArrayList<Article> ArrayList_rssItems_favorie_test;
	private CustomItemAdapter_ar customItemAdapter;
	private ListView rssListView;
	private String url_web;
	private String categorie_title;
	private String actionbarTitle;
	boolean exist_cat = false;

	/**
	 * Status flags read by updateResultsInUi. encours means a load is running, error means the
	 * last load failed, and updated means it succeeded.
	 */
	private boolean test_update_encours = false;
	private boolean test_update_error = false;
	private boolean test_updated = false;
	private boolean moreinfo_index_update = false;
	private boolean moreinfo_index_favorie = false;

	private SharedPreferences mSharedPreferences;

	private static Article selectedRssItem;
	private Article currentRssItem;

	/**
	 * Parallel lists: the name at index i belongs to the link at index i, because both are filled
	 * in the same loop from resource arrays in matching order.
	 */
	private ArrayList<String> list_category_ar_name = new ArrayList<String>();
	private ArrayList<String> list_category_ar_link = new ArrayList<String>();
	private ArrayList<String> list_journal_ar_name = new ArrayList<String>();
	private ArrayList<String> list_journal_ar_link = new ArrayList<String>();

	private String cat_name;
	private String cat_link;
	private Dialog DIALOG_CATEGORY;
	private Dialog DIALOG_JOURNAL;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	final int ID_DIALOG_CATEGORY = 0;
	final int ID_DIALOG_Journal = 1;

	private ArrayAdapter<String> adapter_category;
	private ArrayAdapter<String> adapter_journal;

	private String TestBD;
	private String TestBD_test;

	private InterstitialAd mInterstitialAd;
	private LinearLayout mAddLinearLayout;
	
	/**
	 * Both handlers are built during field initialisation on the main thread, so every runnable
	 * posted to either one runs on the main thread.
	 */
	final Handler mHandler = new Handler();
	final Handler mHandler_oncreate = new Handler();
	/**
	 * Runs the feed loads one at a time, in the order they were asked for, because they share
	 * parser, rssItems, test and the list fields. The last load asked for shows last.
	 */
	private static final ExecutorService mLoader = Executors.newSingleThreadExecutor();

	private AkhbarAlgerieApplication akhbarAlgerieApplication;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default feed address; the refresh action reloads whatever url_web holds, and the dialog
		// loads overwrite it.
		url_web = getResources().getString(R.string.feedUrl);
		setContentView(R.layout.class_news);
		
		context = getApplicationContext();
		AkhbarAlgerieApplication.tracker.setScreenName(TAG);
		
		// The cast requires the application class to be AkhbarAlgerieApplication, or onCreate
		// fails with ClassCastException.
		akhbarAlgerieApplication=(AkhbarAlgerieApplication)getApplicationContext();

		linear_root = (LinearLayout) findViewById(R.id.linear_root);
		
		mAddLinearLayout = (LinearLayout) this.findViewById(R.id.add_linear_layout);
		// The interstitial starts loading here so that it may be ready when onDestroy tries to
		// show it.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	
	    requestNewInterstitial();
		
		 // The banner sits in a wrapper with bottom gravity inside add_linear_layout.
		 AdView adView = new AdView(this);
		  adView.setAdSize(AdSize.SMART_BANNER);
		    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		    
		    LinearLayout mLinearLayout = new LinearLayout(this);
		    mLinearLayout.setGravity(Gravity.BOTTOM);
		    mLinearLayout.addView(adView);
		    mAddLinearLayout.addView(mLinearLayout);
		
		
		mActionBar = (ActionBarViewNews) findViewById(R.id.actionbar);
		// Each Arabic string passes through ArabicUtilities.reshape before it reaches a view.
		actionbarTitle = ArabicUtilities.reshape(getResources().getString(
				R.string.page_index));
		mActionBar.setTitle(actionbarTitle);
		mActionBar.setOnDispatchClickListener(this);

		categorie_title = ArabicUtilities.reshape(getResources().getString(
				R.string.app_name));

		btn_categorie = (Button) findViewById(R.id.btn_cat);
		btn_journal = (Button) findViewById(R.id.btn_journal);

		btn_categorie.setOnClickListener(this);
		btn_journal.setOnClickListener(this);

		btn_categorie.setText(ArabicUtilities.reshape(getResources().getString(
				R.string.list_cat)));
		btn_journal.setText(ArabicUtilities.reshape(getResources().getString(
				R.string.list_journal)));

		moreinfo_index_update = false;
		moreinfo_index_favorie = false;

		mActionBar.setLangue1();

		try {
			list_category_ar_name.clear();
			list_category_ar_link.clear();
			list_journal_ar_name.clear();
			list_journal_ar_link.clear();
		} catch (Exception exception) {
			Log.i(TAG, exception.toString());
		}
		// The link array is indexed with the name array's length. If the link array is shorter,
		// this throws ArrayIndexOutOfBoundsException; with 5 names, link entries 0 to 4 must
		// exist.
		for (int i = 0; i < getResources().getStringArray(
				R.array.array_category_name_ar).length; i++) {
			String category_ar_name = getResources().getStringArray(
					R.array.array_category_name_ar)[i];
			String category_ar_link = getResources().getStringArray(
					R.array.array_category_link_ar)[i];
			list_category_ar_name.add(ArabicUtilities
					.reshape(category_ar_name));
			list_category_ar_link.add(category_ar_link);
		}

		for (int i = 0; i < getResources().getStringArray(
				R.array.array_journal_name_ar).length; i++) {
			String journal_ar_name = getResources().getStringArray(
					R.array.array_journal_name_ar)[i];
			String journal_ar_link = getResources().getStringArray(
					R.array.array_journal_link_ar)[i];

			list_journal_ar_name.add(ArabicUtilities.reshape(journal_ar_name));
			list_journal_ar_link.add(journal_ar_link);
			Log.i(TAG, "journal_ar_link: " + journal_ar_link);
		}

		rssListView = (ListView) findViewById(R.id.rssListView);
		rssListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With the favorites flag set, the row position indexes ArrayList_rssItems_favorie
				// instead of the adapter.
				if (moreinfo_index_favorie) {
					selectedRssItem = ArrayList_rssItems_favorie
							.get(position);
				} else if (moreinfo_index_update) {
					selectedRssItem = (Article) parent.getItemAtPosition(position);
				}
				// The article is taken from the list on screen by row position, whatever the
				// favorite flag says. A load under way may already have replaced
				// ArrayList_rssItems_update.
				Article currentArticle = (Article) parent.getItemAtPosition(position);
				Intent intent;

				// The article reaches the detail screen as JSON under the key selectedArticle in
				// PREFS, not as an intent extra. apply() writes to disk later, but other readers
				// in the same process see the new value at once.
				mSharedPreferences = getSharedPreferences("PREFS",
						Context.MODE_PRIVATE);

				Gson gson = new Gson();

				mSharedPreferences.edit()
						.putString("selectedArticle", gson.toJson(currentArticle)).apply();

				intent = new Intent(News_ar.this, MoreDetails_ar.class);
			
				startActivity(intent);
			}
		});
		
		// test starts true so updateResultsInUi can bind the first successful load.
		test = true;
		TestBD = " ";

	

		// First load of the default feed. The first post shows the spinner, and the second either
		// binds the list or stops the spinner.
		final Runnable fetchRunnable = new Runnable() {

			@Override
			public void run() {

				
				test_update_encours = true;
				mHandler_oncreate.post(mUpdateResults);

				currentRssItem = new Article();
				ArrayList_rssItems_update = new ArrayList<Article>();

				ArrayList_rssItems_update = ParsingXML(url_web);

				// test is always true or false here, so the else-if works as a plain else.
				if (test == true) {
					moreinfo_index_update = true;
					moreinfo_index_favorie = false;
					test_update_encours = false;
					test_updated = true;
					mHandler_oncreate.post(mUpdateResults);
				} else if (test == false) {
					test_update_encours = false;
					moreinfo_index_update = false;
					moreinfo_index_favorie = false;
					moreinfo_index_update = false;
					test_update_error = true;
					mHandler_oncreate.post(mUpdateResults);
				}
			}
		};
		// quelquechose passe lors dun updat;
		mLoader.execute(fetchRunnable);
	}

	/**
	 * Posted from loader threads so that view changes happen on the main thread.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}
	};

	/**
	 * The three checks are independent and read the flags when the runnable runs, not when it was
	 * posted. A posted "loading" call may therefore already see the finished state. For example,
	 * after a failure with encours false and error true, only loaded() runs.
	 */
	private void updateResultsInUi() {
		if (test_update_encours == true) {
			mActionBar.loading();
		}
		if (test_update_error == true) {
			mActionBar.loaded();
		}
		// Requiring test as well keeps a stale updated flag from binding a list after a failed
		// parse.
		if (test_updated == true && test == true) {
			// update done
			affiche(ArrayList_rssItems_update);
			mActionBar.loaded();
		}
	}

	@Override
	public void onClick(View v) {

		// showDialog calls onCreateDialog only the first time for each id and reuses that dialog
		// afterwards.
		if (v == btn_categorie) {
			showDialog(ID_DIALOG_CATEGORY);
		} else if (v == btn_journal) {
			showDialog(ID_DIALOG_Journal);
		}
	}

	/**
	 * Returns the rssItems field, not a fresh local. After a failed parse it returns whatever the
	 * previous successful call left (null if none) and sets test to false. If the constructor
	 * throws, parser keeps its earlier value; if that is null, parse() throws inside the second
	 * try, so test becomes false too.
	 */
	public ArrayList<Article> ParsingXML(String feedUrlss) {
		try {
			parser = new AndroidSaxFeedParser(feedUrlss);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		try {
			rssItems = (ArrayList<Article>) parser.parse();
			test = true;
		} catch (Exception e) {
			test = false;
			System.out.println(e.toString());
		}

		return rssItems;

	}

	/**
	 * Builds a new adapter over the given list on every load instead of updating the old one. It
	 * must run on the main thread because it changes the ListView.
	 */
	public void affiche(ArrayList<Article> rssItems) {

		try {

			customItemAdapter = new CustomItemAdapter_ar(News_ar.this,
					R.layout.item_list_article, rssItems);
			rssListView.setAdapter(customItemAdapter);
			customItemAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			System.out.println(e.toString());
			Intent intent = new Intent();
			// The caller gets a success code even though this screen closes after an adapter
			// failure.
			setResult(RESULT_OK, intent);
			finish();

		}

	}
	

	/**
	 * Both adapters are rebuilt on every call, though only the one for the requested id is used.
	 * They wrap the name lists themselves.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		DIALOG_CATEGORY = null;
		DIALOG_JOURNAL = null;
		adapter_category = new ArrayAdapter<String>(News_ar.this,
				R.layout.list_categorie, list_category_ar_name);

		adapter_journal = new ArrayAdapter<String>(News_ar.this,
				R.layout.list_categorie, list_journal_ar_name);
		switch (id) {
		case ID_DIALOG_CATEGORY:

			dialog = new AlertDialog.Builder(News_ar.this)
					.setTitle(
							ArabicUtilities.reshape(getResources().getString(
									R.string.list_cat)))
					.setAdapter(adapter_category,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// For a list item, whichButton is the row index (0, 1, ...),
									// and BUTTON_POSITIVE is -1, so every row passes this check.
									if (whichButton != DialogInterface.BUTTON_POSITIVE) {

										// The same index picks the name and its link from the
										// parallel lists.
										cat_name = list_category_ar_name.get(
												whichButton).toString();
										cat_link = list_category_ar_link.get(
												whichButton).toString();

										categorie_title = ArabicUtilities
												.reshape(cat_name);

										// The action bar title is the reshaped category label
										// followed by the chosen name.
										actionbarTitle = ArabicUtilities
												.reshape(getResources()
														.getString(
																R.string.categorie))
												+ cat_name;

										mActionBar.setTitle(actionbarTitle);

										// Runs on the single loader thread, behind any load
										// already queued. Choosing twice quickly parses both feeds
										// in order, and the second result shows last.
										final Runnable r = new Runnable() {

											@Override
											public void run() {
												try {

													test_update_error = false;
													test_updated = false;
													test_update_encours = true;
													mHandler.post(mUpdateResults);

													currentRssItem = new Article();
													ArrayList_rssItems_update = new ArrayList<Article>();

													// The feed address is a fixed prefix, the link, then
													// "/rss"; a link "abc" gives prefix + "abc/rss".
													// Storing it in url_web makes refresh reload this
													// feed.
													url_web = "http://www.djazairess.com/"
															.concat(""
																	+ cat_link)
															.concat("/rss");

													ArrayList_rssItems_update = ParsingXML(url_web);

													// The moreinfo flags are set after the post, which
													// is harmless because updateResultsInUi never reads
													// them.
													if (test == true) {
														test_update_encours = false;
														test_updated = true;
														mHandler.post(mUpdateResults);
														moreinfo_index_update = true;
														moreinfo_index_favorie = false;
													} else {
														test_update_error = true;
														test_update_encours = false;
														// Posting on mHandler_oncreate has the same effect
														// as mHandler, since both deliver to the main
														// thread.
														mHandler_oncreate
																.post(mUpdateResults);
													}

												} catch (Exception e) {
												}
											}
										};

										mLoader.execute(r);

									}
								}
							}).create();

			break;

		case ID_DIALOG_Journal:
			dialog = new AlertDialog.Builder(News_ar.this)
					.setTitle(
							ArabicUtilities.reshape(getResources().getString(
									R.string.list_journal)))
					.setAdapter(adapter_journal,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Same row-index rule as the category dialog; here the name
									// and link come from the newspaper lists.
									if (whichButton != DialogInterface.BUTTON_POSITIVE) {

										cat_name = list_journal_ar_name
												.get(whichButton);
										cat_link = list_journal_ar_link
												.get(whichButton);
										categorie_title = ArabicUtilities
												.reshape(cat_name);

										actionbarTitle = ArabicUtilities
												.reshape(getResources()
														.getString(
																R.string.journal))
												+ cat_name;

										mActionBar.setTitle(actionbarTitle);

										final Runnable r = new Runnable() {

											@Override
											public void run() {
												try {

													test_update_error = false;
													test_updated = false;
													test_update_encours = true;
													mHandler.post(mUpdateResults);

													currentRssItem = new Article();
													ArrayList_rssItems_update = new ArrayList<Article>();

													// Unlike the category branch, cat_link is passed
													// straight to concat, which throws
													// NullPointerException if it is null.
													url_web = "http://www.djazairess.com/"
															.concat(cat_link)
															.concat("/rss");

													ArrayList_rssItems_update = ParsingXML(url_web);

													if (test == true) {
														test_update_encours = false;
														test_updated = true;
														mHandler.post(mUpdateResults);
														moreinfo_index_update = true;
														moreinfo_index_favorie = false;
													} else {
														test_update_error = true;
														test_update_encours = false;
														mHandler_oncreate
																.post(mUpdateResults);
													}

												} catch (Exception e) {
												}
											}
										};

										mLoader.execute(r);

									}
								}
							}).create();
			break;
		}
		return dialog;

	}

	@Override
	public void onDispatchClick(int itemId) {
		switch (itemId) {

		case R.id.ab_langue2:

			// finish() drops this screen, so Back from the French screen does not return here.
			Intent intent = new Intent(News_ar.this, News_fr.class);
			startActivity(intent);
			finish();

			break;
		case R.id.ab_refresh:
			// The flags are reset and the spinner is posted before the load is queued, so the
			// spinner appears even while an earlier load is still running.
			test_updated = false;
			test_update_error = false;
			test_update_encours = true;
			mHandler.post(mUpdateResults);
			
			
			
			// Restores the title of the last chosen category or newspaper, or the index title if
			// none was chosen.
			mActionBar.setTitle( actionbarTitle);

			final Runnable r = new Runnable() {

				@Override
				public void run() {

					// Reloads the feed in url_web, which is the default feed or the last one
					// chosen in a dialog.
					currentRssItem = new Article();
					ArrayList_rssItems_update = new ArrayList<Article>();
					
					
				
					ArrayList_rssItems_update = ParsingXML(url_web);

					if (test == true) {
						moreinfo_index_update = true;
						moreinfo_index_favorie = false;
						
						test_update_encours = false;
						test_updated = true;
						mHandler.post(mUpdateResults);
						
					} else {
						test_update_encours = false;
						test_update_error = true;
						mHandler.post(mUpdateResults);
					}
				}
			};
			// quelquechose passe lors dun updat;
			mLoader.execute(r);

			break;

		}

	}
	
	  private void requestNewInterstitial() {
		    AdRequest adRequest = new AdRequest.Builder().build();

		    mInterstitialAd.loadAd(adRequest);
	  }
	  
	  /**
	   * Shows the interstitial on leaving only if its load from onCreate has finished; otherwise
	   * it only logs.
	   */
	  @Override
	protected void onDestroy() {
		super.onDestroy();
		if (mInterstitialAd.isLoaded()) {
			  mInterstitialAd.show();
	    } else {
	    	Log.i(TAG, "-- Interstitial Erorr");
	    }
	}

	/**
	 * These lifecycle overrides only call the superclass, so no queued or running load is
	 * cancelled when the screen stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	

}
