/*
 * Shows the article last chosen in the app, stored as JSON in private shared preferences, on a
 * details screen with a French layout and French resource strings. onCreate sets the layout, binds
 * the action bar and the views, and then calls loadArticle. loadArticle fills in the title, the
 * description and the image, and breaks the publication date into weekday, day number and month
 * through PubDateTitle_ar, Name_jour and Name_mois, all using the _fr strings. The title and link
 * kept in fields are later used by the more-details button (onClick, then goToUrl) and by the
 * share action (send_mail). A smart banner ad is appended to a container last.
 */
package com.norlevel.akhbaralgerie1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlevel.akhbaralgerie1.actionbar.ActionBarViewMoreDetails;
import com.norlevel.akhbaralgerie1.actionclass.Article;
import com.squareup.picasso.Picasso;

//************************** Class MoreDetails_fr ********************************

public class MoreDetails_fr extends Activity implements View.OnClickListener, ActionBarViewMoreDetails.OnDispatchClickListener{
	
	/**
	 * The simple class name, "MoreDetails_fr", is both the analytics screen name and the log tag.
	 */
	private final String TAG = this.getClass().getSimpleName();
	private Context context;
	private SharedPreferences mSharedPreferences;
	private Gson mGson;
	private Article mArticle;
	private ActionBarViewMoreDetails mActionBar;
	private ImageView mImageArticleImageView;
	/**
	 * Stays null unless loadArticle reads an article; when it is null or blank, the image view is
	 * collapsed.
	 */
	private String mImageUrlArticle;
	private TextView mTitleArticleTextView;
	private String mTitreArticle;
	private TextView mDescriptionTextView;
	private String mDescriptionArticle;
	private ImageButton mMoreInfoImageButton;
	/**
	 * Written by loadArticle and read by onClick and send_mail; null when preferences hold no
	 * article.
	 */
	private String mLinkArticle;
	private String mDatePubArticle;
	private TextView date_jour_mois;
	private TextView date_jour_num;
	private TextView date_jour_name;
	private TextView date_title;
	private LinearLayout mAddLinearLayout;
	private LinearLayout linear_root;
	private String test_exist = null;
	private boolean isFavorite = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The French layout must be set before any findViewById below, or the lookups return null.
		setContentView(R.layout.class_moredetails_fr);
		
		// Application context kept for the Picasso call in loadArticle.
		context = getApplicationContext();
		
		//***************************** BEGIN ANALYTICS ******************************
		AkhbarAlgerieApplication.tracker.setScreenName(TAG);
		//****************************** END ANALYTICS *********************************
		
		linear_root = (LinearLayout) findViewById(R.id.linear_root);
		
		test_exist = null;
		
		isFavorite = false;
		
		//***************************** BEGIN Implement Action Bar ******************************
		
        mActionBar = (ActionBarViewMoreDetails) findViewById(R.id.actionbar);
        mActionBar.setTitle_dinamic(getResources().getString(R.string.details_fr));
        mActionBar.setOnDispatchClickListener(this);
        
        //****************************** End Implement Action Bar *********************************
        
        mImageArticleImageView = (ImageView) findViewById(R.id.image_article);
        // These lookups and the date views below must precede loadArticle, which writes into them.
        mTitleArticleTextView = (TextView) findViewById(R.id.title_article_details);
        mDescriptionTextView = (TextView) findViewById(R.id.description_article_details);
        mMoreInfoImageButton = (ImageButton) findViewById(R.id.btn_more_details);
        
        date_jour_mois = (TextView) findViewById(R.id.date_jour_mois);
        date_jour_num = (TextView) findViewById(R.id.date_jour_num);
        date_jour_name = (TextView) findViewById(R.id.date_jour_name);
        date_title = (TextView) findViewById(R.id.date_title);
        
        //************************** BEGIN Implement Ad Mob ******************************
 		
 		mAddLinearLayout = (LinearLayout) findViewById(R.id.add_linear_layout);
 		
 		//******************************** END Ad Mob ***********************************
 		
 		
 		//********************** BEGIN Load The Selected Article ***********************
 		
 		loadArticle();
 		
 		//*********************** END Load The Selected Article **********************
        
 		mMoreInfoImageButton.setOnClickListener(this);
 		
