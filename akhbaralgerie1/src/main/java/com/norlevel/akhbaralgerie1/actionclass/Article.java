/*
 * Plain mutable holder of five strings for one feed item; each field has a getter and a setter
 * that store or return the value exactly as given, with no checks or conversion.
 */
package com.norlevel.akhbaralgerie1.actionclass;

/**
 * One item of a feed. It travels between the screens as Gson JSON, so its field names are its
 * JSON names.
 */
public class Article {

	private String title;
	private String description;
	/**
	 * Kept as raw text; nothing in this class parses or validates the date.
	 */
	private String pubDate;
	private String link;
	/**
	 * May hold null, since no setter or constructor rejects null.
	 */
	private String imageUrl;

	/**
	 * Leaves every field null until the setters fill them.
	 */
	public Article() {
		super();
	}

	public Article(String title, String description, String pubDate, String link, String imageUrl) {
		super();
		this.title = title;
		this.description = description;
		this.pubDate = pubDate;
		this.link = link;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public String getPubDate() {
		return pubDate;
	}
	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
