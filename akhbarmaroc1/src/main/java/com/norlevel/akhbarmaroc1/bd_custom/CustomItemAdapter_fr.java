/*
 * Turns each Article in resultats into a freshly inflated row of item_list_article_fr. getView
 * stores the row's views in fields and asks TestUrlImage whether the image address is accepted. It
 * then loads the image with Picasso or nulls the address on the Article. Next it sets the title
 * and hands the publication date to PubDateTitle_ar, which cuts it at fixed offsets and maps the
 * English abbreviations through Name_jour and Name_mois. The helpers write to the view fields, so
 * they only work after getView has assigned them for the current row.
 */
package com.norlevel.akhbarmaroc1.bd_custom;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevel.akhbarmaroc1.R;
import com.norlevel.akhbarmaroc1.actionclass.Article;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Same row handling as the Arabic adapter, but with item_list_article_fr, the title set unchanged,
 * and French day and month names.
 */
public class CustomItemAdapter_fr extends ArrayAdapter {

	/**
	 * These view fields are overwritten on every getView call and always point at the row built
	 * last; the helper methods write through them.
	 */
	private TextView mTitleArticleArticle;
	private Context context;
	public ImageView mImageView;
	private TextView pub_date_jour_mois;
	private TextView pub_date_jour_num;
	private TextView pub_date_jour_name;
	View custom;
	private Activity activity;
	/**
	 * The same list handed to the superclass, read by position in getView, which may also change
	 * an item's image address.
	 */
	ArrayList<Article> resultats;

	public CustomItemAdapter_fr(Activity context, int textViewResourceId,
			ArrayList<Article> object) {
		super(context, R.layout.item_list_article_fr, object);
		this.activity = context;
		this.resultats = object;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated anew per call with convertView ignored. mImageView must be found before
		// TestUrlImage, which makes it visible.
		custom = inflater.inflate(R.layout.item_list_article_fr, null);

		mTitleArticleArticle = (TextView) custom.findViewById(R.id.title_article);
		mImageView = (ImageView) custom.findViewById(R.id.image_article);
		context = getContext();
		
		// When the test fails no load is started, and the image view keeps the visibility the
		// layout gives it, since only TestUrlImage changes it.
		if (TestUrlImage(resultats.get(position).getImageUrl())) {
			try {

				Picasso.with(context)
						.load(resultats.get(position).getImageUrl())
						.into(mImageView);
			} catch (Exception e) {

				e.toString();
			}
		} else {

			// Rejected URLs are set to null on the Article in resultats itself.
			resultats.get(position).setImageUrl(null);
		}
		
		// The date labels must be found before PubDateTitle_ar runs below, because it writes
		// straight into these fields.
		pub_date_jour_mois = (TextView) custom.findViewById(R.id.pub_date_jour_mois);
		pub_date_jour_num = (TextView) custom.findViewById(R.id.pub_date_jour_num);
		pub_date_jour_name = (TextView) custom.findViewById(R.id.pub_date_jour_name);
		
		mTitleArticleArticle
				.setText(resultats.get(position).getTitle());
		String date_valeur  = resultats.get(position).getPubDate();
		try  
	    {  
			// Parsing errors are caught so the row still shows, and the date labels keep their
			// layout text.
			PubDateTitle_ar(date_valeur);
	    }  
	    catch(Exception e)  
	    {  
	        Log.i("date", "OK");
	    }
		
		return custom;
	}
	
	
	/**
	 * Same fixed-offset parse as the Arabic adapter. For "Tue, 05 Mar 20.." it yields "Tue", "05"
	 * and "Mar", then looks up the French names.
	 */
	public void PubDateTitle_ar(String pubDate) {

		String subDate = pubDate;
		
		// Without a comma, parts1[0] is the whole string, which matches no day name, so the day
		// label gets an empty string.
		String[] parts1 = subDate.split(","); 
		String name_jour_ori = parts1[0];
		String name_jour_ar = Name_jour(name_jour_ori);
		
		// For a one-digit day such as "Tue, 5 Mar ..." this gives "5 " and the month cut below
		// gives "ar ", which Name_mois maps to "". A string shorter than 11 characters throws here
		// or below, before any label is set.
		String num_jour = subDate.substring(5, 7);
		
		String name_mois_ori = subDate.substring(8, 11);
		String name_mois_ar = Name_mois(name_mois_ori);
		
		pub_date_jour_mois.setText(name_mois_ar);
		pub_date_jour_num.setText(num_jour);
		pub_date_jour_name.setText(name_jour_ar);
	}
	
	
 /**
  * Unmatched or differently cased abbreviations return "".
  */
 public String Name_jour(String name_jour_eng) {
		String namejour = "";
		if (name_jour_eng.equals("Mon")) {
			namejour = activity.getResources().getString(R.string.Monday_fr);
		} else if (name_jour_eng.equals("Tue")) {
			namejour = activity.getResources().getString(R.string.Tuesday_fr);
		} else if (name_jour_eng.equals("Wed")) {
			namejour = activity.getResources().getString(R.string.Wednesday_fr);
		} else if (name_jour_eng.equals("Thu")) {
			namejour = activity.getResources().getString(R.string.Thursday_fr);
		} else if (name_jour_eng.equals("Fri")) {
			namejour = activity.getResources().getString(R.string.Friday_fr);
		} else if (name_jour_eng.equals("Sat")) {
			namejour = activity.getResources().getString(R.string.Saturday_fr);
		} else if (name_jour_eng.equals("Sun")) {
			namejour = activity.getResources().getString(R.string.Sunday_fr);
		}

		return namejour;
	}

	/**
	 * Uses the same case-sensitive English abbreviations as Name_jour and returns "" for anything
	 * else; the French names come from string resources as stored.
	 */
	public String Name_mois(String name_mois_eng) {
		String namemois = "";
		if (name_mois_eng.equals("Jan")) {
			namemois = activity.getResources().getString(R.string.January_fr);
		} else if (name_mois_eng.equals("Feb")) {
			namemois = activity.getResources().getString(R.string.February_fr);
		} else if (name_mois_eng.equals("Mar")) {
			namemois = activity.getResources().getString(R.string.March_fr);
		} else if (name_mois_eng.equals("Apr")) {
			namemois = activity.getResources().getString(R.string.April_fr);
		} else if (name_mois_eng.equals("May")) {
			namemois = activity.getResources().getString(R.string.May_fr);
		} else if (name_mois_eng.equals("Jun")) {
			namemois = activity.getResources().getString(R.string.June_fr);
		} else if (name_mois_eng.equals("Jul")) {
			namemois = activity.getResources().getString(R.string.July_fr);
		} else if (name_mois_eng.equals("Aug")) {
			namemois = activity.getResources().getString(R.string.August_fr);
		}else if (name_mois_eng.equals("Sep")) {
			namemois = activity.getResources().getString(R.string.September_fr);
		} else if (name_mois_eng.equals("Oct")) {
			namemois = activity.getResources().getString(R.string.October_fr);
		} else if (name_mois_eng.equals("Nov")) {
			namemois = activity.getResources().getString(R.string.November_fr);
		} else if (name_mois_eng.equals("Dec")) {
			namemois = activity.getResources().getString(R.string.December_fr);
		}

		return namemois;
	}


	public Boolean TestUrlImage(String imageUrl) {
		Boolean resultat = false;
		if (imageUrl != null) {
			String[] urlString_test = imageUrl.split("images");
			if (urlString_test[0].equals("http://")) {
				mImageView.setVisibility(View.VISIBLE);
				resultat = true;
			}


		}
		return resultat;
	}
	


}
