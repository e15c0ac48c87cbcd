/*
 * Shows the article last chosen in the app, read as JSON from private shared preferences, on a
 * details screen that uses Arabic resource strings. onCreate sets the layout, binds the custom
 * action bar and the views, then calls loadArticle. loadArticle fills in the title, the
 * description and the image, and splits the publication date into day name, day number and month
 * through PubDateTitle_ar, Name_jour and Name_mois. The loaded title and link stay in fields that
 * the more-details button (onClick, then goToUrl) and the action bar's share action (send_mail)
 * read later. A smart banner ad is added to a container at the end of onCreate.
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

//************************** Class MoreDetails_ar ********************************

public class MoreDetails_ar extends Activity implements View.OnClickListener, ActionBarViewMoreDetails.OnDispatchClickListener{
	
	/**
	 * The simple class name, "MoreDetails_ar", serves both as the analytics screen name and as the
	 * log tag.
	 */
	private final String TAG = this.getClass().getSimpleName();
	private Context context;
	private SharedPreferences mSharedPreferences;
	private Gson mGson;
	private Article mArticle;
	private ActionBarViewMoreDetails mActionBar;
	private ImageView mImageArticleImageView;
	/**
	 * Null until loadArticle finds a stored article; when it is null or blank, loadArticle
	 * collapses the image view.
	 */
	private String mImageUrlArticle;
	private TextView mTitleArticleTextView;
	private String mTitreArticle;
	private TextView mDescriptionTextView;
	private String mDescriptionArticle;
	private ImageButton mMoreInfoImageButton;
	/**
	 * Set by loadArticle and read later by onClick and send_mail; it stays null when no article
	 * was stored.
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
		
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.class_moredetails);
		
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
        mActionBar.setTitle_dinamic(getResources().getString(R.string.details));
        mActionBar.setOnDispatchClickListener(this);
        
        //****************************** End Implement Action Bar *********************************
        
        mImageArticleImageView = (ImageView) findViewById(R.id.image_article);
        // These lookups and the date views below must come before loadArticle, which writes into
        // them.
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
 		// The banner is wrapped in a LinearLayout with bottom gravity and added to the ad
 		// container only after the article content has been loaded.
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
		// Only the more-details button is handled here; the action bar buttons go through
		// onDispatchClick instead.
		if(v==mMoreInfoImageButton)
		{
			
			// Any exception from opening the link, such as ActivityNotFoundException when no app
			// can view it, is logged at info level and the screen stays open.
			try {
				goToUrl(mLinkArticle);
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}
		
	}
	
	/**
	 * Hands the URL to an app that handles ACTION_VIEW for it; startActivity throws if none does,
	 * which onClick catches.
	 */
	private void goToUrl(String url){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}


	@Override
	public void onDispatchClick(int id) {
		 // Home finishes this activity, share opens the share chooser, and any other id is
		 // ignored.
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
		// String concatenation turns a null title or link into the text "null", e.g. "Titre: null"
		// when no article was loaded.
		sendMailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Titre: " + mTitreArticle + "\n\nLien: " + mLinkArticle);
		sendMailIntent.setType("text/plain");
		// The chooser lists apps that accept a text/plain ACTION_SEND, not only mail apps.
		startActivity(Intent.createChooser(sendMailIntent, "Partager cette article"));
    }
    
    
    // Expects an RSS date such as "Mon, 06 Jan 2014 ..."
    public void PubDateTitle_ar(String datePub)
	{
		// For "Mon, 06 Jan 2014 10:00:00 +0000", parts[0] is "Mon", substring(5, 7) is "06" and
		// substring(8, 11) is "Jan"; the fixed offsets assume a three-letter day, a comma, a space
		// and a two-digit day.
		String name_jour_mois_ori = datePub;
		// A null date throws NullPointerException here, which loadArticle catches and logs.
		String[] parts = name_jour_mois_ori.split(",");
		
		String name_jour_ori = parts[0];
		
		String name_jour_ar = Name_jour(name_jour_ori);
		
		// A date shorter than 11 characters throws StringIndexOutOfBoundsException here or on the
		// month line; the views are only set after parsing, so none of them change.
		String num_jour =  name_jour_mois_ori.substring(5, 7);
		
		String name_mois_ori = name_jour_mois_ori.substring(8, 11);
		
		String name_mois_ar = Name_mois(name_mois_ori);
		
		date_title.setText(getResources().getString(R.string.published));
		
		date_jour_mois.setText(name_mois_ar);
		
		date_jour_num.setText(num_jour);
		
		date_jour_name.setText(name_jour_ar);
		
		
	}
	
	public String Name_jour(String name_jour_eng)
	{
		// Returns an empty string for anything but the seven exact abbreviations, e.g. "mon" or "
		// Mon", because equals is case- and space-sensitive.
		String namejour = "";
		
		
		if(name_jour_eng.equals("Mon"))
		{
			namejour = getResources().getString(R.string.Monday);
		}
		else if(name_jour_eng.equals("Tue"))
		{
			namejour = getResources().getString(R.string.Tuesday);
		}
		else if(name_jour_eng.equals("Wed"))
		{
			namejour = getResources().getString(R.string.Wednesday);
		}
		else if(name_jour_eng.equals("Thu"))
		{
			namejour = getResources().getString(R.string.Thursday);
		}
		else if(name_jour_eng.equals("Fri"))
		{
			namejour = getResources().getString(R.string.Friday);
		}
		else if(name_jour_eng.equals("Sat"))
		{
			namejour = getResources().getString(R.string.Saturday);
		}
		else if(name_jour_eng.equals("Sun"))
		{
			namejour = getResources().getString(R.string.Sunday);
		}
		
		
		return namejour;
	
	}
	
	public String Name_mois(String name_mois_eng)
	{
		
		// Same rule for the twelve month abbreviations: no match yields an empty string, which
		// shows as a blank month.
		String namemois = "";
		
		
		if(name_mois_eng.equals("Jan"))
		{
			namemois = getResources().getString(R.string.January);
		}
		else if(name_mois_eng.equals("Feb"))
		{
			namemois = getResources().getString(R.string.February);
		}
		else if(name_mois_eng.equals("Mar"))
		{
			namemois = getResources().getString(R.string.March);
		}
		else if(name_mois_eng.equals("Apr"))
		{
			namemois = getResources().getString(R.string.April);
		}
		else if(name_mois_eng.equals("May"))
		{
			namemois = getResources().getString(R.string.May);
		}
		else if(name_mois_eng.equals("Jun"))
		{
			namemois = getResources().getString(R.string.June);
		}
		else if(name_mois_eng.equals("Jul"))
		{
			namemois = getResources().getString(R.string.July);
		}
		else if(name_mois_eng.equals("Aug"))
		{
			namemois = getResources().getString(R.string.August);
		}
		else if(name_mois_eng.equals("Sep"))
		{
			namemois = getResources().getString(R.string.September);
		}
		else if(name_mois_eng.equals("Oct"))
		{
			namemois = getResources().getString(R.string.October);
		}
		else if(name_mois_eng.equals("Nov"))
		{
			namemois = getResources().getString(R.string.November);
		}
		else if(name_mois_eng.equals("Dec"))
		{
			namemois = getResources().getString(R.string.December);
		}
		
		
		return namemois;
	
	}
	
	private void loadArticle()
	{
		
		// Reads the article JSON stored under "selectedArticle" in the private "PREFS" file; this
		// class never writes it.
		mSharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
		mGson = new Gson();
		String json = mSharedPreferences.getString("selectedArticle", null);
		
		// With no stored article, the title, description and date views keep their layout text,
		// and the link stays null.
		if(json != null)
			{
				mArticle = null;
				// The anonymous TypeToken gives Gson the Article type; malformed JSON makes Gson
				// throw JsonSyntaxException, and nothing around this call catches it.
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
					// A failure to parse the date is logged and leaves the date views unchanged,
					// while the title and description are already shown.
					PubDateTitle_ar(mDatePubArticle);
				}
				catch(Exception ex)
				{
					Log.i(TAG, ex.toString());
				}
				
				//************************* END Display Publication Date Article ********************
				
			}
		
		// Runs even when no article was found; the URL is then null, so the else branch hides the
		// image.
		if(mImageUrlArticle != null && mImageUrlArticle.trim().length() > 0)
		{
			try
			{
				// Picasso fetches the image asynchronously and sets it on the view; exceptions
				// thrown while building the request are swallowed.
				Picasso.with(context).load(mImageUrlArticle).into(mImageArticleImageView);
			}
			catch(Exception ex)
			{
				ex.toString();
			}
		}
		else
		{
			// A width and height of zero collapse the image view, so an article without an image
			// leaves no empty space.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
			mImageArticleImageView.setLayoutParams(layoutParams);
		}
		
	}

}
