package com.norlevel.akhbarmaroc1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlevel.akhbarmaroc1.actionbar.ActionBarViewMoreDetails;
import com.norlevel.akhbarmaroc1.actionclass.Article;
import com.norlevel.akhbarmaroc1.bd_custom.DBhelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsPagerDynamic_fr extends Activity implements View.OnClickListener, ActionBarViewMoreDetails.OnDispatchClickListener{

	static final String ENCODING = "utf-8";
	static final String MIME_TYPE = "text/html";

	private final String TAG = this.getClass().getSimpleName();
	
	private AkhbarMarocApplication akhbarMarocApplication;
	private ViewPager mNewsPager;
	private NewsPagerAdapter mNewsAdapter;
	private LinearLayout linear_root;
	private ActionBarViewMoreDetails mActionBar;
	
	// database
	public DBhelper mDB = null;
	
	// ArrayList all news
	private ArrayList<Article> mNews;
	
	
	/**
	 * Static, so the value is shared by every instance of this activity. It follows the page on
	 * screen.
	 */
	private static int currentNewsId;
	
	private TextView details;

	// name categorie 
	private String categorie_title;
	
	String name_jour_ori, name_jour_ar, num_jour;
	String name_mois_ori, name_mois_ar;	
	
	private TextView date_jour_mois, date_jour_num, date_jour_name;
	
	
	public String datePub, titre, description, creator, articleLink;
	
	public Bitmap image;
	Button btn_more_details;
	
	private TextView date_title;
	
	Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private String test_exist=null;
	private boolean isFavorite = false;
	
	private Article news_actu;
	
	final Handler mHandler = new Handler();

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.article_fr_pager);
 
        akhbarMarocApplication = (AkhbarMarocApplication) getApplicationContext();
        
        
        // get all news datas
        loadDataAllNewsFromDatabase();
        
        // Current news id 
        currentNewsId = akhbarMarocApplication.getNumArtSelected();
        
        linear_root = (LinearLayout) findViewById(R.id.linear_root);

        mNewsPager = (ViewPager) findViewById(R.id.pager_media_browser);
        mNewsAdapter = new NewsPagerAdapter();
        mNewsPager.setAdapter(mNewsAdapter);
        // Must follow setAdapter. The pager ignores a current item while it has no adapter.
        mNewsPager.setCurrentItem(currentNewsId);
        
        
	    test_exist = null;
	    isFavorite = false;
	    
	    // Requires the launching intent to carry extras, or getExtras() returns null.
	    categorie_title = (String) this.getIntent().getExtras().get("categorie_title");
	    
	    mActionBar = (ActionBarViewMoreDetails) findViewById(R.id.actionbar);
		mActionBar.setOnDispatchClickListener(this);
		
		// Instance database
	    mDB = new DBhelper(this);
	}
	/**
     * Load all news items kept by the application
     */

    private synchronized void loadDataAllNewsFromDatabase() {
        this.mNews = new ArrayList<Article>();
        
     // get all items from the app
        akhbarMarocApplication = (AkhbarMarocApplication) getApplicationContext();
        // Replaces the empty list created above. The pager count and pages read from whatever
        // getRssItems returns.
        mNews = akhbarMarocApplication.getRssItems();
        
    }

   
	@Override
	public void onResume() {
		super.onResume();
		Log.v(TAG, "onResume");
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public void onClick(View v) {
		if(v==btn_more_details) 
		{
			try {
				
				goToUrl(articleLink);
				} catch (Exception e) {
					Log.i("erreur link", "OK");
				}
			
		}
			
	}
	
	// Open url in browser
	private void goToUrl(final String url ) {
	  	    Intent i = new Intent(Intent.ACTION_VIEW);
	  	    // A null link throws here. Both click handlers catch it and only log.
	  	    i.setData(Uri.parse(url));
	  	    startActivity(i);
	  	}
	  
	// Shows a download's result on the image view of the page that asked for it.
	private void updateResultsInUi(ImageView imagev, Bitmap im, boolean imageProbleme) {
        
        
        // telechargerImage returns the bundled drawable on IOException instead of throwing, so
        // this branch also runs for downloads that fail that way.
        if(!imageProbleme)
		{
    		imagev.setImageBitmap(im);
    	}
		else
		{
    		imagev.setBackgroundResource(R.drawable.maroc);
    	}		
	    
	}
	
	@Override
	public void onDispatchClick(int id) {
		switch (id) {
		case R.id.ab_home:
			finish();
			break;

		case R.id.ab_share:
			send_mail();
			break;

		case R.id.ab_favorie_desact:
			Toast.makeText(NewsPagerDynamic_fr.this, getResources().getString(R.string.ajout_fav), Toast.LENGTH_SHORT).show();
			try {
			mDB.openDB();
            // insertionData_Article opens and closes the database on its own as well.
            insertionData_Article();
            isFavorite = true;
            mDB.closeDB();
			} catch(Exception e) {}
            
            mActionBar.hideButtonFavorie_desact();
            mActionBar.showButtonFavorie_activ();
            
			break;
			
		case R.id.ab_favorie_activ:
			Toast.makeText(NewsPagerDynamic_fr.this, getResources().getString(R.string.delt_fav), Toast.LENGTH_SHORT).show();
			try {
				mDB.openDB();
				// Deletes by articleLink, which holds the link of the page on screen.
				mDB.Delete_reference_id(articleLink);
				isFavorite = false;
				mDB.closeDB();
			} catch(Exception e) {}
			
			mActionBar.hideButtonFavorie_activ();
            mActionBar.showButtonFavorie_desact();
			break;
		}
			
	}
	// Share news By  mail
	public void send_mail() {

        final Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
                    
                    sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, "Sujet du mail");
                    // The shared text uses titre and articleLink of the page on screen.
                    sendMailIntent.putExtra(Intent.EXTRA_TEXT,"Titre: "+ titre +"\n\nLien: "+ articleLink);

                    sendMailIntent.setType("text/plain");
                    // The chooser lets the user pick any app that accepts text/plain.
                    startActivity(Intent.createChooser(sendMailIntent,
                                    "Partager cette article"));
            
    }
	
	// download image from the network
	public Bitmap telechargerImage(String adress)
	{
		try 
		{
			URL aURL = new URL(adress);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			Bitmap bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
			return bm;
		} catch (IOException e) 
		{
			Log.e(TAG,e.getMessage().toString());
			// Fallback image for network failures. Callers get a bitmap back rather than an
			// exception.
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.maroc);
		    return bm;
		}
	}
	
	// PubDate To title
	   public void PubDateTitle_ar(String pubDate)
	   {
		   // Expects an RFC 822 style date such as "Mon, 05 Jan 2015 10:00:00 +0000": the day
		   // number is at index 5 to 7 ("05") and the month at 8 to 11 ("Jan").
		   String s = pubDate;
		   // Name of day
		   String[] nj = s.split(",");
		   name_jour_ori = nj[0];
		   // convert name of day
		   name_jour_ar = Name_jour(name_jour_ori);
		   // get number of day
		   num_jour = s.substring(5, 7);
		   // Name of month
		   name_mois_ori = s.substring(8, 11);
		   // convert name of month
		   name_mois_ar = Name_mois(name_mois_ori);
		   
		   // Only the "published" label is set here. The day and month results are left in fields
		   // for the caller.
		   date_title.setText(getResources().getString(R.string.published_fr));
		   
	   }
	//"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"
	   // conversion eng name fr to day 
	public String Name_jour(String name_jour_eng)
	{
		// An unknown or differently cased abbreviation yields an empty string.
		String namejour="";
		
		if(name_jour_eng.equals("Mon")) namejour=getResources().getString(R.string.Monday_fr);
		else if(name_jour_eng.equals("Tue")) namejour=getResources().getString(R.string.Tuesday_fr);
		else if(name_jour_eng.equals("Wed")) namejour=getResources().getString(R.string.Wednesday_fr);
		else if(name_jour_eng.equals("Thu")) namejour=getResources().getString(R.string.Thursday_fr);
		else if(name_jour_eng.equals("Fri")) namejour=getResources().getString(R.string.Friday_fr);
		else if(name_jour_eng.equals("Sat")) namejour=getResources().getString(R.string.Saturday_fr);
		else if(name_jour_eng.equals("Sun")) namejour=getResources().getString(R.string.Sunday_fr);
		
		return namejour;
	}
	
	// conversion eng name fr to month
	public String Name_mois(String name_mois_eng)
	{
		// An unknown or differently cased abbreviation yields an empty string.
		String namemois="";
		
		if(name_mois_eng.equals("Jan")) namemois=getResources().getString(R.string.January_fr);
		else if(name_mois_eng.equals("Feb")) namemois=getResources().getString(R.string.February_fr);
		else if(name_mois_eng.equals("Mar")) namemois=getResources().getString(R.string.March_fr);
		else if(name_mois_eng.equals("Apr")) namemois=getResources().getString(R.string.April_fr);
		else if(name_mois_eng.equals("May")) namemois=getResources().getString(R.string.May_fr);
		else if(name_mois_eng.equals("Jun")) namemois=getResources().getString(R.string.June_fr);
		else if(name_mois_eng.equals("Jul")) namemois=getResources().getString(R.string.July_fr);
		else if(name_mois_eng.equals("Aug")) namemois=getResources().getString(R.string.August_fr);
		else if(name_mois_eng.equals("Sep")) namemois=getResources().getString(R.string.September_fr);
		else if(name_mois_eng.equals("Oct")) namemois=getResources().getString(R.string.October_fr);
		else if(name_mois_eng.equals("Nov")) namemois=getResources().getString(R.string.November_fr);
		else if(name_mois_eng.equals("Dec")) namemois=getResources().getString(R.string.December_fr);
		
		
		return namemois;
	}
	
	public void insertionData_Article(){
    	
    	try {
    		mDB.openDB();
            // Stores a new Article built from the fields of news_actu, the page on screen.
            mDB.createArticleEntry(new Article(news_actu.getTitle(), news_actu.getDescription(), news_actu.getPubDate(), news_actu.getLink(), news_actu.getImageUrl()));
    	} catch(Exception e) {
    		Log.i(TAG, "Erreur Insertion Article ");}
    	mDB.closeDB();
    }
	
	private class NewsPagerAdapter extends PagerAdapter {

        final int[] myImageList = new int[] {  };        

        LayoutInflater inflater = (LayoutInflater) NewsPagerDynamic_fr.this.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * Works only while the root of newspager_moredetails_fr is a LinearLayout. instantiateItem
         * returns that root view.
         */
        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((LinearLayout) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // The page count follows the application's item list, and positions index directly
            // into it.
            return mNews.size();
        }

        @Override
        public Object instantiateItem(View view, final int position) {
        	
			// ViewPager also builds pages next to the visible one, so this method builds the page
			// alone, and what follows the article on screen is set in setPrimaryItem.
			final View vNews = inflater.inflate(R.layout.newspager_moredetails_fr, null);
			
			Article news = mNews.get(position);
			// The date views of the page being built, which PubDateTitle_ar and the lines below fill.
			date_title = (TextView) vNews.findViewById(R.id.date_title);
			date_jour_mois = (TextView) vNews.findViewById(R.id.date_jour_mois);
			date_jour_num = (TextView) vNews.findViewById(R.id.date_jour_num);
			date_jour_name = (TextView) vNews.findViewById(R.id.date_jour_name);
			
		  // Calendar
 			try{
 				
 			// publish date
 			datePub = news.getPubDate();
			 // split the publish date into day and month names
			 PubDateTitle_ar(datePub);
 			
			date_jour_mois.setText(name_mois_ar);
			date_jour_num.setText(num_jour);
			date_jour_name.setText(name_jour_ar);
			
			} catch(Exception e){
				Log.i("date","OK");
			}
 			
			// *************************news title**************************
			TextView title_article = (TextView) vNews.findViewById(R.id.title_article);
			title_article.setText(news.getTitle());
			// *************************************************************
			((TextView) vNews.findViewById(R.id.date_jour_mois)).setText(name_mois_ar);
			
			((TextView) vNews.findViewById(R.id.date_jour_num)).setText(num_jour);
			
			((TextView) vNews.findViewById(R.id.date_jour_name)).setText(name_jour_ar);
			
			// ************************news summary**************************
			TextView details = (TextView) vNews.findViewById(R.id.details);
			String news_summary = news.getDescription();
			details.setText(news_summary);
			// ***************************************************************
			
			// *************************news image*****************************************
			final ImageView imagev= (ImageView) vNews.findViewById(R.id.img);
			final String imageUrl = news.getImageUrl();
			
			Runnable runnable = new Runnable(){
				@Override
				public void run() {
							
					try {			
			
					   	// May still be null if BitmapFactory cannot decode the stream.
					   	final Bitmap im = telechargerImage(imageUrl);
			    		// mHandler was created on the UI thread with the activity, so the result
			    		// is shown there, on this page's image view.
			    		mHandler.post(new Runnable() {
			    			public void run() {
			    				updateResultsInUi(imagev, im, false);
			    			}
			    		});
						
					} catch (Exception e) 
			    	{
			    		Log.i(TAG, "Pas de connexion pour recuperation de l'image");
			    		mHandler.post(new Runnable() {
			    			public void run() {
			    				updateResultsInUi(imagev, null, true);
			    			}
			    		});
			    	}
					
				}
        			};
			
			// The download runs off the main thread because Android rejects network access on the
			// UI thread. The result comes back through mHandler.
			new Thread(runnable).start();
			
			//********************************* btn more details ****************************
			btn_more_details = (Button) vNews.findViewById(R.id.btn_more_details);
			btn_more_details.setText(getResources().getString(R.string.lire_la_suite_fr));
			btn_more_details.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
					
					goToUrl(articleLink);
					} catch (Exception e) {
						Log.i("erreur link", "OK");
					}
				}
			});

            ((ViewPager) view).addView(vNews, 0);

            return vNews;
        }        

        /**
         * The pager calls this for the page on screen whenever it lays the pages out, so the bar,
         * the favourite buttons and the actions follow the article shown.
         */
        @Override
        public void setPrimaryItem(View view, int position, Object object) {

			Article news = mNews.get(position);
			if (news == news_actu) {
				return;
			}
		    
		    test_exist = null;
		    isFavorite = false;
		    
		    news_actu = news;
		    
		    currentNewsId = position;
		    
		    // Position is zero-based, so the first of 12 articles shows "0/12".
		    mActionBar.setTitle_dinamic( getResources().getString(R.string.articles_fr).concat(" "+position+"/"+mNews.size()) );
			
			description = news.getDescription();
			titre = news.getTitle();
			articleLink = news.getLink();

            try{
            	// Must open my database
               mDB.openDB();
               
               // Test if my article is favorite or no
               Cursor cur = mDB.fetch_Article_Existe_tabArticle_Link_favorie(news.getLink());
               
		       startManagingCursor(cur);

		        if (cur.moveToFirst()) {
		           
		        	do {
		        				 
		        		 // Keeps the first column of the last matching row. It stays null when the
		        		 // cursor is empty, which drives the button choice below.
		        		 test_exist = cur.getString(0);
		        		 
		        	} while (cur.moveToNext());
		    
		        }
		   
		        cur.close();
		        
		        mDB.closeDB();
		            
		        // Exactly one of the two favourite buttons is visible: the add button when no row
		        // matched, the remove button otherwise.
		        if(test_exist==null) 
		        	{ 
		        		//show fav button
		        		mActionBar.showButtonFavorie_desact();
		        		
		        		// hide unfav button
		        		mActionBar.hideButtonFavorie_activ();
		        		
		        		isFavorite = false;
		        	}else{
		        		
		        		// hide fav button
		        		mActionBar.hideButtonFavorie_desact();
		        		
		        		// show unfav button
		        		mActionBar.showButtonFavorie_activ();
		        		
		        		isFavorite = true;
		        	}
		      
            } catch(Exception e){}
            // The pager calls this while it measures, after the bar was measured with the buttons
            // it had, so the bar is laid out again once this pass is over.
            mActionBar.post(new Runnable() {
                public void run() {
                    mActionBar.requestLayout();
                }
            });
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned by instantiateItem is the page view itself.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable bdl, ClassLoader cl) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState does nothing, so the position comes from
            // the application after a restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
	
	
}
