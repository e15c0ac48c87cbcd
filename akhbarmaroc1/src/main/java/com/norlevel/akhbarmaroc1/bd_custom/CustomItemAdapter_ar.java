/*
 * Turns a list of articles into rows for a list view, each showing an optional remote image, a
 * reshaped title and a publication date split into day name, day number and month. getView
 * inflates a new row on each call and stores its child views in instance fields. It then calls
 * TestUrlImage and PubDateTitle_ar, which work on those same fields, so they only make sense right
 * after getView sets them. Day and month abbreviations from the date are mapped to string
 * resources and passed through ArabicUtilities.reshape.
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
import com.norlevel.akhbarmaroc1.police.ArabicUtilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomItemAdapter_ar extends ArrayAdapter {

	private TextView mTitleArticleArticle;
	private Context context;
	public ImageView mImageView;
	private TextView pub_date_jour_mois;
	private TextView pub_date_jour_num;
	private TextView pub_date_jour_name;
	/**
	 * Holds the row being built by the current getView call. It and the view fields above are
	 * overwritten on every call, so they refer only to the latest row.
	 */
	View custom;
	private Activity activity;
	ArrayList<Article> resultats;

	/**
	 * The textViewResourceId argument is not used, and the row layout is always item_list_article.
	 * The list is kept as resultats and read directly by position, and it is the same reference
	 * handed to the base adapter.
	 */
	public CustomItemAdapter_ar(Activity context, int textViewResourceId,
			ArrayList<Article> object) {
		super(context, R.layout.item_list_article, object);
		this.activity = context;
		this.resultats = object;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call and convertView is not reused, so no state from an
		// earlier row carries over.
		custom = inflater.inflate(R.layout.item_list_article, null);

		mImageView = (ImageView) custom.findViewById(R.id.image_article);
		context = getContext();

		// When the check passes, TestUrlImage also makes mImageView visible, so mImageView must be
		// found before this call.
		if (TestUrlImage(resultats.get(position).getImageUrl())) {
			try {

				// Picasso loads into the view asynchronously, so this catch only covers errors
				// thrown while the request is set up, not later load failures.
				Picasso.with(context)
						.load(resultats.get(position).getImageUrl())
						.into(mImageView);
			} catch (Exception e) {

				e.toString();
			}
		} else {

			// A rejected URL is cleared on the article itself, which changes the shared list, so
			// later readers of getImageUrl see null for this item.
			resultats.get(position).setImageUrl(null);
		}

		mTitleArticleArticle = (TextView) custom.findViewById(R.id.title_article);
		pub_date_jour_mois = (TextView) custom.findViewById(R.id.pub_date_jour_mois);
		pub_date_jour_num = (TextView) custom.findViewById(R.id.pub_date_jour_num);
		pub_date_jour_name = (TextView) custom.findViewById(R.id.pub_date_jour_name);
		
		mTitleArticleArticle
				.setText(ArabicUtilities.reshape(resultats.get(position).getTitle()));
		// Any exception from a short or oddly formed date is caught below and only logged. Because
		// the three setText calls come last, the date views then keep the text the layout gives
		// them.
		String date_valeur  = resultats.get(position).getPubDate();
		try  
	    {  
			PubDateTitle_ar(date_valeur);
	    }  
	    catch(Exception e)  
	    {  
	        Log.i("date", "OK");
	    }
		
		return custom;
	}
	
	
	/**
	 * Expects a date like "Tue, 05 Mar 20..". The part before "," gives "Tue", characters 5–6
	 * give the day "05", and characters 8–10 give the month "Mar". These fixed offsets need a
	 * three-letter day name and a two-digit day.
	 */
	public void PubDateTitle_ar(String pubDate) {

		String subDate = pubDate;
		
		String[] parts1 = subDate.split(","); 
		String name_jour_ori = parts1[0];
		String name_jour_ar = Name_jour(name_jour_ori);
		
		String num_jour = subDate.substring(5, 7);
		
		String name_mois_ori = subDate.substring(8, 11);
		String name_mois_ar = Name_mois(name_mois_ori);
		
		pub_date_jour_mois.setText(name_mois_ar);
		pub_date_jour_num.setText(num_jour);
		pub_date_jour_name.setText(name_jour_ar);
	}
	
	
	
	/**
	 * Maps an English three-letter day abbreviation, matched case-sensitively, to its string
	 * resource. Any other input, such as "mon" or "Monday", yields an empty string.
	 */
	public String Name_jour(String name_jour_eng) {
		String namejour = "";
		if (name_jour_eng.equals("Mon")) {
			namejour = ArabicUtilities.reshape(activity.getResources().getString(R.string.Monday));
		} else if (name_jour_eng.equals("Tue")) {
			namejour = ArabicUtilities.reshape(activity.getResources().getString(R.string.Tuesday));
		} else if (name_jour_eng.equals("Wed")) {
			namejour = ArabicUtilities.reshape(activity.getResources().getString(R.string.Wednesday));
		} else if (name_jour_eng.equals("Thu")) {
			namejour = ArabicUtilities.reshape(activity.getResources().getString(R.string.Thursday));
		} else if (name_jour_eng.equals("Fri")) {
			namejour = ArabicUtilities.reshape(activity.getResources().getString(R.string.Friday));
		} else if (name_jour_eng.equals("Sat")) {
			namejour = ArabicUtilities.reshape(activity.getResources().getString(R.string.Saturday));
		} else if (name_jour_eng.equals("Sun")) {
			namejour = ArabicUtilities.reshape(activity.getResources().getString(R.string.Sunday));
		}

		return namejour;
	}

	/**
	 * Uses the same scheme for months: "Mar" gives the reshaped March resource, and anything
	 * outside the twelve exact abbreviations gives an empty string.
	 */
	public String Name_mois(String name_mois_eng) {
		String namemois = "";
		if (name_mois_eng.equals("Jan")) {
			namemois = ArabicUtilities.reshape(activity.getResources().getString(R.string.January));
		} else if (name_mois_eng.equals("Feb")) {
			namemois = ArabicUtilities.reshape(activity.getResources().getString(R.string.February));
		} else if (name_mois_eng.equals("Mar")) {
			namemois = ArabicUtilities.reshape(activity.getResources().getString(R.string.March));
		} else if (name_mois_eng.equals("Apr")) {
			namemois = ArabicUtilities.reshape(activity.getResources().getString(R.string.April));
		} else if (name_mois_eng.equals("May")) {
			namemois = ArabicUtilities.reshape(activity.getResources().getString(R.string.May));
		} else if (name_mois_eng.equals("Jun")) {
			namemois = ArabicUtilities.reshape(activity.getResources().getString(R.string.June));
		} else if (name_mois_eng.equals("Jul")) {
			namemois = ArabicUtilities.reshape(activity.getResources().getString(R.string.July));
		} else if (name_mois_eng.equals("Aug")) {
			namemois = ArabicUtilities.reshape(activity.getResources().getString(R.string.August));
		}else if (name_mois_eng.equals("Sep")) {
			namemois = ArabicUtilities.reshape(activity.getResources().getString(R.string.September));
		} else if (name_mois_eng.equals("Oct")) {
			namemois = ArabicUtilities.reshape(activity.getResources().getString(R.string.October));
		} else if (name_mois_eng.equals("Nov")) {
			namemois = ArabicUtilities.reshape(activity.getResources().getString(R.string.November));
		} else if (name_mois_eng.equals("Dec")) {
			namemois = ArabicUtilities.reshape(activity.getResources().getString(R.string.December));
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
