/*
 * Shows a list of Arabic news articles read from an RSS feed, and lets the user reload it or
 * switch to another category or newspaper feed chosen from two dialogs. onCreate fills the
 * parallel name and link lists from resources, sets up ads and the action bar, then queues the
 * first load. Refresh and dialog choices queue further loads on the same single-thread executor.
 * Each load runs ParsingXML on the worker thread, sets the shared flags test, test_update_encours,
 * test_updated and test_update_error, and posts mUpdateResults so that updateResultsInUi turns
 * those flags into a loading indicator or a new list adapter on the main thread. Tapping a row
 * saves that article as JSON in preferences and opens MoreDetails_ar, while the second language
 * button swaps to News_fr.
 */
package com.norlevel.akhbarmaroc1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.norlevel.akhbarmaroc1.actionbar.ActionBarViewNews;
import com.norlevel.akhbarmaroc1.actionclass.Article;
import com.norlevel.akhbarmaroc1.bd_custom.CustomItemAdapter_ar;
import com.norlevel.akhbarmaroc1.parser.AndroidSaxFeedParser;
import com.norlevel.akhbarmaroc1.parser.BaseFeedParser;
import com.norlevel.akhbarmaroc1.police.ArabicUtilities;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens both to its two buttons through onClick and to action bar items through onDispatchClick.
 */
public class News_ar extends Activity implements View.OnClickListener, ActionBarViewNews.OnDispatchClickListener{
	
	private final String TAG = this.getClass().getSimpleName();
	
	/**
	 * Static, so it outlives this activity and is shared by every instance; it is set only when a
	 * row is tapped while one of the moreinfo flags is on.
	 */
	private static Article selectedRssItem;
	private BaseFeedParser parser;
	private ArrayList<Article> rssItems,ArrayList_rssItems_update,ArrayList_rssItems_favorie,ArrayList_rssItems_favorie_test;
	private String url_web,TestBD,TestBD_test;
	private Article currentRssItem;
	/**
	 * Outcome of the latest ParsingXML call: true after a successful parse, false after any
	 * exception; the load tasks and updateResultsInUi branch on it.
	 */
	private boolean test;
	private ListView rssListView;
	private Button btn_categorie,btn_journal;
	private String categorie_title,cat_name,cat_link,actionbarTitle;
	private Dialog DIALOG_CATEGORY,DIALOG_JOURNAL;
	private ArrayAdapter<String> adapter_category,adapter_journal;
	private InterstitialAd mInterstitialAd;
	
	private LinearLayout mAddLinearLayout;
	private AkhbarMarocApplication akhbarMarocApplication;
	private SharedPreferences mSharedPreferences;
	
    private ActionBarViewNews mActionBar;
	private LinearLayout linear_root;
	private CustomItemAdapter_ar customItemAdapter;
	
	boolean exist_cat = false;
	/**
	 * Written by the load tasks on the worker thread and read by updateResultsInUi on the main
	 * thread: encours means a load is running, error that the last one failed, updated that
	 * ArrayList_rssItems_update holds a parsed list to show.
	 */
	private boolean test_update_encours = false;
	private boolean test_update_error = false;
	private boolean test_updated = false;
	/**
	 * Chooses which list a row tap reads: moreinfo_index_update turns on after a successful load;
	 * while both are false a tap still stores the row's article but leaves selectedRssItem
	 * unchanged.
	 */
	private boolean moreinfo_index_update = false;
	private boolean moreinfo_index_favorie = false;
	
	/**
	 * Parallel lists: the name at index i is shown in the category dialog and the link at the same
	 * i builds its feed address, so both must keep the same length and order.
	 */
	private ArrayList<String> list_category_ar_name = new ArrayList<String>();
	private ArrayList<String> list_category_ar_link = new ArrayList<String>();
	
	/**
	 * Same pairing for the newspaper dialog.
	 */
	private ArrayList<String> list_journal_ar_name = new ArrayList<String>();
	private ArrayList<String> list_journal_ar_link = new ArrayList<String>();
	
