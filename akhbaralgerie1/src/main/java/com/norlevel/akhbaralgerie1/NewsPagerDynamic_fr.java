/*
 * Shows the application's shared article list as swipeable pages, starting at the article index
 * the application object holds. onCreate fetches that list and hands it to NewsPagerAdapter, which
 * builds each page with a title, a description, a French date and an image downloaded on a
 * background thread. When the pager settles on a page, setPrimaryItem copies that article into
 * shared fields (news_actu, titre, articleLink) and looks up its favourite state in DBhelper. The
 * action bar handlers (share, add or remove favourite) and the "read more" buttons read those
 * fields, so they act on the article on screen.
 */
package com.norlevel.akhbaralgerie1;

import android.app.Activity;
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

import com.norlevel.akhbaralgerie1.actionbar.ActionBarViewMoreDetails;
import com.norlevel.akhbaralgerie1.actionclass.Article;
import com.norlevel.akhbaralgerie1.bd_custom.DBhelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsPagerDynamic_fr extends Activity implements View.OnClickListener, ActionBarViewMoreDetails.OnDispatchClickListener{
	
	
	/**
	 * Log tag taken from the runtime class name.
	 */
	private final String TAG 	= getClass().getSimpleName();
	static final String MIME_TYPE = "text/html";
	static final String ENCODING = "utf-8";
	private ViewPager mNewsPager;
	private NewsPagerAdapter mNewsAdapter;
	Button btn_more_details;
	private ArrayList<Article> mNews;
	/**
	 * Static, so it is shared by every instance of this activity. It is seeded from the
	 * application in onCreate and updated by setPrimaryItem.
	 */
	private static int currentNewsId;
	String num_jour,name_jour_ar,name_jour_ori,name_mois_ar,name_mois_ori;
	private TextView date_title,date_jour_name,date_jour_num,date_jour_mois;
	/**
	 * Set by setPrimaryItem for the page on screen, except datePub, which instantiateItem writes
	 * for whichever page it is building.
	 */
	public String titre,description,datePub,articleLink,creator;
	private LinearLayout linear_root;
	public Bitmap image;
	private ActionBarViewMoreDetails mActionBar;
	private Article news_actu;
	private TextView details;
	  Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	  /**
	   * Column 0 of the favourite lookup for the article on screen. Null means the link is not
	   * stored as a favourite.
	   */
	  private  String test_exist = null;
	  private boolean isFavorite = false;
	  public DBhelper mDB;
	  private String categorie_title;
	  private AkhbarAlgerieApplication akhbarAlgerieApplication;

    @Override
	public void onCreate(Bundle savedInstanceState) {
    	  super.onCreate(savedInstanceState);
    	  setContentView(R.layout.article_fr_pager);
    	  
    	  akhbarAlgerieApplication=(AkhbarAlgerieApplication) getApplicationContext();
    	  // Must run before the adapter is attached, because getCount reads mNews and throws if it
    	  // is still null.
    	  loadDataAllNewsFromDatabase();
    	  currentNewsId = akhbarAlgerieApplication.getNumArtSelected();  
    		  
    	  linear_root = (LinearLayout)findViewById(R.id.linear_root);
    	 
    	  mNewsPager = (ViewPager)findViewById(R.id.pager_media_browser);
    	  mNewsAdapter = new NewsPagerAdapter();
    	  mNewsPager.setAdapter(mNewsAdapter);
    	  // The pager fills its pages during layout after onCreate returns, so the action bar and
    	  // mDB set below exist by the time setPrimaryItem uses them.
    	  mNewsPager.setCurrentItem(currentNewsId);
    	  
    	  test_exist = null ;
    	  isFavorite = false ;
    	  
    	  // getExtras returns null when the intent carries no extras, and the next line would then
    	  // throw, so callers must always pass "categorie_title".
    	  Bundle b = getIntent().getExtras();
		  categorie_title =  (String) b.get("categorie_title") ;
  	
	        mActionBar = (ActionBarViewMoreDetails) findViewById(R.id.actionbar);
	        mActionBar.setOnDispatchClickListener(this);
	        mDB = new DBhelper(this);
    }
    
    private  synchronized void loadDataAllNewsFromDatabase() {
    	// The new list is replaced at once by the application's list, so mNews holds whatever
    	// getRssItems returns.
    	mNews = new ArrayList<Article>();
    	akhbarAlgerieApplication=(AkhbarAlgerieApplication) getApplicationContext();
    	mNews = akhbarAlgerieApplication.getRssItems();
    }
    
    @Override 
    public void onResume() {
           super.onResume();
           Log.v(TAG, "onResume");
    }
    
    //Leaving the activity:
    @Override 
    public void onDestroy() {
           super.onDestroy();
    }
    
    
    public void onClick(View v) {	
        // btn_more_details is reassigned for each page built, so this matches only the button of
        // the page built last.
        if(v == btn_more_details){
        	try{
        		goToUrl(articleLink);
        	}catch(Exception e){
        		Log.i("erreur link","OK") ;
        	}
        } 
    }
    
    private void goToUrl (String url) {
		// startActivity throws when no app can handle the URI. Both callers catch that and only
		// log it.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
	    startActivity(i);
	}
    
  //------------------------------------------------------------------------------
  //                                Gestion image
  //------------------------------------------------------------------------------
    
    
    final Handler mHandler = new Handler(); //pour mise à jour Ui
  	
  	 /**
  	  * Shows a download's result on the image view of the page that asked for it.
  	  */
  	 private void updateResultsInUi(ImageView imagev, Bitmap im, boolean imageProbleme) {
 		// telechargerImage already returns the bundled image on an IOException, so the fallback
 		// background is used only when the download thread fails some other way. In that case im
 		// is null and the bitmap is left unchanged.
 		if(!imageProbleme){ 
 			imagev.setImageBitmap(im);
 		} else {
 		  imagev.setBackgroundResource(R.drawable.algerie);
 	    }
 	   
     }
  
  	//------------PARTIE ACTION BAR----------
    
    @Override
    public void onDispatchClick(int id)
    {
        // Ids come from the action bar buttons. Any other id is ignored.
        switch(id){
        case R.id.ab_home:
        	finish();
            break;
        case R.id.ab_share:
        	send_mail();
            break;
        case R.id.ab_favorie_desact: 
        	  Toast.makeText(this, getResources().getString(R.string.ajout_fav), Toast.LENGTH_SHORT).show(); 
        	  // The catch is empty, so the buttons below are swapped even if the insert failed.
        	  try{
        		  mDB.openDB();
                  insertionData_Article();
                  isFavorite = true ;
                  mDB.closeDB();
        	  } catch (Exception e) {
                 }
          	   
          	  // Only one of the two favourite buttons is visible at a time. The same pair is set
          	  // per article in setPrimaryItem.
          	  mActionBar.hideButtonFavorie_desact();
        	  mActionBar.showButtonFavorie_activ();
        	  break;
        case R.id.ab_favorie_activ:
        	   Toast.makeText(this, getResources().getString(R.string.delt_fav), Toast.LENGTH_SHORT).show(); 
        	   try{
        		    mDB.openDB();
            	    // Favorites are removed by the article link, the same key the lookup in
            	    // setPrimaryItem uses.
            	    mDB.Delete_reference_id(articleLink);
            	    isFavorite = false ;
          		    mDB.closeDB();
        	    } catch (Exception e) {
                 }
          	   
                mActionBar.hideButtonFavorie_activ();
        	    mActionBar.showButtonFavorie_desact();
        	    break;
	     default:
	        break;
        }
    }
	
    // Send E-mail	
	public void send_mail(){
		// titre and articleLink belong to the page on screen. If no page has become primary yet,
		// they are null and the text shows "null".
		Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
		sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, "Sujet du mail");
		sendMailIntent.putExtra(Intent.EXTRA_TEXT, "Titre: "+titre+"\n\nLien: "+articleLink);
		sendMailIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendMailIntent, "Partager cette article"));	
	}
    
	//-------------Parite extraction des objets de la pages---------------
	
	public Bitmap telechargerImage(String adresseURL) {
		// Blocks on the network, so it must run off the main thread (Android rejects network use
		// there). instantiateItem calls it from a worker thread. decodeStream returns null when
		// the data is not an image, and that null is passed on as the bitmap.
		Bitmap bm = null;
		try {
			URL aURL = new URL(adresseURL);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
					
		} catch (IOException e) {
			Log.e(TAG, e.getMessage().toString());
			// On a network failure the caller still gets a bitmap: the bundled fallback image.
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.algerie);
		}
		
		return bm;
	}
	
	
	//-----------------PartiE Date : Information------------
	
	public void PubDateTitle_ar(String date_pubmedia) {
		// Expects an RFC 822 style date, e.g. "Mon, 05 Jan 2015 10:00:00 GMT": parts1[0] is "Mon",
		// substring(5,7) is "05" and substring(8,11) is "Jan". A shorter date throws, which the
		// caller catches.
		String texte_entete = date_pubmedia; 
		// The text before the first comma is the day abbreviation.
		String[] parts1 = texte_entete.split(",");
		name_jour_ori= parts1[0];
		name_jour_ar=Name_jour(name_jour_ori);
		num_jour= texte_entete.substring(5,7);
		name_mois_ori= texte_entete.substring(8,11);
		name_mois_ar=Name_mois(name_mois_ori);
		// date_title must already point at the page being built; instantiateItem assigns it just
		// before calling this.
		date_title.setText(getResources().getString(R.string.published_fr));
		
	}
	
	/**
	 * Matches exactly a three-letter English day name. For example "Mon" gives R.string.Monday_fr.
	 * Any other text, including "monday" or "Monday", gives an empty string.
	 */
	public String Name_jour(String name_jour_eng) {
		String namejour ="";
		if(name_jour_eng.equals("Mon")){
			namejour = getResources().getString(R.string.Monday_fr) ;
		}else if(name_jour_eng.equals("Tue")){
			namejour = getResources().getString(R.string.Tuesday_fr) ;
		}else if(name_jour_eng.equals("Wed")){
			namejour = getResources().getString(R.string.Wednesday_fr) ;
		}else if(name_jour_eng.equals("Thu")){
			namejour = getResources().getString(R.string.Thursday_fr) ;
		}else if(name_jour_eng.equals("Fri")){
			namejour = getResources().getString(R.string.Friday_fr) ;
		}else if(name_jour_eng.equals("Sat")){
			namejour = getResources().getString(R.string.Saturday_fr) ;
		}else if(name_jour_eng.equals("Sun")){
			namejour = getResources().getString(R.string.Sunday_fr) ;
		}
		return namejour;	
    }
	
	/**
	 * Same rule for months: "Jan" gives R.string.January_fr, and any unmatched text gives an empty
	 * string.
	 */
	public String Name_mois(String name_mois_eng) {
		String namemois ="";
		if(name_mois_eng.equals("Jan")){
			namemois = getResources().getString(R.string.January_fr) ;
		}else if(name_mois_eng.equals("Feb")){
			namemois = getResources().getString(R.string.February_fr) ;
		}else if(name_mois_eng.equals("Mar")){
			namemois = getResources().getString(R.string.March_fr) ;
		}else if(name_mois_eng.equals("Apr")){
			namemois = getResources().getString(R.string.April_fr) ;
		}else if(name_mois_eng.equals("May")){
			namemois = getResources().getString(R.string.May_fr) ;
		}else if(name_mois_eng.equals("Jun")){
			namemois = getResources().getString(R.string.June_fr) ;
		}else if(name_mois_eng.equals("Jul")){
			namemois = getResources().getString(R.string.July_fr) ;
		}else if(name_mois_eng.equals("Aug")){
			namemois = getResources().getString(R.string.August_fr) ;
		}else if(name_mois_eng.equals("Sep")){
			namemois = getResources().getString(R.string.September_fr) ;
		}else if(name_mois_eng.equals("Oct")){
			namemois = getResources().getString(R.string.October_fr) ;
		}else if(name_mois_eng.equals("Nov")){
			namemois = getResources().getString(R.string.November_fr) ;
		}else if(name_mois_eng.equals("Dec")){
			namemois = getResources().getString(R.string.December_fr) ;
		}
		return namemois;	
    }
	
 
    //--------------Parite Base donnees-----------------
	 