 		//************************** BEGIN Implement Ad Mob ******************************
 		AdView adView = new AdView(this);
 		// The banner goes into a LinearLayout with bottom gravity inside the ad container, after
 		// the article is loaded.
 		adView.setAdSize(AdSize.SMART_BANNER);
 		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
 		AdRequest adRequest = new AdRequest.Builder().build();
 		
 		adView.loadAd(adRequest);
 		LinearLayout linearAd = new LinearLayout(this);
 		linearAd.setGravity(Gravity.BOTTOM);
 		linearAd.addView(adView);
 		mAddLinearLayout.addView(linearAd);
 		//******************************** END Ad Mob ***********************************
 		
	}
	
	@Override
	public void onClick(View v) {
		// Only the more-details button is handled; the action bar buttons arrive through
		// onDispatchClick.
		if(v==mMoreInfoImageButton)
		{
			
			// Exceptions from opening the link, e.g. ActivityNotFoundException when no app can
			// view it, are logged at info level and the screen stays open.
			try {
				goToUrl(mLinkArticle);
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}
		
	}
	
	/**
	 * Sends the URL to an app that handles ACTION_VIEW for it; startActivity throws if none does,
	 * and onClick catches that.
	 */
	private void goToUrl(String url){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}


	@Override
	public void onDispatchClick(int id) {
		 // Home finishes this activity, share opens the share chooser, and other ids do nothing.
		 switch (id) {
			 case R.id.ab_home:
				 finish();
			 break;
			 case R.id.ab_share:
				 send_mail();
			 break;
	     }
	}
	
	public void send_mail()
    {
    	Intent sendMailIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendMailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Sujet du mail");
		// Concatenation writes "null" for a missing title or link, e.g. "Lien: null" when no
		// article was loaded.
		sendMailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Titre: " + mTitreArticle + "\n\nLien: " + mLinkArticle);
		sendMailIntent.setType("text/plain");
		// The chooser offers apps that accept a text/plain ACTION_SEND, not just mail apps.
		startActivity(Intent.createChooser(sendMailIntent, "Partager cette article"));
    }
    
    
    // Expects an RSS date such as "Mon, 06 Jan 2014 ..."
    public void PubDateTitle_ar(String datePub)
	{
		// For "Fri, 14 Mar 2014 08:30:00 GMT", parts[0] is "Fri", substring(5, 7) is "14" and
		// substring(8, 11) is "Mar"; the offsets assume a three-letter day, a comma, a space and a
		// two-digit day.
		String name_jour_mois_ori = datePub;
		// A null date throws NullPointerException here, which loadArticle logs.
		String[] parts = name_jour_mois_ori.split(",");
		
		String name_jour_ori = parts[0];
		
		String name_jour_ar = Name_jour(name_jour_ori);
		
		// Dates under 11 characters throw StringIndexOutOfBoundsException here or on the month
		// line; since the views are set only after parsing, none of them change.
		String num_jour =  name_jour_mois_ori.substring(5, 7);
		
		String name_mois_ori = name_jour_mois_ori.substring(8, 11);
		
		String name_mois_ar = Name_mois(name_mois_ori);
		
		// Labels are filled with French resources: published_fr here and the _fr day and month
		// strings from the helpers below.
		date_title.setText(getResources().getString(R.string.published_fr));
		
		date_jour_mois.setText(name_mois_ar);
		
		date_jour_num.setText(num_jour);
		
		date_jour_name.setText(name_jour_ar);
		
		
	}
	
	public String Name_jour(String name_jour_eng)
	{
		// Anything other than the seven exact abbreviations, e.g. "fri" or "Fri ", gives an empty
		// string, because equals is case- and space-sensitive.
		String namejour = "";
		
		
		if(name_jour_eng.equals("Mon"))
		{
			namejour = getResources().getString(R.string.Monday_fr);
		}
		else if(name_jour_eng.equals("Tue"))
		{
			namejour = getResources().getString(R.string.Tuesday_fr);
		}
		else if(name_jour_eng.equals("Wed"))
		{
			namejour = getResources().getString(R.string.Wednesday_fr);
		}
		else if(name_jour_eng.equals("Thu"))
		{
			namejour = getResources().getString(R.string.Thursday_fr);
		}
		else if(name_jour_eng.equals("Fri"))
		{
			namejour = getResources().getString(R.string.Friday_fr);
		}
		else if(name_jour_eng.equals("Sat"))
		{
			namejour = getResources().getString(R.string.Saturday_fr);
		}
		else if(name_jour_eng.equals("Sun"))
		{
			namejour = getResources().getString(R.string.Sunday_fr);
		}
		
		
		return namejour;
	
	}
	
	public String Name_mois(String name_mois_eng)
	{
		
		// Same rule for the twelve month abbreviations: no match leaves the month text empty.
		String namemois = "";
		
		
		if(name_mois_eng.equals("Jan"))
		{
			namemois = getResources().getString(R.string.January_fr);
		}
		else if(name_mois_eng.equals("Feb"))
		{
			namemois = getResources().getString(R.string.February_fr);
		}
		else if(name_mois_eng.equals("Mar"))
		{
			namemois = getResources().getString(R.string.March_fr);
		}
		else if(name_mois_eng.equals("Apr"))
		{
			namemois = getResources().getString(R.string.April_fr);
		}
		else if(name_mois_eng.equals("May"))
		{
			namemois = getResources().getString(R.string.May_fr);
		}
		else if(name_mois_eng.equals("Jun"))
		{
			namemois = getResources().getString(R.string.June_fr);
		}
		else if(name_mois_eng.equals("Jul"))
		{
			namemois = getResources().getString(R.string.July_fr);
		}
		else if(name_mois_eng.equals("Aug"))
		{
			namemois = getResources().getString(R.string.August_fr);
		}
		else if(name_mois_eng.equals("Sep"))
		{
			namemois = getResources().getString(R.string.September_fr);
		}
		else if(name_mois_eng.equals("Oct"))
		{
			namemois = getResources().getString(R.string.October_fr);
		}
		else if(name_mois_eng.equals("Nov"))
		{
			namemois = getResources().getString(R.string.November_fr);
		}
		else if(name_mois_eng.equals("Dec"))
		{
			namemois = getResources().getString(R.string.December_fr);
		}
		
		
		return namemois;
	
	}
	
	private void loadArticle()
	{
		
		// Reads the article JSON under "selectedArticle" in the private "PREFS" file; this class
		// only reads it.
		mSharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
		mGson = new Gson();
		String json = mSharedPreferences.getString("selectedArticle", null);
		
		// Without a stored article, the title, description and date views keep their layout text
		// and the link stays null.
		if(json != null)
			{
				mArticle = null;
				// The anonymous TypeToken tells Gson to build an Article; malformed JSON makes
				// Gson throw JsonSyntaxException, and no catch surrounds this call.
				mArticle = mGson.fromJson(json, new TypeToken<Article>(){}.getType());
				
				
				mTitreArticle = mArticle.getTitle();
				mDescriptionArticle = mArticle.getDescription();
				mImageUrlArticle = mArticle.getImageUrl();
				mLinkArticle = mArticle.getLink();
				mDatePubArticle = mArticle.getPubDate();
				
				mTitleArticleTextView.setText(mTitreArticle);
				mDescriptionTextView.setText(mDescriptionArticle);
				//********************* BEGIN Display Publication Date Article *********************
				try
				{
					// A failed date parse is only logged; the title and description set above stay
					// shown.
					PubDateTitle_ar(mDatePubArticle);
				}
				catch(Exception ex)
				{
					Log.i(TAG, ex.toString());
				}
				
				//************************* END Display Publication Date Article ********************
				
			}
		
		// Runs even when no article was found; the URL is then null, so the image is hidden.
		if(mImageUrlArticle != null && mImageUrlArticle.trim().length() > 0)
		{
			try
			{
				// Picasso fetches the image asynchronously and sets it on the view; exceptions
				// while building the request are swallowed.
				Picasso.with(context).load(mImageUrlArticle).into(mImageArticleImageView);
			}
			catch(Exception ex)
			{
				ex.toString();
			}
		}
		else
		{
			// Zero width and height collapse the image view, so an article without an image leaves
			// no blank area.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
			mImageArticleImageView.setLayoutParams(layoutParams);
		}
		
	}

}