	/**
	 * Dialog ids passed to showDialog and matched in the switch of onCreateDialog.
	 */
	final int ID_DIALOG_CATEGORY = 0;
	final int ID_DIALOG_Journal = 1;
	/**
	 * Both handlers are created with the activity on the main thread, so posting mUpdateResults to
	 * either runs updateResultsInUi there; the load tasks use them interchangeably.
	 */
	final Handler mHandler = new Handler();
	final Handler mHandler_oncreate = new Handler();
	/**
	 * Runs the feed loads one at a time, in the order they were asked for, because they share
	 * parser, rssItems, test and the list fields. The last load asked for shows last.
	 */
	private static final ExecutorService mLoader = Executors.newSingleThreadExecutor();
	/**
	 * Always posted rather than called, because the views it changes may only be touched on the
	 * main thread.
	 */
	final Runnable mUpdateResults = new Runnable() {
		 public void run() {
			 updateResultsInUi();
		 }
	};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Default feed address, used by the first load and by refresh until a dialog choice
        // replaces it.
        url_web = getResources().getString(R.string.feedUrl);
        setContentView(R.layout.class_news);
        
        akhbarMarocApplication = (AkhbarMarocApplication) getApplicationContext();
		
        linear_root = (LinearLayout) findViewById(R.id.linear_root);
        mAddLinearLayout =  (LinearLayout) findViewById(R.id.add_linear_layout);
        
		// The interstitial is created and its first ad requested here; the banner goes inside its
		// own bottom-gravity layout before being added to add_linear_layout.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		requestNewInterstitial();	
		
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		 
		adView.setAdUnitId("ca-app-pub-0000000000000000/2222222222" );
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		LinearLayout linearAd = new LinearLayout(this);
		linearAd.setGravity(Gravity.BOTTOM);
		linearAd.addView(adView);
		mAddLinearLayout.addView(linearAd);
        
		mActionBar = (ActionBarViewNews)findViewById(R.id.actionbar);
		// Kept in a field so refresh can put the current title back on the action bar.
		actionbarTitle = ArabicUtilities.reshape(getResources().getString(R.string.page_index));
        mActionBar.setTitle(actionbarTitle);
        mActionBar.setOnDispatchClickListener(this);
        
        categorie_title = ArabicUtilities.reshape(getResources().getString(R.string.app_name));

        btn_categorie = (Button)findViewById(R.id.btn_cat);
        btn_journal = (Button)findViewById(R.id.btn_journal);
        
        btn_categorie.setOnClickListener(this);
        btn_journal.setOnClickListener(this);
        
        btn_categorie.setText(ArabicUtilities.reshape(getResources().getString(R.string.list_cat)));
        btn_journal.setText(ArabicUtilities.reshape(getResources().getString(R.string.list_journal)));

        moreinfo_index_update = false;
    	moreinfo_index_favorie = false;
    	
    	mActionBar.setLangue1();
		try
        {
    		list_category_ar_name.clear();list_category_ar_link.clear();
    		list_journal_ar_name.clear();list_journal_ar_link.clear();
        }
        catch (Exception e)
        {
           Log.i(TAG, e.toString());
        }
		// Each pass reads index i of both the name and link arrays, so the link array must be at
		// least as long as the name array or the lookup throws; names are reshaped for display,
		// links are stored as they are.
		for (int i= 0; i < getResources().getStringArray(R.array.array_category_name_ar).length; i++)
		 {
			 String category_ar_name = getResources().getStringArray(R.array.array_category_name_ar)[i];
			 String category_ar_link = getResources().getStringArray(R.array.array_category_link_ar)[i];
			 
			 list_category_ar_name.add(ArabicUtilities.reshape(category_ar_name));
			 list_category_ar_link.add(category_ar_link);
		 }
		for (int i= 0; i < getResources().getStringArray(R.array.array_journal_name_ar).length; i++)
		{
			 String journal_ar_name = getResources().getStringArray(R.array.array_journal_name_ar)[i];
			 String journal_ar_link = getResources().getStringArray(R.array.array_journal_link_ar)[i];
			 
			 list_journal_ar_name.add(ArabicUtilities.reshape(journal_ar_name));
			 list_journal_ar_link.add(journal_ar_link);
		}
		
