/*
 * List adapter that builds each French row from an Article. getView inflates item_list_article_fr,
 * sets the title as given, loads the image with Picasso when TestUrlImage accepts the URL, and
 * fills three date views. PubDateTitle_ar cuts the English date into a day name, a day number and
 * a month abbreviation. Name_jour and Name_mois turn the abbreviations into French names from
 * string resources. The row views live in instance fields rewritten on each getView call, so the
 * helpers only make sense when called from getView after those fields are set.
 */
package com.norlevel.akhbaralgerie1.bd_custom;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevel.akhbaralgerie1.R;
import com.norlevel.akhbaralgerie1.actionclass.Article;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Classe d'adapteur personnalisée
 *
 */

public class CustomItemAdapter_fr extends ArrayAdapter {

    private Activity activity;
    
    /**
     * Kept by reference from the constructor and shared with the ArrayAdapter superclass. getView
     * may set an article's image URL to null in it.
     */
    ArrayList<Article> resultats;
    
    private TextView pub_date_jour_mois;
    private TextView pub_date_jour_num;
    private TextView pub_date_jour_name;

	View custom;
    
    public ImageView mImageView; //Image article
    private TextView mTitleArticleArticle; //Titre article du newsAdapted
    
	private Context context;
	
    public CustomItemAdapter_fr(Activity activity, int textViewResourceId, ArrayList<Article> resultat) {
    super(activity, R.layout.item_list_article_fr, resultat);
      this.activity = activity;
      resultats = resultat;  	  
     }
    
    @Override   
    public View getView(int position, View convertView, ViewGroup parent) { 
     LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
     // convertView is ignored and a fresh row is inflated with no parent on each call, so the
     // fields below always point at this row.
     custom = vi.inflate(R.layout.item_list_article_fr, null);
    
     mTitleArticleArticle = (TextView) custom.findViewById(R.id.title_article);
  
     mImageView = (ImageView) custom.findViewById(R.id.image_article);
     
 	 // récuperation du context de lancement de l'appli
	 // on défénit le context
     context = getContext();

     // Must come after mImageView is found, because an accepted URL also makes that view visible
     // inside TestUrlImage.
     if ( TestUrlImage(resultats.get(position).getImageUrl()) ){
  		   try{
  				Picasso.with(context)
  						.load(resultats.get(position).getImageUrl())
  						.into(mImageView);
  				}
  				catch(Exception e){
  					// The exception is converted to a string and dropped, so a failed load start
  					// leaves the row without an image and writes no log.
  					e.toString();
  				}
     }else{
  	   // Clearing the URL in the shared Article means this position is rejected at once on later
  	   // calls, since TestUrlImage returns false for null.
  	   resultats.get(position).setImageUrl(null);
    } 
     
     pub_date_jour_mois = (TextView) custom.findViewById(R.id.pub_date_jour_mois);
 	 pub_date_jour_num = (TextView) custom.findViewById(R.id.pub_date_jour_num);
     pub_date_jour_name = (TextView) custom.findViewById(R.id.pub_date_jour_name);
     
	    // The title is shown without reshaping, unlike in the Arabic adapter.
	    mTitleArticleArticle.setText(resultats.get(position).getTitle());
     String date_valeur = resultats.get(position).getPubDate();
     
     try{
    	 // A null date or one shorter than 11 characters throws before any setText in the parser.
    	 // The catch logs a message and leaves the date views as the layout set them.
    	 PubDateTitle_ar(date_valeur);
    	}
    	catch(Exception e){
    		Log.i("date","OK");
    	}
     return custom;
    }
           
    /**
	 * @param date qui va être modifié pour avoir le looking de la publication (Day_name Day_number Month_name)
	 */ 
    public void PubDateTitle_ar(String date){
    	// Expects a date like "Mon, 05 Jan 2015 ...", which gives "Mon", "05" (chars 5-7) and
    	// "Jan" (chars 8-11). It must run after getView has assigned the date views.
    	String jour_mois = date;

    	// A date without a comma keeps the whole string in separated[0]. That matches no day and
    	// leaves the day name empty.
    	String[] separated = jour_mois.split(",");
    	String name_jour_ori = separated[0];
    	String name_jour_ar = Name_jour(name_jour_ori);
    	
    	String num_jour = jour_mois.substring(5,7);
    	
    	String name_mois_ori = jour_mois.substring(8,11);
    	String name_mois_ar = Name_mois(name_mois_ori);

		pub_date_jour_mois.setText(name_mois_ar);
		pub_date_jour_num.setText(num_jour);
		pub_date_jour_name.setText(name_jour_ar);
    }
    
