/*
 * Checks rules that the akhbaralgerie1 list adapters, details screens, News_ar feed reader,
 * ArabicUtilities and DBhelper must keep, each under Robolectric. Date tests feed a too-short and
 * an unknown date through both Arabic and French variants and read the day name, number and month
 * views back through Host.text. The feed test serves files from a temporary folder and calls
 * ParsingXML directly. The favourites test starts from Host.freshDatabase so earlier rows cannot
 * affect its lookups.
 */
package com.norlevel.akhbaralgerie1;

import static com.norlevel.akhbaralgerie1.Host.text;
import static stubs.Sites.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.norlevel.akhbaralgerie1.actionclass.Article;
import com.norlevel.akhbaralgerie1.bd_custom.CustomItemAdapter_ar;
import com.norlevel.akhbaralgerie1.bd_custom.CustomItemAdapter_fr;
import com.norlevel.akhbaralgerie1.bd_custom.DBhelper;
import com.norlevel.akhbaralgerie1.police.ArabicUtilities;

import stubs.Sites;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules the jobs rest on: the date split, the image address test, a feed that fails, the
 * Arabic shaping and the favourites table.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Six characters, shorter than a full "Ddd, NN Mmm" date, so the tests expect no date field to
	 * be filled.
	 */
	static final String SHORT = "Mon, 0";
	static final String UNKNOWN = "Xyz, 05 Foo 2015 10:00:00 +0000";

	/**
	 * Gives each test its own root for served site files, removed after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Articles differ only in pub date, so a changed row can come only from date handling.
	 */
	static ArrayList<Article> articles(String... pubDates) {
		ArrayList<Article> articles = new ArrayList<Article>();
		for (String pubDate : pubDates) {
			articles.add(new Article("t", "d", pubDate, "http://l", null));
		}
		return articles;
	}

	/**
	 * Joins the three date views with "|" so one assertion checks them all, and an empty view
	 * leaves nothing between bars.
	 */
	static String date(android.view.View row) {
		return text(row, R.id.pub_date_jour_name) + "|" + text(row, R.id.pub_date_jour_num) + "|"
				+ text(row, R.id.pub_date_jour_mois);
	}

	@Test
	public void theAdaptersLeaveAShortDateAsInflatedAndBlankAnUnknownDayOrMonth() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Article> items = articles(SHORT, UNKNOWN);
		for (ArrayAdapter<?> adapter : Arrays.<ArrayAdapter<?>>asList(
				new CustomItemAdapter_ar(activity, R.layout.item_list_article, items),
				new CustomItemAdapter_fr(activity, R.layout.item_list_article_fr, items))) {
			// "||" means all three views stayed empty for the short date; "|05|" means the number
			// survived while the unknown "Xyz" and "Foo" became blank.
			assertEquals("||", date(adapter.getView(0, null, null)));
			assertEquals("|05|", date(adapter.getView(1, null, null)));
		}
	}

	/**
	 * Uses the same "PREFS" file and "selectedArticle" key the details screens read; commit writes
	 * synchronously, so the value is stored before the screen starts.
	 */
	static Activity details(Class<? extends Activity> screen, String pubDate) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit()
				.putString("selectedArticle", new Gson().toJson(new Article("t", "d", pubDate, "http://l", null)))
				.commit();
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	@Test
	public void theDetailsScreensLeaveAShortDateAsInflatedAndBlankAnUnknownDayOrMonth() throws Exception {
		for (Class<? extends Activity> screen : Arrays.asList(MoreDetails_ar.class, MoreDetails_fr.class)) {
			Activity details = details(screen, SHORT);
			assertEquals("|||", text(details, R.id.date_title) + "|" + text(details, R.id.date_jour_name) + "|"
					+ text(details, R.id.date_jour_num) + "|" + text(details, R.id.date_jour_mois));
			// A second call overwrites the saved article, so this start sees the unknown date.
			details = details(screen, UNKNOWN);
			assertEquals("|05|", text(details, R.id.date_jour_name) + "|" + text(details, R.id.date_jour_num) + "|"
					+ text(details, R.id.date_jour_mois));
		}
	}

	@Test
	public void onlyAnHttpImagesAddressIsKeptForPicasso() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Article> items = new ArrayList<Article>();
		// Only the first address, http on an images host, should survive; https, an images path on
		// another host and null are all expected to end up null.
		for (String url : new String[] { "http://images.x.dz/a.png", "https://images.x.dz/a.png",
				"http://x.dz/images/a.png", null }) {
			items.add(new Article("t", "d", UNKNOWN, "http://l", url));
		}
		CustomItemAdapter_fr adapter = new CustomItemAdapter_fr(activity, R.layout.item_list_article_fr, items);
		// getView is what rewrites each article's image address, so every row must be built before
		// the checks.
		for (int i = 0; i < items.size(); i++) {
			adapter.getView(i, null, null);
		}
		assertEquals("http://images.x.dz/a.png", items.get(0).getImageUrl());
		assertNull(items.get(1).getImageUrl());
		assertNull(items.get(2).getImageUrl());
		assertNull(items.get(3).getImageUrl());
	}

	@Test
	public void aFeedThatCannotBeReadOrParsedFailsAndKeepsThePreviousList() throws Exception {
		// One path serves a valid feed and another truncated XML; the "missing" path has no file
		// at all.
		Sites sites = new Sites(folder.getRoot().toPath())
				.feed("www.djazairess.com/rss", item("a", "http://l/a", UNKNOWN, null))
				.write("www.djazairess.com/broken/rss", "<rss><channel><item><title>");
		try {
			News_ar news = (News_ar) Host.start(new Intent(RuntimeEnvironment.getApplication(), News_ar.class));
			Host.loaded(news, null);
			ArrayList<Article> shown = news.ParsingXML("http://www.djazairess.com/rss");
			// Reads the private "test" flag, expected false after each failed read.
			Field test = News_ar.class.getDeclaredField("test");
			test.setAccessible(true);
			for (String url : new String[] { "http://www.djazairess.com/missing/rss",
					"http://www.djazairess.com/broken/rss" }) {
				// assertSame requires the very list object from the good feed, not an equal copy.
				assertSame(shown, news.ParsingXML(url));
				assertFalse(test.getBoolean(news));
			}
		} finally {
			// Stopping in finally frees the server even when an assertion fails.
			sites.server.stop();
		}
	}

	@Test
	public void reshapeJoinsArabicLettersAndLeavesLatinAlone() {
		assertEquals("\uFEFB abc \uFEB3\uFEFC\uFEE1", ArabicUtilities.reshape("لا abc سلام"));
	}

	@Test
	public void favouritesAreKeyedByTitleFoundByLinkAndDeletedByLink() throws Exception {
		Host.freshDatabase();
		Context app = RuntimeEnvironment.getApplication();
		DBhelper db = new DBhelper(app);
		// Both entries share a title but differ in link; only the first is then found by its link,
		// so the second insert is not stored under its own link.
		db.createArticleEntry(new Article("Titre", "d", UNKNOWN, "http://x.dz/1", null));
		db.createArticleEntry(new Article("Titre", "d", UNKNOWN, "http://x.dz/2", null));
		assertTrue(Host.stored(app, "http://x.dz/1"));
		assertFalse(Host.stored(app, "http://x.dz/2"));
		// Delete_reference_id is wrapped in openDB and closeDB here, unlike createArticleEntry
		// above.
		db.openDB();
		db.Delete_reference_id("http://x.dz/1");
		db.closeDB();
		assertFalse(Host.stored(app, "http://x.dz/1"));
	}
}