		rssListView = (ListView)this.findViewById(R.id.rssListView);
        rssListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> av, View view, int index, long arg3) {
    			// get selected RssItem
    			if(moreinfo_index_favorie){selectedRssItem = ArrayList_rssItems_favorie.get(index);}
    			else if(moreinfo_index_update){selectedRssItem = (Article) av.getItemAtPosition(index);}
                // Read from the list on screen: a load under way may already have replaced
                // ArrayList_rssItems_update.
                Article currentArticle = (Article) av.getItemAtPosition(index);
                
        		// The Intent carries no extras, so the tapped article reaches the next screen only
        		// through this JSON string under "selectedArticle"; apply() updates the in-memory
        		// preferences at once and writes to disk in the background.
        		mSharedPreferences = getSharedPreferences("PREFS",Activity.MODE_PRIVATE);
        		
        		Gson gson = new Gson();
        		mSharedPreferences.edit().putString("selectedArticle", gson.toJson(currentArticle)).apply();
				
    			// show item details
    			Intent intent = new Intent(News_ar.this, MoreDetails_ar.class);
    			startActivity(intent);
    		}
    	});    
        
        // test starts true so the test_updated && test check in updateResultsInUi is decided by
        // the first load's own result.
        test = true;
        TestBD = " ";
        
		Runnable updateTask = new Runnable() {
		public void run() {
				// This first post runs while test_update_encours is true, so the action bar shows
				// loading before the parse starts.
				test_update_encours = true;        	    		
				mHandler_oncreate.post(mUpdateResults);
				currentRssItem  = new Article();
				ArrayList_rssItems_update = new ArrayList<Article>();
				// ParsingXML sets test as a side effect, so the branch below must follow this
				// call.
				ArrayList_rssItems_update = ParsingXML(url_web);
				if(test)
        		{
        			moreinfo_index_update = true;
        	    	moreinfo_index_favorie = false;
        			test_update_encours = false;
        			test_updated = true;
        			mHandler_oncreate.post(mUpdateResults);
        		}
				else
				{
					test_update_encours = false;
					moreinfo_index_update = false;
	    			moreinfo_index_favorie = false;
	    			moreinfo_index_update = false;
	    			test_update_error = true;
	                mHandler_oncreate.post(mUpdateResults);
				}
		}
		};
		// A refresh or dialog choice made meanwhile waits in mLoader for this load to end, so the
		// last one asked for sets ArrayList_rssItems_update.
		mLoader.execute(updateTask);
    }
    
    /**
     * The three checks are independent. After a successful load encours is false, error false,
     * updated and test true, so the list is redrawn and loading stops; after a failed one only
     * loaded() runs and the current adapter stays.
     */
    private void updateResultsInUi() {    
        
    	if(test_update_encours)
 		{
			mActionBar.loading();
 		}
 		if(test_update_error)
 		{
			mActionBar.loaded();
 		}
        if(test_updated && test)
        {
        	affiche(ArrayList_rssItems_update);
    	    mActionBar.loaded();
        }
        
    }
    
    /**
     * Buttons are compared by reference; any other view does nothing.
     */
    public void onClick(View v) {

		if(v==btn_categorie){
			showDialog(ID_DIALOG_CATEGORY);
		}
		else if(v==btn_journal){
			showDialog(ID_DIALOG_Journal);
		}
		
	}

	/**
	 * Builds a new parser for the address and returns its items, reporting success in test. If
	 * parse throws, test becomes false and the method returns rssItems unchanged, that is the
	 * items of the last successful load, or null if none; if the constructor throws, the previous
	 * parser, if any, is parsed instead.
	 */
	public ArrayList<Article> ParsingXML(String feedUrlss){
    	try 
	    	{
         		parser = new AndroidSaxFeedParser(feedUrlss);
	    	}
        catch (Exception e) {System.out.println(e.toString());}
        try
        {
         	// parse rssFeed
    		rssItems = (ArrayList<Article>) parser.parse();
    		test = true;
        }
        catch (Exception e) {test = false; System.out.println(e.toString());}
        
        return rssItems;
    }
    
    /**
     * Wraps the list in a fresh CustomItemAdapter_ar on each call, replacing any earlier adapter;
     * if that throws, the activity finishes with RESULT_OK and an empty Intent.
     */
    public void affiche(ArrayList<Article> LIST)
	{    
		 try
	     {
			 
			customItemAdapter = new CustomItemAdapter_ar(this,R.layout.item_list_article, LIST);
			rssListView.setAdapter(customItemAdapter);
			customItemAdapter.notifyDataSetChanged();			
	     }
		 catch (Exception e)
		 {
			 System.out.println(e.toString());
			 Intent intent = new Intent();
			 setResult(Activity.RESULT_OK, intent);
	    		finish();
		 }
	}
    
  //************************************
  // Creating Dialogs
  //************************************
  // This method is called once by showDialog() before its shown for the first time
  @Override
  protected Dialog onCreateDialog(int id) {
	  // Both adapters are rebuilt on every call though only one dialog is made; they wrap the name
	  // lists filled in onCreate, so the dialogs show the reshaped names.
	  Dialog dialog = null;
	  DIALOG_CATEGORY = null;
	  DIALOG_JOURNAL = null;
	  adapter_category = new ArrayAdapter<String>(this,
              R.layout.list_categorie,
              list_category_ar_name);
	  adapter_journal = new ArrayAdapter<String>(this,
              R.layout.list_categorie,
              list_journal_ar_name);
	  
    switch (id) {
    case ID_DIALOG_CATEGORY:
      dialog = new AlertDialog.Builder(this)
      .setTitle(ArabicUtilities.reshape(getResources().getString(R.string.list_cat)))
      .setAdapter(adapter_category, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                  // BUTTON_POSITIVE is a negative constant and list positions start at 0, so every
                  // row tap passes this check.
                  if (which != DialogInterface.BUTTON_POSITIVE) {
               	   
                	cat_name = list_category_ar_name.get(which).toString();
                	cat_link = list_category_ar_link.get(which).toString();
                	
                	categorie_title =  ArabicUtilities.reshape(cat_name);
                	// cat_name comes from a list already reshaped in onCreate, and categorie_title
                	// reshapes it again; the action bar title is the reshaped category label
                	// followed by cat_name.
                	actionbarTitle = ArabicUtilities.reshape(getResources().getString(R.string.categorie))+cat_name;
                	mActionBar.setTitle(actionbarTitle);
                	
             		// The task reads cat_link when it runs, not when it is queued, so another
             		// choice made before it starts changes which feed it loads.
             		Runnable updateTask = new Runnable() {
                		public void run() {
                			try
                      	 	{
                				test_update_error = false;
                                test_updated = false;
                                // Clearing error and updated before the post makes that pending
                                // run show only the loading state, not the previous list.
                                test_update_encours = true;                        		    		                        		    		
                                mHandler.post(mUpdateResults);
                                currentRssItem  = new Article();
                             	ArrayList_rssItems_update = new ArrayList<Article>();
                             	// The address is the site root, then the link, then "/rss"; a link
                             	// "sport" gives an address ending in "sport/rss". url_web changes
                             	// before parsing, so a later refresh reloads this feed even if
                             	// this parse fails.
                             	url_web = "http://www.maghress.com/".concat(cat_link+"").concat("/rss");
                                ArrayList_rssItems_update = ParsingXML(url_web);
                                if(test)
                                {
                                	test_update_encours = false;
                       				test_updated = true;
                       				mHandler.post(mUpdateResults);
                       				moreinfo_index_update = true;
                           	        moreinfo_index_favorie = false;
                                }
                                else
                                {
                                    test_update_error = true;
                       				test_update_encours = false;
                       				mHandler_oncreate.post(mUpdateResults);
                                }
                      	   		}
                      	 	catch (Exception e)
                      	 	{
                          	}
                		}
                	};
              	mLoader.execute(updateTask);
                  }
              }
      })
      .create();
      break;
      
    case ID_DIALOG_Journal:
        dialog = new AlertDialog.Builder(this)
        .setTitle(ArabicUtilities.reshape(getResources().getString(R.string.list_journal)))
        .setAdapter(adapter_journal, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which != DialogInterface.BUTTON_POSITIVE) {
                    	// Same flow as the category dialog, using the journal lists and the
                    	// journal label as the title prefix.
                    	cat_name = list_journal_ar_name.get(which);
                     	cat_link = list_journal_ar_link.get(which);
                    	
                    	categorie_title =  ArabicUtilities.reshape(cat_name);
                    	actionbarTitle = ArabicUtilities.reshape(getResources().getString(R.string.journal))+cat_name;
                    	mActionBar.setTitle(actionbarTitle);
                    	
                 		Runnable updateTask = new Runnable() {
                    		public void run() {
                    			try
                          	 	{
                    				test_update_error = false;
                                    test_updated = false;
                                    test_update_encours = true;                        		    		                        		    		
                                    mHandler.post(mUpdateResults);
	                               	currentRssItem  = new Article();
	                             	ArrayList_rssItems_update = new ArrayList<Article>();
	                             	url_web = "http://www.maghress.com/".concat(cat_link).concat("/rss");
	                                ArrayList_rssItems_update = ParsingXML(url_web);
                                    if(test)
                                    {
                                    	test_update_encours = false;
                           				test_updated = true;
                           				mHandler.post(mUpdateResults);
                           				moreinfo_index_update = true;
                               	        moreinfo_index_favorie = false;
                                    }
                                    else
                                    {
                                        test_update_error = true;
                           				test_update_encours = false;
                           				mHandler_oncreate.post(mUpdateResults);
                                    }
                          	   		}
                          	 	catch (Exception e)
                          	 	{
                          	 	}
                    		}
                    	};
                  	mLoader.execute(updateTask);
                    }
                }
        })
        .create();
        break;
        
    default:
      break;
    }
    return dialog;
  }
  /**
   * Refresh sets the loading flags and posts on the main thread before queuing, so loading shows
   * at once even when an earlier load still runs in mLoader; the task reparses the current
   * url_web.
   */
  public void onDispatchClick(int item) {
		switch (item) {
			case R.id.ab_refresh:
				test_updated = false;
                test_update_error = false;
                test_update_encours = true;                        		    		                        		    		
                mHandler.post(mUpdateResults);
				mActionBar.setTitle(actionbarTitle);
			
       	 		Runnable updateTask = new Runnable() {
	        		public void run() {
	               	 	currentRssItem  = new Article();
	               	 	ArrayList_rssItems_update = new ArrayList<Article>();
	               	 	ArrayList_rssItems_update = ParsingXML(url_web);
	                       
	               	 	if(test)
	               	 	{
	               	 		moreinfo_index_update = true;
							moreinfo_index_favorie = false;
		                    test_update_encours = false;
	                		test_updated = true;
	                		mHandler.post(mUpdateResults);
                		}
	               	 	else
	               	 	{
	               	 		test_update_encours = false;
	               	 		test_update_error = true;
	               	 		mHandler.post(mUpdateResults);
	               	 	}
	        		}
	        	};
	      		mLoader.execute(updateTask);	      		
			break;
			// The language button opens News_fr and finishes this activity, so Back does not come
			// back here.
			case R.id.ab_langue2:
					Intent intent1 = new Intent(this, News_fr.class);
					startActivity(intent1);
					finish();
			break;
		}
			
	}
  /**
   * Each call builds a new request; onCreate makes the only call.
   */
  private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
	  }
  
  /**
   * The lifecycle overrides below only call through to Activity; since mLoader is static, loads
   * already queued keep running after onDestroy.
   */
  @Override
	protected void onDestroy() {
		super.onDestroy();
	}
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