public void insertionData_Article() {
	    // Copies the on-screen article into a new Article before storing it. Before any page has
	    // become primary, news_actu is null, and the resulting exception is only logged.
	    try {
	    	mDB.openDB();
			mDB.createArticleEntry(new Article(news_actu.getTitle(),
					news_actu.getDescription(),news_actu.getPubDate(),
					news_actu.getLink(),news_actu.getImageUrl()));
         } catch (Exception e) {
			Log.i(TAG, "Erreur Insertion Article ");
	 	    }
	    	// Runs whether or not the insert succeeded.
	    	mDB.closeDB();
	}

	
	/**
	 * Uses the View-container overloads of PagerAdapter. Each page is a view inflated from
	 * newspager_moredetails_fr, and that view is also the key object.
	 */
	private class NewsPagerAdapter extends PagerAdapter {
		final int[] myImageList = { };
		/**
		 * Inflater taken from the application context.
		 */
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE); 
		public NewsPagerAdapter() {
		}
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((LinearLayout) object);
		}
		@Override
		public void finishUpdate(View container) {}
		@Override
		public int getCount() {
			// One page per article in the shared list.
			return mNews.size();
		}
		@Override
		public Object instantiateItem(View view, int position) {
			// Builds the page alone. The pager also builds the pages beside the one on screen, so
			// what follows the article on screen is set in setPrimaryItem.
			View vNews = inflater.inflate(R.layout.newspager_moredetails_fr, null);
			Article news = mNews.get(position);
			// The date views of the page being built, which PubDateTitle_ar and the lines below fill.
			date_title = (TextView) vNews.findViewById(R.id.date_title);
			date_jour_mois = (TextView) vNews.findViewById(R.id.date_jour_mois);
			date_jour_num = (TextView) vNews.findViewById(R.id.date_jour_num);
			date_jour_name = (TextView) vNews.findViewById(R.id.date_jour_name);
			// If parsing throws, the date views keep whatever the shared date fields held before.
			try{
			      datePub=news.getPubDate(); 
			      PubDateTitle_ar(datePub);
			      date_jour_mois.setText(name_mois_ar);
			      date_jour_num.setText(num_jour);	
			      date_jour_name.setText(name_jour_ar);
		       
			}catch(Exception e){
				 Log.i("date","OK") ;
			 }
			
			((TextView) vNews.findViewById(R.id.title_article)).setText(news.getTitle());
			((TextView) vNews.findViewById(R.id.date_jour_mois)).setText(name_mois_ar);
			((TextView) vNews.findViewById(R.id.date_jour_num)).setText(num_jour);
			((TextView) vNews.findViewById(R.id.date_jour_name)).setText(name_jour_ar);
			((TextView) vNews.findViewById(R.id.details)).setText(news.getDescription());
			
			final ImageView imagev = (ImageView) vNews.findViewById(R.id.img);
			// Captured as finals so the worker thread and the posted UI update reach this page's
			// URL and view.
			final String imageUrl=news.getImageUrl();
		    
		    // The download runs off the main thread. The result is posted through mHandler because
		    // views may only be changed on the main thread, and it goes to this page's image view.
		    Runnable runnable = new Runnable() {
        		public void run() {
        			try{  	    		
            			final Bitmap im = telechargerImage(imageUrl); 
            			mHandler.post(new Runnable() {
            				public void run() {
            					updateResultsInUi(imagev, im, false);
            				}
            			});
	        		}catch(Exception e){
	        			   Log.i(TAG,"Pas de connexion pour recuperation de l'image"); 
	        			   mHandler.post(new Runnable() {
	        				   public void run() {
	        					   updateResultsInUi(imagev, null, true);
	        				   }
	        			   });
	        		      }
        		  }
        	};
        	// Each page build starts its own thread, and nothing stops it when the page is
        	// destroyed. The result may therefore be posted to a view that is no longer in the
        	// pager.
        	Thread mThread = new Thread(runnable);
            mThread.start();
		    
            btn_more_details = (Button)vNews.findViewById(R.id.btn_more_details);
        	btn_more_details.setText(getResources().getString(R.string.lire_la_suite_fr));
        	// Reads articleLink when clicked, not when built. Because pages beside the visible one
        	// are built in advance, this opens the article on screen, which is the page the button
        	// belongs to when it can be pressed.
        	btn_more_details.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			try{
    	        		goToUrl(articleLink);
    	        	}catch(Exception e){
    	        		Log.i("erreur link","OK") ;
    	        	}
        		}
        	});
		    
            ((ViewPager) view).addView(vNews, 0);
			return vNews;
		}
		@Override
		public void setPrimaryItem(View view, int position, Object object) {
			// The pager calls this for the page on screen, whenever it lays the pages out, so the
			// bar, the favourite buttons and the actions follow the article shown.
			Article news = mNews.get(position);
			// Identity check: repeated layout passes for the same page skip the database lookup
			// and bar update.
			if (news == news_actu) {
				return;
			}
    	    // Reset first so a failed lookup below cannot carry over the previous article's state.
    	    test_exist = null ;
    	    isFavorite = false ;
			news_actu = news;
			currentNewsId = position;
			// Position is zero-based. With 10 articles, the first shows "0/10" and the last
			// "9/10".
			mActionBar.setTitle_dinamic((getResources().getString(R.string.articles_fr)).concat(" "+position+"/"+mNews.size())); 
			description = news.getDescription();
		    titre = news.getTitle();
		    articleLink = news.getLink(); 
        	
        	// Favorite state is looked up for the article on screen
        	try{  
    		      mDB.openDB(); 
    		      // The cursor yields rows only when the link is stored as a favorite. test_exist
    		      // keeps column 0 of the last row and stays null when there are none, since it
    		      // was reset above.
    		      Cursor cur = mDB.fetch_Article_Existe_tabArticle_Link_favorie(news.getLink());
	  	        
    		     // The activity also manages the cursor, but it is closed explicitly below right
    		     // after use.
    		     startManagingCursor(cur); 
    		     // Loops over every row, so with duplicates test_exist ends with the value from
    		     // the last row.
    		     if (cur.moveToFirst()) {	
    		            do {
    		                test_exist = cur.getString(0);
    		             } while (cur.moveToNext()); 
    		        } 
    		     cur.close();
    		     mDB.closeDB(); 
    		     if(test_exist==null){
	    		    	mActionBar.showButtonFavorie_desact();
		        		mActionBar.hideButtonFavorie_activ();
		        		isFavorite = false;
	    		    	} 
		        		else {
		        			mActionBar.hideButtonFavorie_desact();
		        			mActionBar.showButtonFavorie_activ();
	    		    	        isFavorite = true;
		        		     } 
    	 	      } 
        		catch (Exception e) {}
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
			// Each page's key object is its own view.
			return view == object;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}
		@Override
		public Parcelable saveState() {
			// Nothing is saved. The start page is read again from the application in onCreate.
			return null;
		}
		@Override
		public void startUpdate(View view) {}

	}
}
