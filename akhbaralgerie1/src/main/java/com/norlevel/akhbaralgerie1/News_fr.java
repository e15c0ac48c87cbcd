/*
 * Shows a list of French-language news articles from an RSS feed and lets the user change the feed
 * with a category or journal picker. Each feed load runs on the shared single-thread executor.
 * ParsingXML fills rssItems and sets the shared flag test, and the loader then posts
 * mUpdateResults so the status flags are read and the list is drawn on the main thread. Tapping a
 * row stores that article as JSON in shared preferences and opens MoreDetails_fr. The action bar
 * either switches to the Arabic activity or reloads the current url_web.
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
import com.norlevel.akhbaralgerie1.bd_custom.CustomItemAdapter_fr;
import com.norlevel.akhbaralgerie1.parser.AndroidSaxFeedParser;
import com.norlevel.akhbaralgerie1.parser.BaseFeedParser;
import com.norlevel.akhbaralgerie1.police.ArabicUtilities;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the French-language article list. Feeds are fetched one at a time off the main thread, and
 * the results are drawn on the UI thread through Handler posts of mUpdateResults.
 */
public class News_fr extends Activity implements View.OnClickListener,
		ActionBarViewNews.OnDispatchClickListener {

	/**
	 * The simple class name serves both as the log tag and as the screen name sent to the tracker
	 * in onCreate.
	 */
	private final String TAG = getClass().getSimpleName();
	private AkhbarAlgerieApplication akhbarAlgerieApplication;
	private SharedPreferences mSharedPreferences;

	private ListView rssListView;
	private BaseFeedParser parser;
	boolean exist_cat = false;
	private Context context ;
	private LinearLayout linear_root;

	// ad
	private LinearLayout mAddLinearLayout;

	private InterstitialAd mInterstitialAd;
	// button
	private Button btn_journal, btn_categorie;

	private Dialog DIALOG_CATEGORY, DIALOG_JOURNAL;
	private String categorie_title;
	private String actionbarTitle;
	/**
	 * Loader threads fill this from ParsingXML's return value, and updateResultsInUi reads it on
	 * the main thread; after a parse it is the same object as rssItems.
	 */
	private ArrayList<Article> ArrayList_rssItems_update;
	private ArrayList<Article> ArrayList_rssItems_favorie;
	private ArrayList<Article> ArrayList_rssItems_favorie_test;
	/**
	 * Static, so it outlives this activity instance; each row click overwrites it.
	 */
	private static Article selectedRssItem;

	private ActionBarViewNews mActionBar;
	// ListView
	private ArrayList<Article> rssItems;
	private Article currentRssItem;
	// Adapter
	private CustomItemAdapter_fr customItemAdapter_fr;
	private ArrayAdapter<String> adapter_category;
	private ArrayAdapter<String> adapter_journal;

	// Bar Refresh
	private boolean test_update_encours = false, test_update_error = false,
			test_updated = false;
	/**
	 * onItemClick uses these to choose which list a clicked article comes from; every successful
	 * load sets the update flag and clears the favorie flag.
	 */
	private boolean moreinfo_index_update = false,
			moreinfo_index_favorie = false;
	// Connexion
	private boolean test;
	/**
	 * url_web is the address of the feed now shown: onCreate sets it from resources, the pickers
	 * rebuild it from a link, and refresh reloads whatever it holds.
	 */
	private String url_web, cat_name, cat_link;
	private String TestBD, TestBD_test;

	/**
	 * The lists are parallel: entry i of a name list matches entry i of its link list, and the
	 * pickers rely on this to turn a tapped row into a link.
	 */
	private ArrayList<String> list_category_fr_name = new ArrayList<String>();
	private ArrayList<String> list_category_fr_link = new ArrayList<String>();
	private ArrayList<String> list_journal_fr_name = new ArrayList<String>();
	private ArrayList<String> list_journal_fr_link = new ArrayList<String>();

	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	final int ID_DIALOG_CATEGORY = 0;
	final int ID_DIALOG_Journal = 1;

	/**
	 * Handler() binds to the looper of the thread that runs the field initialisers, which is the
	 * main thread, so posts from the loader run mUpdateResults there.
	 */
	final Handler mHandler = new Handler();
	final Handler mHandler_oncreate = new Handler();
	/**
	 * Runs the feed loads one at a time, in the order they were asked for, because they share
	 * parser, rssItems, test and the list fields. The last load asked for shows last.
	 */
	private static final ExecutorService mLoader = Executors.newSingleThreadExecutor();

	/**
	 * The flags are read when this runs, not when it is posted, so a later change by the loader
	 * can alter what an earlier post shows.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {

			updateResultsInUi();

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the first load is queued at the end of onCreate, which reads it.
		url_web = getResources().getString(R.string.feedUrl_fr);

		setContentView(R.layout.class_news);
		
		// get context 
		context = getApplicationContext();
		// Set screen name.
		AkhbarAlgerieApplication.tracker.setScreenName(TAG);

		// declare variable
		akhbarAlgerieApplication = (AkhbarAlgerieApplication) this
				.getApplicationContext();
		linear_root = (LinearLayout) findViewById(R.id.linear_root);

		mAddLinearLayout = (LinearLayout) findViewById(R.id.add_linear_layout);

		// The interstitial is only requested here; onDestroy shows it if it has finished loading
		// by then.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		requestNewInterstitial();

		// Create an ad.
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		// The banner sits inside a bottom-gravity layout inside the ad container.
		LinearLayout linearAd = new LinearLayout(this);
		linearAd.setGravity(Gravity.BOTTOM);
		linearAd.addView(adView);
		mAddLinearLayout.addView(linearAd);

		// ActionBar
		mActionBar = (ActionBarViewNews) findViewById(R.id.actionbar);
		actionbarTitle = getResources().getString(R.string.page_index_fr);
		mActionBar.setTitle(actionbarTitle);
		mActionBar.setOnDispatchClickListener(this);

		categorie_title = getResources().getString(R.string.app_name_fr);
		// Layout

		btn_categorie = (Button) findViewById(R.id.btn_cat);
		btn_journal = (Button) findViewById(R.id.btn_journal);
		btn_categorie.setOnClickListener(this);
		btn_journal.setOnClickListener(this);
		btn_categorie.setText(getResources().getString(R.string.list_cat_fr));
		btn_journal.setText(getResources().getString(R.string.list_journal_fr));

		moreinfo_index_update = false;
		moreinfo_index_favorie = false;

		mActionBar.setLangue2();

		try {
			list_category_fr_name.clear();
			list_category_fr_link.clear();
			list_journal_fr_name.clear();
			list_journal_fr_link.clear();
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}

		// Name and link arrays are read at the same index, so each link array needs at least as
		// many entries as its name array or get throws ArrayIndexOutOfBoundsException; both arrays
		// are fetched from resources again on every pass.
		for (int i = 0; i < getResources().getStringArray(
				R.array.array_category_name_fr).length; i++) {
			String category_fr_name = getResources().getStringArray(
					R.array.array_category_name_fr)[i];
			String category_fr_link = getResources().getStringArray(
					R.array.array_category_link_fr)[i];

			list_category_fr_name.add(category_fr_name);
			list_category_fr_link.add(category_fr_link);
		}

		for (int i = 0; i < getResources().getStringArray(
				R.array.array_journal_name_fr).length; i++) {
			String journal_fr_name = getResources().getStringArray(
					R.array.array_journal_name_fr)[i];
			String journal_fr_link = getResources().getStringArray(
					R.array.array_journal_link_fr)[i];

			list_journal_fr_name.add(journal_fr_name);
			list_journal_fr_link.add(journal_fr_link);
		}

		rssListView = (ListView) findViewById(R.id.rssListView);
		rssListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {

				// index is the row position in the list on screen. A load under way may already
				// have replaced ArrayList_rssItems_update, so the article is read from the list.
				if (moreinfo_index_favorie) {
					selectedRssItem = ArrayList_rssItems_favorie.get(index);
				} else if (moreinfo_index_update) {
					selectedRssItem = (Article) parent.getItemAtPosition(index);
				}

				// The application keeps the row position alongside the article passed through
				// preferences.
				akhbarAlgerieApplication.setNumArtSelected(index);

				// The clicked article goes to the private "PREFS" file as Gson JSON under
				// "selectedArticle"; apply writes it in the background while MoreDetails_fr
				// starts.
				Article article = (Article) parent.getItemAtPosition(index);
				mSharedPreferences = getSharedPreferences("PREFS",
						Context.MODE_PRIVATE);
				Gson gson = new Gson();
				mSharedPreferences.edit()
						.putString("selectedArticle", gson.toJson(article))
						.apply();

				Intent intent = new Intent(News_fr.this, MoreDetails_fr.class);
				startActivity(intent);

			}
		});

		// Fetch the feed in the background
		test = true;
		TestBD = " ";
		// -----------------
		Runnable fetchRunnable = new Runnable() {
			public void run() {

				// The first post shows the loading bar before the network parse blocks this worker
				// thread.
				test_update_encours = true;

				mHandler_oncreate.post(mUpdateResults);

				currentRssItem = new Article();
				ArrayList_rssItems_update = new ArrayList<Article>();
				// ParsingXML sets test as a side effect, so the branch below must run only after
				// it returns.
				ArrayList_rssItems_update = ParsingXML(url_web);

				if (test) {

					moreinfo_index_update = true;
					moreinfo_index_favorie = false;

					test_update_encours = false;
					test_updated = true;

					mHandler_oncreate.post(mUpdateResults);

				} else {

					// On failure the adapter is not replaced, so the previous list stays on screen
					// and updateResultsInUi only stops the loading bar.
					test_update_encours = false;
					moreinfo_index_update = false;
					moreinfo_index_favorie = false;
					moreinfo_index_update = false;

					test_update_error = true;
					mHandler_oncreate.post(mUpdateResults);

				}

			}
		};

		// Queued behind any load already waiting, so it starts after them.
		mLoader.execute(fetchRunnable);

	}

	// Refresh bar Update
	private void updateResultsInUi() {

		// barre de refresh animé

		if (test_update_encours) {
			// The three checks are independent, so more than one can act in a single run; for
			// example, a failed load with test false only calls loaded().
			mActionBar.loading();
		}

		if (test_update_error) {
			mActionBar.loaded();
		}

		// The list is redrawn only if the last parse worked: if one load sets test_updated and a
		// later one fails and sets test false, the old list stays.
		if (test_updated && test) {
			affiche(ArrayList_rssItems_update);
			mActionBar.loaded();

		}

	}

	@Override
	public void onClick(View v) {

		if (v == btn_categorie) {
			showDialog(ID_DIALOG_CATEGORY);
		} else if (v == btn_journal) {
			showDialog(ID_DIALOG_Journal);
		}

	}

	/**
	 * Returns rssItems, which keeps its previous list when parse throws; test reports success, and
	 * a successful list is also handed to the application object. A constructor failure is only
	 * printed, and parse then runs on whatever parser holds.
	 */
	public ArrayList<Article> ParsingXML(String feedUrlss) {

		try {
			parser = new AndroidSaxFeedParser(feedUrlss);
		} catch (Exception e) {
			System.out.println("FeedUrl Erreur" + e);
		}
		try {
			rssItems = (ArrayList<Article>) parser.parse();
			akhbarAlgerieApplication.setRssItems(rssItems);
			test = true;
		} catch (Exception e) {
			test = false;

			System.out.println("Parser Erreur = " + e);
		}

		return rssItems;
	}

	public void affiche(ArrayList<Article> rssItems) {
		try {
			// A new adapter is built for every load; if that fails, the activity finishes with
			// RESULT_OK.
			customItemAdapter_fr = new CustomItemAdapter_fr(News_fr.this,
					R.layout.item_list_article_fr, rssItems);
			rssListView.setAdapter(customItemAdapter_fr);
			customItemAdapter_fr.notifyDataSetChanged();
		} catch (Exception e) {
			System.out.println("Custom Adapter Erreur" + e);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * showDialog calls this only the first time each id is used and reuses the dialog afterwards,
	 * so the adapters built on that first call are the ones the dialog keeps.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		AlertDialog dialog = null;
		DIALOG_CATEGORY = null;
		DIALOG_JOURNAL = null;

		adapter_category = new ArrayAdapter<String>(News_fr.this,
				R.layout.list_categorie, list_category_fr_name);
		adapter_journal = new ArrayAdapter<String>(News_fr.this,
				R.layout.list_categorie, list_journal_fr_name);

		switch (id) {
		case ID_DIALOG_CATEGORY:

			dialog = new AlertDialog.Builder(News_fr.this)
					.setTitle(
							getResources().getString(R.string.list_cat_fr))
					.setAdapter(adapter_category,
							new AlertDialog.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									// setAdapter passes the row index, 0 or more, while
									// BUTTON_POSITIVE is -1, so every row tap passes this check.
									if (which != DialogInterface.BUTTON_POSITIVE) {

										cat_name = list_category_fr_name
												.get(which).toString();
										cat_link = list_category_fr_link
												.get(which).toString();
										categorie_title = cat_name;
										actionbarTitle = cat_name;
										mActionBar.setTitle(actionbarTitle);

										Runnable fetchRunnable = new Runnable() {
											public void run() {
												try {

													test_update_error = false;
													test_updated = false;
													test_update_encours = true;

													mHandler.post(mUpdateResults);

													currentRssItem = new Article();
													ArrayList_rssItems_update = new ArrayList<Article>();

													// The address is a fixed site prefix, then the
													// chosen link, then "/rss"; a link "x" gives the
													// prefix followed by "x/rss".
													url_web = "http://www.djazairess.com/"
															.concat(""
																	+ cat_link)
															.concat("/rss");
													ArrayList_rssItems_update = ParsingXML(url_web);

													// The title is set on the main thread when the row
													// is tapped, but the list only changes when this
													// load succeeds.
													if (test) {

														test_update_encours = false;
														test_updated = true;

														mHandler.post(mUpdateResults);

														moreinfo_index_update = true;
														moreinfo_index_favorie = false;

													} else {
													
														test_update_error = true;
														test_update_encours = false;
														// This handler is also bound to the main thread, so
														// the result is the same as posting through
														// mHandler.
														mHandler_oncreate
																.post(mUpdateResults);
													}

												} catch (Exception e) {

												}

											}
										};

										mLoader.execute(fetchRunnable);

									}

								}

							}).create();
			break;

		case ID_DIALOG_Journal:
			// The title goes through ArabicUtilities.reshape before it is shown.
			dialog = new AlertDialog.Builder(News_fr.this)
					.setTitle(
							ArabicUtilities.reshape(getResources()
									.getString(R.string.list_journal_fr)))
					.setAdapter(adapter_journal,
							new AlertDialog.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {

							if (which != DialogInterface.BUTTON_POSITIVE) {

								cat_name = list_journal_fr_name
										.get(which);
								cat_link = list_journal_fr_link
										.get(which);
								categorie_title = cat_name;
								actionbarTitle = cat_name;
								mActionBar.setTitle(actionbarTitle);

								Runnable fetchRunnable = new Runnable() {
									public void run() {
										try {

											test_update_error = false;
											test_updated = false;
											test_update_encours = true;

											mHandler.post(mUpdateResults);

											currentRssItem = new Article();
											ArrayList_rssItems_update = new ArrayList<Article>();

											// Built the same way as the category address: prefix,
											// link, then "/rss".
											url_web = "http://www.djazairess.com/"
													.concat(cat_link)
													.concat("/rss");
											ArrayList_rssItems_update = ParsingXML(url_web);

											if (test) {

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

								mLoader.execute(fetchRunnable);

							}

						}

					}).create();
			break;

		default:
			break;
		}
		// Null for any id other than the two picker ids.
		return dialog;

	}

	@Override
	public void onDispatchClick(int id) {

		switch (id) {
		// Opens the Arabic version and finishes this one, so Back does not return here.
		case R.id.ab_langue1:

			Intent intent = new Intent(News_fr.this, News_ar.class);
			startActivity(intent);

			finish();
			break;
		case R.id.ab_refresh:

			// The loading state is posted on the main thread before the load is queued, so the bar
			// starts at once; the reload uses the current url_web, which a picker may have
			// changed.
			test_updated = false;
			test_update_error = false;
			test_update_encours = true;

			// Update UI on UI thread
			mHandler.post(mUpdateResults);

			mActionBar.setTitle(actionbarTitle);
			Runnable fetchRunnable = new Runnable() {
				public void run() {

					currentRssItem = new Article();
					ArrayList_rssItems_update = new ArrayList<Article>();

					ArrayList_rssItems_update = ParsingXML(url_web);

					if (test) {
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

			mLoader.execute(fetchRunnable);
			break;

		default:
			break;
		}

	}

	// ----------------INTERSTITIAL
	private void requestNewInterstitial() {
		// Each call sends a new ad request to the interstitial made in onCreate.
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Runs after super.onDestroy, so the ad appears as this screen closes, only if it has
		// loaded.
		if (mInterstitialAd.isLoaded()) {
			 mInterstitialAd.show();
			
		} else {
			Log.i(TAG, "-- Interstitial Erorr");
		}

	}

	/**
	 * These lifecycle overrides only call the superclass.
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
