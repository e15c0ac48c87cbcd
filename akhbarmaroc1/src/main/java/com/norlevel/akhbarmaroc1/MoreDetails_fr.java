/*
 * Shows one news article on a French-labelled screen using the class_moredetails_fr layout and
 * "_fr" string resources. onCreate binds the views, then loadArticle decodes the article stored as
 * JSON under "selectedArticle" in the "PREFS" preferences. It fills the title and description,
 * passes the publication date to PubDateTitle_ar, and loads or collapses the image.
 * PubDateTitle_ar cuts the English day and month abbreviations out of the date and looks them up
 * through Name_jour and Name_mois. The article fields cached by loadArticle feed onClick, which
 * opens the link, and send_mail, reached through the action bar's share button; onCreate ends by
 * appending an AdMob banner.
 */
package com.norlevel.akhbarmaroc1;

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
import com.norlevel.akhbarmaroc1.actionbar.ActionBarViewMoreDetails;
import com.norlevel.akhbarmaroc1.actionclass.Article;
import com.squareup.picasso.Picasso;

/**
 * Serves both as the more-details button's click listener and as the action bar's dispatch
 * listener.
 */
public class MoreDetails_fr extends Activity implements View.OnClickListener
                                        ,ActionBarViewMoreDetails.OnDispatchClickListener
{
    /**
     * Tag for the logged exceptions, taken from the runtime class's simple name.
     */
    private final String TAG = getClass().getSimpleName();

    private LinearLayout   linear_root;
    private Context        context;

    private ActionBarViewMoreDetails mActionBar;

    private ImageView mImageArticleImageView;
    private TextView  mTitleArticleTextView;
    private TextView  mDescriptionTextView;

    private TextView  date_jour_num;
    private TextView  date_jour_mois;
    private TextView  date_jour_name;
    private TextView  date_title;

    private ImageButton mMoreInfoImageButton;

    private SharedPreferences mSharedPreferences;
    private Gson              mGson;

    /**
     * Article decoded by loadArticle; it stays null when the preference holds no JSON.
     */
    private Article   mArticle;

    /**
     * Article fields cached for onClick and send_mail after loading; each is null when nothing was
     * stored.
     */
    private String    mTitreArticle;
    private String    mDescriptionArticle;
    private String    mImageUrlArticle;
    private String    mLinkArticle;
    private String    mDatePubArticle;
    private LinearLayout mAddLinearLayout;
    
    private String     test_exist  = null;
    private boolean    isFavorite  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_moredetails_fr);
        
        // This application context is what loadArticle hands to Picasso.
        context = getApplicationContext();
        linear_root = (LinearLayout) findViewById(R.id.linear_root);
        
        test_exist  = null;
        isFavorite  = false;
        
        mActionBar = (ActionBarViewMoreDetails) findViewById(R.id.actionbar);
        mActionBar.setTitle_dinamic(getResources().getString(R.string.details_fr));
        // The action bar calls back into onDispatchClick with the id of the pressed button.
        mActionBar.setOnDispatchClickListener(this);
        
        mImageArticleImageView  = (ImageView) findViewById(R.id.image_article);
        mTitleArticleTextView   = (TextView) findViewById(R.id.title_article_details);
        mDescriptionTextView    = (TextView) findViewById(R.id.description_article_details);
        mMoreInfoImageButton    = (ImageButton) findViewById(R.id.btn_more_details);
        
        date_jour_mois    = (TextView) findViewById(R.id.date_jour_mois);
        date_jour_num     = (TextView) findViewById(R.id.date_jour_num);
        date_jour_name    = (TextView) findViewById(R.id.date_jour_name);
        date_title        = (TextView) findViewById(R.id.date_title);
        
        mAddLinearLayout = (LinearLayout) findViewById(R.id.add_linear_layout);
        
        // Must follow the findViewById calls above, since loadArticle sets text on those views and
        // may shrink the image view.
        loadArticle();
        
        mMoreInfoImageButton.setOnClickListener(this);
        
        // Google AdMob ads code
        // Create an ad.
        AdView adView = new AdView(this);
        // SMART_BANNER stretches the ad to the screen width, with a device-dependent height.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        
        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        // The banner goes into a new bottom-gravity LinearLayout added last to add_linear_layout,
        // so it sits after that container's existing children.
        LinearLayout linearAd = new LinearLayout(this);
        linearAd.setGravity(Gravity.BOTTOM);
        linearAd.addView(adView);
        mAddLinearLayout.addView(linearAd);
        // End Google AdMob ads code
    }
    
    @Override
    public void onClick(View v) 
    {
        // The more-details button is the only view this activity registers itself on, so it is the
        // only one checked.
        if(v == mMoreInfoImageButton)
        {
           // Errors, such as no app able to open the link, are logged rather than crashing the
           // screen.
           try {
               goToUrl ( mLinkArticle);
           } catch (Exception e) {
               Log.i(TAG, e.toString());
           }
         }
    }
    
    // Go to the link of the current article
    private void goToUrl (String URL) 
    {
        // ACTION_VIEW on the parsed URI lets the system choose a handler; when none exists
        // startActivity throws, and onClick catches it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(URL));
        startActivity(i);
    }

    @Override
    public void onDispatchClick(int id) 
    {
        // Action bar ids: home finishes the activity, share runs send_mail, and any other id does
        // nothing.
        switch(id)
        {
            case R.id.ab_home:
                finish();                
                break;
                
            case R.id.ab_share:
                send_mail();
                break;             
                
        }
        
    }
    
    
 // Fonction qui partage le titre et le lien de l'article
    public void send_mail()
    {
        // Sends plain text with a fixed subject, and a body of "Titre: " plus the title, a blank
        // line, then "Lien: " plus the link. A field loadArticle left null appears as "null"
        // through string concatenation, and the chooser asks the user for an app every time.
        Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
        sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, "Sujet du mail");
        sendMailIntent.putExtra(Intent.EXTRA_TEXT, "Titre: "+ mTitreArticle
        		+"\n\nLien: "+ mLinkArticle);
        sendMailIntent.setType("text/plain");
        
        startActivity(Intent.createChooser(sendMailIntent, "Partager cette article"));
    }
    
 // Fonction qui affiche la date de publi de l'article
    public void PubDateTitle_ar(String pubDate) 
    {
        // Format attendu : "Jjj, NN Mmm ..." (jour et mois abrégés en anglais)
        String s = pubDate;
        // Example: "Tue, 17 Mar 2015 08:30:00 GMT" splits to "Tue" before the first comma,
        // substring(5,7) is "17" and substring(8,11) is "Mar". A one-digit day shifts the offsets,
        // so "Tue, 3 Mar 2015" gives "3 " and "ar ", and the month lookup returns an empty string.
        // Input under 11 characters throws StringIndexOutOfBoundsException, which loadArticle
        // catches.
        String[] nj = s.split(",");
        String name_jour_ori = nj[0]; 
        String name_jour_ar = Name_jour(name_jour_ori);
        String num_jour = s.substring(5,7); // On coupe la date pour extraire le numéro du jour
        String name_mois_ori = s.substring(8,11);
        String name_mois_ar = Name_mois(name_mois_ori);
        // The date views are written only after all the cuts succeed, so any exception above
        // leaves them untouched; the label comes from published_fr.
        date_title.setText(getResources().getString(R.string.published_fr));
        date_jour_mois.setText(name_mois_ar);
        date_jour_num.setText(num_jour);
        date_jour_name.setText(name_jour_ar);
    }
    /**
     * Returns the "_fr" day resource for an exact, case-sensitive English three-letter
     * abbreviation; anything else, like "TUE" or "Tuesday", gives an empty string.
     */
    public String Name_jour(String name_jour_eng)
    {
    	String namejour = "";
    	if(name_jour_eng.equals("Mon"))
		{
    		namejour = getResources().getString(R.string.Monday_fr);
		}
    	else if (name_jour_eng.equals("Tue"))
		{
    		namejour = getResources().getString(R.string.Tuesday_fr);
		}
    	else if (name_jour_eng.equals("Wed"))
		{
    		namejour = getResources().getString(R.string.Wednesday_fr);
		}
    	else if (name_jour_eng.equals("Thu"))
		{
    		namejour = getResources().getString(R.string.Thursday_fr);
		}
    	else if (name_jour_eng.equals("Fri"))
		{
    		namejour = getResources().getString(R.string.Friday_fr);
		}
    	else if (name_jour_eng.equals("Sat"))
		{
    		namejour = getResources().getString(R.string.Saturday_fr);
		}
    	else if (name_jour_eng.equals("Sun"))
		{
    		namejour = getResources().getString(R.string.Sunday_fr);
		}
    	return namejour;
    }
    /**
     * Returns the "_fr" month resource for one of the twelve English abbreviations "Jan" to "Dec",
     * matched exactly; any other text gives an empty string.
     */
    public String Name_mois(String name_mois_eng)
    {
    	String namemois = "";
    	if(name_mois_eng.equals("Jan"))
		{
    		namemois = getResources().getString(R.string.January_fr);
		}
    	else if (name_mois_eng.equals("Feb"))
		{
    		namemois = getResources().getString(R.string.February_fr);
		}
    	else if (name_mois_eng.equals("Mar"))
		{
    		namemois = getResources().getString(R.string.March_fr);
		}
    	else if (name_mois_eng.equals("Apr"))
		{
    		namemois = getResources().getString(R.string.April_fr);
		}
    	else if (name_mois_eng.equals("May"))
		{
    		namemois = getResources().getString(R.string.May_fr);
		}
    	else if (name_mois_eng.equals("Jun"))
		{
    		namemois = getResources().getString(R.string.June_fr);
		}
    	else if (name_mois_eng.equals("Jul"))
		{
    		namemois = getResources().getString(R.string.July_fr);
		}
    	else if (name_mois_eng.equals("Aug"))
		{
    		namemois = getResources().getString(R.string.August_fr);
		}
    	else if (name_mois_eng.equals("Sep"))
		{
    		namemois = getResources().getString(R.string.September_fr);
		}
    	else if (name_mois_eng.equals("Oct"))
		{
    		namemois = getResources().getString(R.string.October_fr);
		}
    	else if (name_mois_eng.equals("Nov"))
		{
    		namemois = getResources().getString(R.string.November_fr);
		}
    	else if (name_mois_eng.equals("Dec"))
		{
    		namemois = getResources().getString(R.string.December_fr);
		}
    	return namemois;
    }

    /**
     * Loads the article kept as JSON in the private "PREFS" file under "selectedArticle" and
     * displays it. When no JSON is stored, the text views keep their layout text and the image
     * view is collapsed, because mImageUrlArticle stays null.
     */
    private void loadArticle() 
    {
        // get the shared preferences
        mSharedPreferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        // get Gson to retrive the saved object
        mGson = new Gson();
        // load the last selected article.
        String json = mSharedPreferences.getString("selectedArticle", null);
        if (json != null) 
        {
          mArticle = null;
          // The anonymous TypeToken subclass tells Gson to build an Article.
          mArticle = mGson.fromJson(json, new TypeToken<Article>(){}.getType());
          mTitreArticle       = mArticle.getTitle();
          mDescriptionArticle = mArticle.getDescription();
          mImageUrlArticle    = mArticle.getImageUrl();
          mLinkArticle        = mArticle.getLink();
          mDatePubArticle     = mArticle.getPubDate();
          mTitleArticleTextView.setText(mTitreArticle);
          mDescriptionTextView.setText(mDescriptionArticle);
          // Date parsing is guarded on its own, so a malformed date leaves the title and
          // description already shown.
          try {
        	  PubDateTitle_ar(mDatePubArticle);
          } catch (Exception e) {
        	  Log.i(TAG, e.toString());
          }
        }
        // Reached whether or not an article loaded; a null, empty or whitespace-only URL goes to
        // the collapse branch.
        if(mImageUrlArticle != null && mImageUrlArticle.trim().length() > 0)
        {
          // Set the image 
            try {
                // Picasso downloads the image asynchronously and fills the view once it is ready.
                Picasso.with(context).load(mImageUrlArticle).into(mImageArticleImageView);
            } catch (Exception e) {
                e.toString();
            }
            
        }
        else{
            // if there is no image URL, collapse the view.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0 ,  0);
            mImageArticleImageView.setLayoutParams(layoutParams);
        }
    }

}
