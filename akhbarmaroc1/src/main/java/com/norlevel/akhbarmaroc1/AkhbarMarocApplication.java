package com.norlevel.akhbarmaroc1;

import android.app.Application;

import com.norlevel.akhbarmaroc1.actionclass.Article;

import java.util.ArrayList;

/**
 * Keeps the last list News_fr parsed and the row tapped in it, for NewsPagerDynamic_fr.
 */
public class AkhbarMarocApplication extends Application {

	private ArrayList<Article> rssItems;
	private int numArtSelected;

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