    /**
	 * @param name_jour_eng qui va être modifié pour avoir le looking de nom jour (français)
	 */
    public String Name_jour(String name_jour_eng){
    	
    	// Any input other than the seven exact abbreviations, including differently cased text,
    	// returns this empty string.
    	String namejour = "";
    	
		if(name_jour_eng.equals("Mon")){
			namejour = activity.getResources().getString(R.string.Monday_fr);
		  }else if(name_jour_eng.equals("Tue")){
			  namejour = activity.getResources().getString(R.string.Tuesday_fr);
		    }else if(name_jour_eng.equals("Wed")){
		    	namejour = activity.getResources().getString(R.string.Wednesday_fr);
		    }else if(name_jour_eng.equals("Thu")){
		    	namejour = activity.getResources().getString(R.string.Thursday_fr);
		    }else if(name_jour_eng.equals("Fri")){
		    	namejour = activity.getResources().getString(R.string.Friday_fr);
		    }else if(name_jour_eng.equals("Sat")){
		    	namejour = activity.getResources().getString(R.string.Saturday_fr);
		    }else if(name_jour_eng.equals("Sun")){
		    	namejour = activity.getResources().getString(R.string.Sunday_fr);
		    }
		return namejour;	 
    }
    
    /**
	 * @param name_mois_eng qui va être modifié pour avoir le looking de nom mois (français)
	 */
    public String Name_mois(String name_mois_eng){
    	
    	// The twelve exact abbreviations map to *_fr resources; for example, "Jan" gives the
    	// January_fr string. Anything else gives an empty string.
    	String namemois = "";
    	
    	if(name_mois_eng.equals("Jan")){
			namemois = activity.getResources().getString(R.string.January_fr);
		  }else if(name_mois_eng.equals("Feb")){
			  namemois = activity.getResources().getString(R.string.February_fr);
		    }else if(name_mois_eng.equals("Mar")){
		    	namemois = activity.getResources().getString(R.string.March_fr);
		    }else if(name_mois_eng.equals("Apr")){
		    	namemois = activity.getResources().getString(R.string.April_fr);
		    }else if(name_mois_eng.equals("May")){
		    	namemois = activity.getResources().getString(R.string.May_fr);
		    }else if(name_mois_eng.equals("Jun")){
				namemois = activity.getResources().getString(R.string.June_fr);
		    }else if(name_mois_eng.equals("Jul")){
				namemois = activity.getResources().getString(R.string.July_fr);
		    }else if(name_mois_eng.equals("Aug")){
		    	namemois = activity.getResources().getString(R.string.August_fr);
		    }else if(name_mois_eng.equals("Sep")){
		    	namemois = activity.getResources().getString(R.string.September_fr);
		    }else if(name_mois_eng.equals("Oct")){
		    	namemois = activity.getResources().getString(R.string.October_fr);
		    }else if(name_mois_eng.equals("Nov")){
				namemois = activity.getResources().getString(R.string.November_fr);
		    }else if(name_mois_eng.equals("Dec")){
				namemois = activity.getResources().getString(R.string.December_fr);
		    }

		return namemois;	 
    }

    /**
	 * @param url qui va être vérfier s'il a une image à ce lien
	 */
    public Boolean TestUrlImage(String url){
		Boolean resultat = false;
		
		if(url != null){
			String[] separated = url.split("images");
			String fullimg = separated[0];

			  if (fullimg.equals("http://")){
				  mImageView.setVisibility(View.VISIBLE);	  
				  resultat =  true; 
			  }else{
				   resultat =  false; 
				}
		   }
		else{
			 resultat =  false; 
			}

		return resultat;
	}
    
}
