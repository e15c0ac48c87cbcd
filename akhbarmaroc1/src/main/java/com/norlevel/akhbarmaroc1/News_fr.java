/*
 * Shows a French-language news list loaded from RSS feeds, with a banner ad, a category picker and
 * a newspaper picker. onCreate fills the picker lists from string-array resources and queues a
 * load of the default feed on a shared single-thread executor. Each load calls ParsingXML off the
 * UI thread, sets the flags test_update_encours, test_update_error and test_updated, and posts
 * mUpdateResults so that updateResultsInUi shows the loading state or binds the list on the UI
 * thread. Picking a category or newspaper, or pressing refresh, queues the same kind of load for
 * another URL. Tapping a row saves that article as JSON in preferences and opens MoreDetails_fr.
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
import com.norlevel.akhbarmaroc1.bd_custom.CustomItemAdapter_fr;
import com.norlevel.akhbarmaroc1.parser.AndroidSaxFeedParser;
import com.norlevel.akhbarmaroc1.parser.BaseFeedParser;
import com.norlevel.akhbarmaroc1.police.ArabicUtilities;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class News_fr extends Activity implements View.OnClickListener, ActionBarViewNews.OnDispatchClickListener {

    private final String TAG = getClass().getSimpleName();
    private BaseFeedParser parser;
    /**
     * Last list returned by the parser. ParsingXML returns this field even when parsing fails, so
     * after a failure it still holds the previous successful result, or null if there was none.
     */
    private ArrayList<Article> rssItems;
    private ArrayList<Article> ArrayList_rssItems_favorie;
    private ArrayList<Article> ArrayList_rssItems_favorie_test;
    private Article currentRssItem;
    /**
     * Static, so it outlives this activity instance and is shared by every News_fr instance.
     */
    private static Article selectedRssItem;
    private ListView rssListView;

    private AkhbarMarocApplication akhbarMarocApplication;
    private CustomItemAdapter_fr customItemAdapter_fr;
    private ArrayAdapter<String> adapter_category;
    private ArrayAdapter<String> adapter_journal;
    /**
     * Outcome of the most recent ParsingXML call, true when parse succeeded. Each load task reads
     * it right after its own ParsingXML call, and because mLoader runs one task at a time, no
     * other load changes it in between.
     */
    private boolean test;
    private String TestBD;
    private String TestBD_test;

    private Button btn_categorie, btn_journal;
    private Dialog DIALOG_CATEGORY, DIALOG_JOURNAL;
    private String categorie_title, actionbarTitle, url_web;
    /**
     * List produced by the latest load; updateResultsInUi binds it once test_updated and test are
     * both true.
     */
    private ArrayList<Article> ArrayList_rssItems_update;
    boolean exist_cat = false;
    private String cat_name, cat_link;
    /**
     * Written by the load tasks on the loader thread and read by updateResultsInUi on the UI
     * thread: encours starts the loading state, error ends it, and updated ends it and binds the
     * list.
     */
    private boolean test_update_encours = false, test_update_error = false, test_updated = false;
    /**
     * Every successful load sets moreinfo_index_update on and moreinfo_index_favorie off, which
     * makes a tap store the tapped row in selectedRssItem.
     */
    private boolean moreinfo_index_update = false, moreinfo_index_favorie = false;



    /**
     * Name and link lists are kept in parallel: entry i of a name list is shown in its dialog, and
     * entry i of the matching link list becomes the feed path.
     */
    private ArrayList<String> list_category_fr_name = new ArrayList<String>();
    private ArrayList<String> list_category_fr_link = new ArrayList<String>();;

    private ArrayList<String> list_journal_fr_name = new ArrayList<String>();;
    private ArrayList<String> list_journal_fr_link = new ArrayList<String>();;


    private LinearLayout mAddLinearLayout;
    private InterstitialAd mInterstitialAd;
    private LinearLayout linear_root;

    private ActionBarViewNews mActionBar;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default feed URL. It stays in url_web until a dialog pick replaces it, and refresh
        // reloads whatever url_web holds at that moment.
        url_web = this.getResources().getString(R.string.feedUrl_fr);
        setContentView(R.layout.class_news);
        // The application object receives the parsed list and the tapped index.
        akhbarMarocApplication = ((AkhbarMarocApplication)getApplicationContext());

        linear_root = (LinearLayout) findViewById(R.id.linear_root);



        mAddLinearLayout = (LinearLayout)findViewById(R.id.add_linear_layout);
        // Interstitial
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        // Starts loading an interstitial right away with a request that has no targeting.
        requestNewInterstitial();

        // Create an ad.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        LinearLayout linearAd = new LinearLayout(this);
        linearAd.setGravity(Gravity.BOTTOM);
        linearAd.addView(adView);

        mAddLinearLayout.addView(linearAd);


        mActionBar = (ActionBarViewNews) findViewById(R.id.actionbar);
        actionbarTitle = this.getResources().getString(R.string.page_index_fr);
        mActionBar.setTitle(actionbarTitle);
        // Action-bar buttons report back through onDispatchClick.
        mActionBar.setOnDispatchClickListener(this);

        // Categorie & Journal
        categorie_title = this.getResources().getString(R.string.app_name_fr);

        btn_categorie = (Button) this.findViewById(R.id.btn_cat);

        btn_journal = (Button) this.findViewById(R.id.btn_journal);
        btn_categorie.setOnClickListener(this);
        btn_journal.setOnClickListener(this);
        btn_categorie.setText(this.getResources().getString(R.string.list_cat_fr));
        btn_journal.setText(this.getResources().getString(R.string.list_journal_fr));

        moreinfo_index_update = false;
        moreinfo_index_favorie = false;

        mActionBar.setLangue2();

        // The lists are cleared before filling so that each resource entry appears once.
        try {
            list_category_fr_name.clear();
            list_category_fr_link.clear();
            list_journal_fr_name.clear();
            list_journal_fr_link.clear();
        }
        catch (Exception e) {
            Log.i(TAG, e.toString());
        }
        // The link array is indexed by the name array's count, so each link array needs at least
        // as many entries as its name array. For example, 5 names and 4 links throws
        // ArrayIndexOutOfBoundsException at i = 4 and onCreate fails.
        for (int i = 0; i < this.getResources().getStringArray(R.array.array_category_name_fr).length; i++) {

            String category_fr_name = this.getResources().getStringArray(R.array.array_category_name_fr)[i];
            String category_fr_link = this.getResources().getStringArray(R.array.array_category_link_fr)[i];
            list_category_fr_name.add(category_fr_name);
            list_category_fr_link.add(category_fr_link);

        }

        for (int i = 0; i < this.getResources().getStringArray(R.array.array_journal_name_fr).length; i++) {
            String journal_fr_name = this.getResources().getStringArray(R.array.array_journal_name_fr)[i];
            String journal_fr_link = this.getResources().getStringArray(R.array.array_journal_link_fr)[i];
            list_journal_fr_name.add(journal_fr_name);
            list_journal_fr_link.add(journal_fr_link);

        }


        // Favorie & News

        rssListView = (ListView) findViewById(R.id.rssListView);


        // The article stored for the detail screen always comes from the list on screen, whatever
        // the flags, since a load under way may already have replaced ArrayList_rssItems_update.
        // selectedRssItem is set only when one of the two flags is on.
        rssListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {

                if (moreinfo_index_favorie) {
                    selectedRssItem = ArrayList_rssItems_favorie.get(index);
                } else {
                    if (moreinfo_index_update) {
                        selectedRssItem = (Article) parent.getItemAtPosition(index);
                    }
                }

                // Records the tapped position in the application object, whichever flags are set.
                akhbarMarocApplication.setNumArtSelected(index);

                Article currentArticle = (Article) parent.getItemAtPosition(index);

                // Save the selected article into preferences
                mSharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
                Gson gson = new Gson();
                mSharedPreferences.edit().putString("selectedArticle", gson.toJson( currentArticle )).apply();


                Intent intent = new Intent(News_fr.this,
                        MoreDetails_fr.class);
                startActivity(intent);

            }
        });

        test = true;
        TestBD = " ";

        // Default-feed load. It posts once to show loading, parses url_web on the loader thread,
        // then posts again either to bind the list or to end the loading state.
        Runnable feedTask = new Runnable() {
            public void run() {
                test_update_encours = true;
                mHandler_oncreate.post(mUpdateResults);
                currentRssItem = new Article();
                ArrayList_rssItems_update = new ArrayList<Article>();
                ArrayList_rssItems_update = ParsingXML(url_web);
                // test was just set by this task's own ParsingXML call.
                if (test) {
                    moreinfo_index_update = true;
                    moreinfo_index_favorie = false;
                    test_update_encours = false;
                    test_updated = true;

                    mHandler_oncreate.post(mUpdateResults);

                } else {
                    test_update_encours = false;
                    moreinfo_index_update = false;
                    moreinfo_index_favorie = false;
                    moreinfo_index_update = false;
                    test_update_error = true;
                    mHandler_oncreate.post(mUpdateResults);

                }
            }
        };
        // Queued on the static executor, so it waits behind any load that this or another News_fr
        // instance still has pending.
        mLoader.execute(feedTask);


    }

    /**
     * Both handlers are created while the activity is constructed on the main thread. Runnables
     * posted to either one therefore run on the UI thread, and the load tasks use them
     * interchangeably.
     */
    final Handler mHandler = new Handler();
    final Handler mHandler_oncreate = new Handler();
    /**
     * Runs the feed loads one at a time, in the order they were asked for, because they share
     * parser, rssItems, test and the list fields. The last load asked for shows last.
     */
    private static final ExecutorService mLoader = Executors.newSingleThreadExecutor();
    final Runnable mUpdateResults = new Runnable() {
        public void run() {

            updateResultsInUi();
        }
    };

    /**
     * Reads the flags when the post runs, not when it was posted. If a load finishes before its
     * first "loading" post runs, both posts see test_updated and both bind the list.
     */
    private void updateResultsInUi() {

        if (test_update_encours) {
            mActionBar.loading();
        }

        if (test_update_error) {
            mActionBar.loaded();
        }

        // Binding also needs test, so a test_updated left over from an earlier success does not
        // bind after a later parse failure.
        if (test_updated) {
            if (test) {
                affiche(ArrayList_rssItems_update);
                mActionBar.loaded();
            }
        }
    }

    /**
     * Only the two picker buttons register this listener. showDialog builds each dialog through
     * onCreateDialog on first use and reuses it afterwards.
     */
    public void onClick(View v) {

        if (v == btn_categorie) {
            showDialog(ID_DIALOG_CATEGORY);

        } else {
            if (v == btn_journal) {
                showDialog(ID_DIALOG_Journal);

            }
        }


    }


    /**
     * Runs on the loader thread. If the constructor throws, parser keeps its previous value; with
     * none yet, parse() throws NullPointerException, and the second catch turns that into test =
     * false. On success the list is also handed to the application object.
     */
    public ArrayList<Article> ParsingXML(String feedUrlss) {
        try {
            parser = new AndroidSaxFeedParser(feedUrlss);

        } catch (Exception e) {
            System.out.println("FeedUrl Erreur" + e);
        }

        try {
            // The cast expects parse() to return an ArrayList; any other List type throws
            // ClassCastException, which is caught as a parse failure.
            rssItems = (ArrayList<Article>) parser.parse();
            akhbarMarocApplication.setRssItems(rssItems);
            test = true;

        } catch (Exception e) {
            test = false;
            System.out.println("Parser Erreur = " + e);
        }
        return rssItems;
    }

    /**
     * Builds a new adapter around the given list on every call rather than updating the old one.
     * If that throws, the activity finishes with RESULT_OK and an empty intent.
     */
    public void affiche(ArrayList<Article> rssItems) {

        try {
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
     * Ids passed to showDialog. onCreateDialog switches on them and returns null for any other id.
     */
    final int ID_DIALOG_CATEGORY = 0;
    final int ID_DIALOG_Journal = 1;

    /**
     * The Activity calls this once per id and keeps the returned dialog, so the adapters capture
     * the name lists at first show. Each call builds both adapters, though only one is used.
     */
    protected Dialog onCreateDialog(int id)  {
        Dialog dialog = null;
        DIALOG_CATEGORY=null;
        DIALOG_JOURNAL=null;

        adapter_category = new ArrayAdapter<String>(this,
                R.layout.list_categorie, list_category_fr_name);

        adapter_journal = new ArrayAdapter<String>(this,
                R.layout.list_categorie, list_journal_fr_name);

        switch (id) {

            case ID_DIALOG_CATEGORY:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(this.getResources().getString(R.string.list_cat_fr))
                        .setAdapter(adapter_category,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dlg, int sel) {
                                        // Apart from BUTTON_POSITIVE, sel indexes the name list
                                        // and the link list together, so both must stay the same
                                        // length and order.
                                        if (sel != DialogInterface.BUTTON_POSITIVE) {
                                            cat_name = list_category_fr_name.get(sel)
                                                    .toString();
                                            cat_link = list_category_fr_link.get(sel)
                                                    .toString();

                                            // The pick renames the action bar at once, before the
                                            // feed loads; refresh re-applies this title later.
                                            categorie_title = cat_name;
                                            actionbarTitle = cat_name;
                                            mActionBar.setTitle(actionbarTitle);

                                            // This task clears test_update_error and test_updated
                                            // before posting. Without that, the "loading" post
                                            // would see a stale flag and end the loading state at
                                            // once or bind the old list.
                                            Runnable updateTask = new Runnable() {
                                                public void run() {
                                                    try {

                                                        test_update_error = false;
                                                        test_updated = false;
                                                        test_update_encours = true;
                                                        mHandler.post(mUpdateResults);
                                                        currentRssItem = new Article();
                                                        ArrayList_rssItems_update = new ArrayList<Article>();


                                                        // The feed URL is a fixed site prefix, then the
                                                        // chosen link, then /rss; for example, a link sport
                                                        // gives a URL ending in /sport/rss. Because url_web
                                                        // is overwritten, refresh reloads this feed.
                                                        url_web = "http://www.maghress.com/"
                                                                .concat("" + cat_link)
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
                                                            mHandler_oncreate.post(mUpdateResults);
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            };
                                            mLoader.execute(updateTask);
                                        }

                                    }
                                }).create();
                break;
            case ID_DIALOG_Journal:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(ArabicUtilities
                                .reshape(this.getResources().getString(R.string.list_journal_fr)))
                        .setAdapter(adapter_journal,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dlg, int sel) {
                                        if (sel != DialogInterface.BUTTON_POSITIVE) {
                                            cat_name = list_journal_fr_name.get(sel);
                                            cat_link = list_journal_fr_link.get(sel);


                                            categorie_title = cat_name;
                                            actionbarTitle = cat_name;
                                            mActionBar.setTitle(actionbarTitle);

                                            Runnable updateTask = new Runnable() {
                                                public void run() {
                                                    try {

                                                        test_update_error = false;
                                                        test_updated = false;
                                                        test_update_encours = true;
                                                        mHandler.post(mUpdateResults);
                                                        currentRssItem = new Article();
                                                        ArrayList_rssItems_update = new ArrayList<Article>();


                                                        // Built the same way as in the category pick:
                                                        // prefix, link, then /rss.
                                                        url_web = "http://www.maghress.com/"
                                                                .concat( cat_link)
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
                                                            mHandler_oncreate.post(mUpdateResults);
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            };
                                            mLoader.execute(updateTask);
                                        }

                                    }
                                }).create();
                break;

            default:
                return null;
        }
        return dialog;
    }

    /**
     * Called by ActionBarViewNews for its buttons; ids other than the two handled below are
     * ignored.
     */
    @Override
    public void onDispatchClick(int id) {

        switch (id) {
            // Opens the Arabic list and finishes this one, so back does not return to the French
            // list.
            case R.id.ab_langue1:
                Intent intent = new Intent(News_fr.this,
                        News_ar.class);
                startActivity(intent);
                finish();

                break;
            // The loading flags are set on the UI thread before queuing, so the loading state
            // shows even while an earlier load still occupies mLoader. The task then reloads
            // url_web, which holds the last picked feed or the default.
            case R.id.ab_refresh:
                test_updated = false;
                test_update_error = false;
                test_update_encours = true;
                mHandler.post(mUpdateResults);
                mActionBar.setTitle(actionbarTitle);
                Runnable updateTask = new Runnable() {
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
                mLoader.execute(updateTask);

                break;

            default:
                break;
        }
    }

    /**
     * Builds a plain request and loads a new interstitial into the same InterstitialAd; onCreate
     * is the only caller.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * These lifecycle overrides only call the superclass. Loads already queued on mLoader are not
     * cancelled and still post to this activity's handlers.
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
