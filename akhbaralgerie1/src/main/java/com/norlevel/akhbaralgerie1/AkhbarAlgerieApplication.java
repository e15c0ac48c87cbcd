package com.norlevel.akhbaralgerie1;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.norlevel.akhbaralgerie1.actionclass.Article;

import java.util.ArrayList;

/**
 * Keeps the last list News_fr parsed and the row tapped in it, for NewsPagerDynamic_fr, and the
 * tracker the screens send their names to.
 */
public class AkhbarAlgerieApplication extends Application {

	public static Tracker tracker;

	private ArrayList<Article> rssItems;
	private int numArtSelected;

	@Override
	public void onCreate() {
		super.onCreate();
		tracker = new Tracker();
	}

	public ArrayList<Article> getRssItems() {
		return rssItems;
	}
	public void setRssItems(ArrayList<Article> rssItems) {
		this.rssItems = rssItems;
	}

	public int getNumArtSelected() {
		return numArtSelected;
	}
	public void setNumArtSelected(int numArtSelected) {
		this.numArtSelected = numArtSelected;
	}
}
