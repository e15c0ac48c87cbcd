package com.norlevel.akhbaralgerie1.parser;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds the address of an RSS 2.0 feed and opens it. A bad address or a feed that cannot be
 * opened throws an unchecked exception.
 */
public abstract class BaseFeedParser implements FeedParser {

	// RSS 2.0 names
	static final String CHANNEL = "channel";
	static final String ITEM = "item";
	static final String TITLE = "title";
	static final String LINK = "link";
	static final String DESCRIPTION = "description";
	static final String PUB_DATE = "pubDate";
	static final String ENCLOSURE = "enclosure";

	private final URL feedUrl;

	protected BaseFeedParser(String feedUrl) {
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	protected InputStream getInputStream() {
		try {
			return feedUrl.openConnection().getInputStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
