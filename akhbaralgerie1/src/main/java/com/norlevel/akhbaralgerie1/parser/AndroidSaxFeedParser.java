package com.norlevel.akhbaralgerie1.parser;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;

import com.norlevel.akhbaralgerie1.actionclass.Article;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the items of an RSS 2.0 feed with android.sax: title, link, description, pubDate and the
 * image address from the enclosure. A feed that cannot be read or parsed throws.
 */
public class AndroidSaxFeedParser extends BaseFeedParser {

	static final String RSS = "rss";

	public AndroidSaxFeedParser(String feedUrl) {
		super(feedUrl);
	}

	public List<Article> parse() {
		final List<Article> articles = new ArrayList<Article>();
		RootElement root = new RootElement(RSS);
		Element item = root.getChild(CHANNEL).getChild(ITEM);
		// Each item adds an article at its start; its children fill in the last one added.
		item.setStartElementListener(new StartElementListener() {
			public void start(Attributes attributes) {
				articles.add(new Article());
			}
		});
		item.getChild(TITLE).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				articles.get(articles.size() - 1).setTitle(body);
			}
		});
		item.getChild(LINK).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				articles.get(articles.size() - 1).setLink(body);
			}
		});
		item.getChild(DESCRIPTION).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				articles.get(articles.size() - 1).setDescription(body);
			}
		});
		item.getChild(PUB_DATE).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				articles.get(articles.size() - 1).setPubDate(body);
			}
		});
		item.getChild(ENCLOSURE).setStartElementListener(new StartElementListener() {
			public void start(Attributes attributes) {
				articles.get(articles.size() - 1).setImageUrl(attributes.getValue("url"));
			}
		});
		// A namespace-aware JAXP reader drives the handler, on Android and on a plain JVM alike.
		try (InputStream in = getInputStream()) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(root.getContentHandler());
			reader.parse(new InputSource(in));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return articles;
	}
}
