/*
 * Drives the app end to end under Robolectric: each test launches the splash, follows the intents
 * the screens start through Host, and checks what the Arabic and French list, details and pager
 * screens show, start and store. Before each test the feeds and images are registered under a
 * temporary folder and DBhelper's table flag is reset, and after it the server is stopped. Shared
 * helpers build on one another: newsFr goes through newsAr, and pager taps a row of a French list
 * before starting the pager. Tests that need a load to hang open a local socket that never accepts
 * and run the step inside it.
 */
package com.norlevel.akhbaralgerie1;

import static com.norlevel.akhbaralgerie1.Host.text;
import static stubs.Sites.item;
import static com.norlevel.akhbaralgerie1.police.ArabicUtilities.reshape;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.norlevel.akhbaralgerie1.actionclass.Article;

import stubs.Sites;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Each job of the app, started as Android starts it, fed by the stand-in sites.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * Host and path prefix, with no scheme, for every feed; the default Arabic feed sits at SITE +
	 * "rss" and the French one at SITE + "fr/rss".
	 */
	static final String SITE = "www.djazairess.com/";
	/**
	 * Dated Tuesday 20 January, which the Arabic row and details tests expect as the day name,
	 * "20" and the month.
	 */
	static final String AR_1 = item("خبر عاجل", "http://www.djazairess.com/n/1", "Tue, 20 Jan 2015 10:00:00 +0000",
			"http://images.djazairess.com/a1.png");
	/**
	 * Its image is on a host that serve registers no image for, unlike the others.
	 */
	static final String AR_2 = item("لاعب جديد", "http://www.djazairess.com/n/2", "Sun, 08 Mar 2015 09:00:00 +0000",
			"http://cdn.djazairess.com/a2.png");
	static final String FR_1 = item("Premier titre", "http://www.djazairess.com/fr/n/1", "Tue, 20 Jan 2015 10:00:00 +0000",
			"http://images.djazairess.com/f1.png");
	/**
	 * Has no image, which the French details test relies on to see the image view collapse to zero
	 * size.
	 */
	static final String FR_2 = item("Deuxième titre", "http://www.djazairess.com/fr/n/2", "Fri, 03 Apr 2015 09:00:00 +0000",
			null);
	static final String FR_3 = item("Troisième titre", "http://www.djazairess.com/fr/n/3", "Wed, 11 Nov 2015 09:00:00 +0000",
			"http://images.djazairess.com/f3.png");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Sites sites;

	@Before
	public void serve() throws Exception {
		sites = new Sites(folder.getRoot().toPath()).feed(SITE + "rss", AR_1, AR_2)
				.feed(SITE + "fr/rss", FR_1, FR_2, FR_3).image("images.djazairess.com/a1.png")
				.image("images.djazairess.com/f1.png").image("images.djazairess.com/f3.png");
		// Each test gets a new database, but DBhelper's static flag outlives the test, so without
		// this reset onCreate would skip creating the table.
		Host.freshDatabase();
	}

	@After
	public void stop() {
		sites.server.stop();
	}

	/**
	 * One idle runs what the splash queued, so News_ar is already started; passing null as the old
	 * adapter waits for any list to show.
	 */
	static Activity newsAr() throws Exception {
		Activity splash = Host.launch();
		shadowOf(Looper.getMainLooper()).idle();
		Activity news = Host.next(splash);
		Host.loaded(news, null);
		return news;
	}

	/**
	 * The second language button on the Arabic screen opens News_fr, which loads the French feed.
	 */
	static Activity newsFr() throws Exception {
		Activity news = newsAr();
		news.findViewById(R.id.ab_langue2).performClick();
		Activity fr = Host.next(news);
		Host.loaded(fr, null);
		return fr;
	}

	static String string(Activity activity, int id) {
		return activity.getResources().getString(id);
	}

	@Test
	public void launchShowsTheSplashThenNewsArAtOnce() throws Exception {
		Activity splash = Host.launch();
		assertTrue(splash instanceof SplashScreen);
		// The splash's content holds exactly one view, its own layout.
		assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(News_ar.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newsArListsTheFeedReshapedWithArabicDates() throws Exception {
		Activity news = newsAr();
		// Arabic text is compared after reshape, because the screen shows the presentation forms
		// rather than the raw letters.
		assertEquals(reshape(string(news, R.string.page_index)), text(news, R.id.ab_title));
		Host.assertBanner(news, R.id.rssListView);
		assertEquals(View.VISIBLE, news.findViewById(R.id.ab_refresh).getVisibility());
		assertEquals(2, Host.list(news).getCount());
		View row = Host.row(news, 0);
		assertEquals(reshape("خبر عاجل"), text(row, R.id.title_article));
		assertEquals(reshape(string(news, R.string.Tuesday)), text(row, R.id.pub_date_jour_name));
		assertEquals("20", text(row, R.id.pub_date_jour_num));
		assertEquals(reshape(string(news, R.string.January)), text(row, R.id.pub_date_jour_mois));
		// The image loads on a worker thread, so the looper is idled until the row's view has a
		// drawable.
		Host.waitFor(() -> ((ImageView) row.findViewById(R.id.image_article)).getDrawable() != null);
		// Building the second row is what the next check depends on: afterwards its article is
		// expected to hold no image URL.
		Host.row(news, 1);
		assertNull(((Article) Host.list(news).getItemAtPosition(1)).getImageUrl());
		assertEquals(reshape(string(news, R.string.March)),
				text(Host.row(news, 1), R.id.pub_date_jour_mois));
	}

	@Test
	public void theBarSpinsWhileLoadingAndAFailedLoadKeepsTheRows() throws Exception {
		Activity news = newsAr();
		ListAdapter rows = Host.list(news).getAdapter();
		// Port 0 picks any free local port and the backlog of 1 leaves connections waiting, so
		// while this block runs the test expects the refresh to stall with the spinner shown and
		// the refresh button gone.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			news.findViewById(R.id.ab_refresh).performClick();
			Host.waitFor(() -> news.findViewById(R.id.ab_loading).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, news.findViewById(R.id.ab_refresh).getVisibility());
		}
		// Once the socket is closed the load fails; the test expects the button back, the spinner
		// hidden and the same adapter with its 2 rows.
		Host.waitFor(() -> news.findViewById(R.id.ab_refresh).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, news.findViewById(R.id.ab_loading).getVisibility());
		assertSame(rows, Host.list(news).getAdapter());
		assertEquals(2, Host.list(news).getCount());
	}

	@Test
	public void aCategoryPickTitlesTheBarAndListsItsFeed() throws Exception {
		Activity news = newsAr();
		// Index 1 in both arrays, so the link and the name belong to the same category.
		String link = news.getResources().getStringArray(R.array.array_category_link_ar)[1];
		String name = news.getResources().getStringArray(R.array.array_category_name_ar)[1];
		sites.feed(SITE + link + "/rss", AR_2);
		ListAdapter before = Host.list(news).getAdapter();
		// The socket returned by hold is expected to keep the first pick's load waiting until the
		// block ends, so the later steps run while that load is unfinished.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
				Socket first = sites.hold(silent, () -> Host.pick(news, R.id.btn_cat, 0))) {
			// A row tapped while a pick loads opens the article it shows.
			Host.tapRow(news, 0);
			// The details screen shows the title as stored, not reshaped.
			assertEquals("خبر عاجل", text(Host.next(news), R.id.title_article_details));
			// A second pick waits for the first load to end, so its own list shows last.
			Host.pick(news, R.id.btn_cat, 1);
			// A one-second wait lets the second pick run; the list keeping its old adapter shows
			// it did not finish ahead of the first load.
			long until = System.currentTimeMillis() + 1000;
			Host.waitFor(() -> System.currentTimeMillis() > until);
			assertSame(before, Host.list(news).getAdapter());
		}
		// Label and name are reshaped separately and joined, and the title names the second pick,
		// not the first.
		assertEquals(reshape(string(news, R.string.categorie)) + reshape(name), text(news, R.id.ab_title));
		Host.loaded(news, before);
		assertEquals(reshape("لاعب جديد"), text(Host.row(news, 0), R.id.title_article));
	}

	@Test
	public void aJournalPickTitlesTheBarAndListsItsFeed() throws Exception {
		Activity news = newsAr();
		String link = news.getResources().getStringArray(R.array.array_journal_link_ar)[2];
		String name = news.getResources().getStringArray(R.array.array_journal_name_ar)[2];
		// The feed repeats an item and the list is expected to show all 3 rows, so duplicates are
		// not merged.
		sites.feed(SITE + link + "/rss", AR_2, AR_1, AR_2);
		ListAdapter before = Host.list(news).getAdapter();
		Host.pick(news, R.id.btn_journal, 2);
		assertEquals(reshape(string(news, R.string.journal)) + reshape(name), text(news, R.id.ab_title));
		Host.loaded(news, before);
		assertEquals(3, Host.list(news).getCount());
	}

	@Test
	public void refreshReloadsTheDefaultFeedThenTheLastPick() throws Exception {
		Activity news = newsAr();
		// Replacing the default feed with one item makes a refresh show 1 row.
		sites.feed(SITE + "rss", AR_2);
		ListAdapter before = Host.list(news).getAdapter();
		news.findViewById(R.id.ab_refresh).performClick();
		Host.loaded(news, before);
		assertEquals(1, Host.list(news).getCount());

		String link = news.getResources().getStringArray(R.array.array_category_link_ar)[0];
		sites.feed(SITE + link + "/rss", AR_1);
		before = Host.list(news).getAdapter();
		Host.pick(news, R.id.btn_cat, 0);
		Host.loaded(news, before);
		// After a pick, refresh reloads the picked feed: it now has 3 items and the list shows 3,
		// not the default feed's count.
		sites.feed(SITE + link + "/rss", AR_1, AR_2, AR_1);
		before = Host.list(news).getAdapter();
		news.findViewById(R.id.ab_refresh).performClick();
		Host.loaded(news, before);
		assertEquals(3, Host.list(news).getCount());
	}

	@Test
	public void theLanguageButtonsSwitchScreensAndFinishTheOneLeft() throws Exception {
		Activity news = newsAr();
		// Each language screen hides the button that would open itself.
		assertEquals(View.GONE, news.findViewById(R.id.ab_langue1).getVisibility());
		news.findViewById(R.id.ab_langue2).performClick();
		assertTrue(news.isFinishing());
		Activity fr = Host.next(news);
		assertTrue(fr instanceof News_fr);
		assertEquals(View.GONE, fr.findViewById(R.id.ab_langue2).getVisibility());
		fr.findViewById(R.id.ab_langue1).performClick();
		assertTrue(fr.isFinishing());
		assertTrue(Host.next(fr) instanceof News_ar);
	}

	@Test
	public void newsFrListsTheFrenchFeedAndAPickTitlesTheBarWithTheName() throws Exception {
		Activity news = newsAr();
		news.findViewById(R.id.ab_langue2).performClick();
		// The controller is kept so the screen can be paused, stopped and destroyed at the end.
		ActivityController<? extends Activity> controller = Host.controller(shadowOf(news).getNextStartedActivity());
		Activity fr = controller.get();
		Host.loaded(fr, null);
		Host.assertBanner(fr, R.id.rssListView);
		assertEquals(string(fr, R.string.page_index_fr), text(fr, R.id.ab_title));
		View row = Host.row(fr, 0);
		assertEquals("Premier titre", text(row, R.id.title_article));
		// French dates are shown without reshaping, as day name, day number and month in three
		// views.
		assertEquals(string(fr, R.string.Tuesday_fr) + " 20 " + string(fr, R.string.January_fr),
				text(row, R.id.pub_date_jour_name) + " " + text(row, R.id.pub_date_jour_num) + " "
						+ text(row, R.id.pub_date_jour_mois));
		// The tracker is expected to hold the screen's class name under this key.
		assertEquals(AkhbarAlgerieApplication.tracker.get("&cd"), "News_fr");

		// The first journal link is fed FR_3, so after the held category pick and this journal
		// pick the list should show that single item.
		String link = fr.getResources().getStringArray(R.array.array_journal_link_fr)[0];
		sites.feed(SITE + link + "/rss", FR_3);
		ListAdapter before = Host.list(fr).getAdapter();
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
				Socket first = sites.hold(silent, () -> Host.pick(fr, R.id.btn_cat, 0))) {
			Host.tapRow(fr, 0);
			assertEquals("Premier titre", text(Host.next(fr), R.id.title_article_details));
			Host.pick(fr, R.id.btn_journal, 0);
			long until = System.currentTimeMillis() + 1000;
			Host.waitFor(() -> System.currentTimeMillis() > until);
			assertSame(before, Host.list(fr).getAdapter());
		}
		// On the French screen the bar shows the journal name alone, with no label in front.
		assertEquals(fr.getResources().getStringArray(R.array.array_journal_name_fr)[0], text(fr, R.id.ab_title));
		Host.loaded(fr, before);
		assertEquals("Troisième titre", text(Host.row(fr, 0), R.id.title_article));

		controller.pause().stop().destroy();
		// Destroying the screen is expected to have logged this exact message, spelling included,
		// under the News_fr tag.
		assertTrue(ShadowLog.getLogsForTag("News_fr").stream().anyMatch(l -> l.msg.equals("-- Interstitial Erorr")));
	}

	@Test
	public void aTappedArabicRowOpensItsDetails() throws Exception {
		Activity news = newsAr();
		Host.tapRow(news, 0);
		Activity details = Host.next(news);
		assertTrue(details instanceof MoreDetails_ar);
		Host.assertBanner(details, R.id.description_article_details);
		assertEquals("MoreDetails_ar", AkhbarAlgerieApplication.tracker.get("&cd"));
		assertEquals("خبر عاجل", text(details, R.id.title_article_details));
		// The description shown is whatever the feed item carried, unchanged.
		assertEquals("About خبر عاجل", text(details, R.id.description_article_details));
		assertEquals(string(details, R.string.published), text(details, R.id.date_title));
		assertEquals(string(details, R.string.Tuesday) + " 20 " + string(details, R.string.January),
				text(details, R.id.date_jour_name) + " " + text(details, R.id.date_jour_num) + " "
						+ text(details, R.id.date_jour_mois));
		Host.waitFor(() -> ((ImageView) details.findViewById(R.id.image_article)).getDrawable() != null);

		// The more-details button opens the article's link with a view intent.
		details.findViewById(R.id.btn_more_details).performClick();
		Intent view = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.djazairess.com/n/1", view.getDataString());

		details.findViewById(R.id.ab_share).performClick();
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		// Shared text is "Titre: " plus the title, a blank line, then "Lien: " plus the link.
		assertEquals("Titre: خبر عاجل\n\nLien: http://www.djazairess.com/n/1", share.getStringExtra(Intent.EXTRA_TEXT));

		details.findViewById(R.id.ab_home).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void aTappedFrenchRowOpensItsDetailsAndAnArticleWithoutImageCollapsesIt() throws Exception {
		Activity fr = newsFr();
		Host.tapRow(fr, 1);
		Activity details = Host.next(fr);
		assertTrue(details instanceof MoreDetails_fr);
		Host.assertBanner(details, R.id.description_article_details);
		assertEquals("MoreDetails_fr", AkhbarAlgerieApplication.tracker.get("&cd"));
		assertEquals("Deuxième titre", text(details, R.id.title_article_details));
		// The day number keeps the feed's leading zero: "Fri, 03 Apr" reads as "03".
		assertEquals(string(details, R.string.published_fr) + " " + string(details, R.string.Friday_fr) + " 03 "
				+ string(details, R.string.April_fr), text(details, R.id.date_title) + " "
						+ text(details, R.id.date_jour_name) + " " + text(details, R.id.date_jour_num) + " "
						+ text(details, R.id.date_jour_mois));
		// FR_2 has no image, so the image view's width and height are set to 0.
		assertEquals(0, details.findViewById(R.id.image_article).getLayoutParams().height);
		assertEquals(0, details.findViewById(R.id.image_article).getLayoutParams().width);
	}

	/**
	 * The intent carries only the title extra, so the test relies on the earlier tap to have
	 * recorded which article the pager opens on.
	 */
	static Activity pager(Activity fr, int row) throws Exception {
		Host.tapRow(fr, row);
		Intent intent = new Intent(fr, NewsPagerDynamic_fr.class).putExtra("categorie_title", "À la une");
		Activity pager = Host.start(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return pager;
	}

	/**
	 * Searches the pages the pager holds as children by their title text, since child order is not
	 * taken to match page position.
	 */
	static View page(Activity pager, String title) {
		ViewPager view = (ViewPager) pager.findViewById(R.id.pager_media_browser);
		for (int i = 0; i < view.getChildCount(); i++) {
			if (text(view.getChildAt(i), R.id.title_article).equals(title)) {
				return view.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + title);
	}

	@Test
	public void thePagerShowsTheTappedArticleAndKeepsItAsFavourite() throws Exception {
		Activity pager = pager(newsFr(), 1);
		// The counter shows the page index as is: tapping row 1 of 3 reads "1/3".
		assertEquals(string(pager, R.string.articles_fr) + " 1/3", text(pager, R.id.ab_title_dynamic));
		View page = page(pager, "Deuxième titre");
		assertEquals(string(pager, R.string.Friday_fr), text(page, R.id.date_jour_name));
		// The neighbouring page is also built, with its own date.
		assertEquals("20", text(page(pager, "Premier titre"), R.id.date_jour_num));
		assertEquals("About Deuxième titre", text(page, R.id.details));
		assertEquals(string(pager, R.string.lire_la_suite_fr), text(page, R.id.btn_more_details));
		// The article has no image: the download fails and the placeholder shows.
		ImageView image = (ImageView) page.findViewById(R.id.img);
		// The placeholder may be set as drawable or as background, so either ends the wait.
		Host.waitFor(() -> image.getDrawable() != null || image.getBackground() != null);

		page.findViewById(R.id.btn_more_details).performClick();
		assertEquals("http://www.djazairess.com/fr/n/2", shadowOf(pager).getNextStartedActivity().getDataString());
		pager.findViewById(R.id.ab_share).performClick();
		Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Titre: Deuxième titre\n\nLien: http://www.djazairess.com/fr/n/2",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// A positive width shows the button is laid out, not just marked visible.
		assertEquals(View.VISIBLE, pager.findViewById(R.id.ab_favorie_desact).getVisibility());
		assertTrue(pager.findViewById(R.id.ab_favorie_desact).getWidth() > 0);
		pager.findViewById(R.id.ab_favorie_desact).performClick();
		assertEquals(string(pager, R.string.ajout_fav), ShadowToast.getTextOfLatestToast());
		assertTrue(Host.stored(pager, "http://www.djazairess.com/fr/n/2"));
		// Only the article on screen is stored, not its neighbours.
		assertTrue(!Host.stored(pager, "http://www.djazairess.com/fr/n/3"));
		assertEquals(View.GONE, pager.findViewById(R.id.ab_favorie_desact).getVisibility());
		assertEquals(View.VISIBLE, pager.findViewById(R.id.ab_favorie_activ).getVisibility());

		// The second button removes the link from the database and swaps the buttons back.
		pager.findViewById(R.id.ab_favorie_activ).performClick();
		assertEquals(string(pager, R.string.delt_fav), ShadowToast.getTextOfLatestToast());
		assertTrue(!Host.stored(pager, "http://www.djazairess.com/fr/n/2"));
		assertEquals(View.VISIBLE, pager.findViewById(R.id.ab_favorie_desact).getVisibility());
		assertEquals(View.GONE, pager.findViewById(R.id.ab_favorie_activ).getVisibility());
	}

	@Test
	public void thePagerFollowsTheArticleOnScreenAfterASwipe() throws Exception {
		Activity fr = newsFr();
		Activity pager = pager(fr, 2);
		// Tapping row 2 opens the third article, shown as "2/3".
		assertEquals(string(pager, R.string.articles_fr) + " 2/3", text(pager, R.id.ab_title_dynamic));

		ViewPager view = (ViewPager) pager.findViewById(R.id.pager_media_browser);
		// After the swipe the counter, favourite buttons and share text follow the page now on
		// screen.
		view.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string(pager, R.string.articles_fr) + " 1/3", text(pager, R.id.ab_title_dynamic));
		assertEquals(View.VISIBLE, pager.findViewById(R.id.ab_favorie_desact).getVisibility());
		assertTrue(pager.findViewById(R.id.ab_favorie_desact).getWidth() > 0);
		pager.findViewById(R.id.ab_share).performClick();
		Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Deuxième titre"));
		pager.findViewById(R.id.ab_favorie_desact).performClick();
		assertTrue(Host.stored(pager, "http://www.djazairess.com/fr/n/2"));

		// The third article was not stored, so its button shows as not favourite.
		view.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, pager.findViewById(R.id.ab_favorie_desact).getVisibility());

		// A new pager reads the stored link, so the article favourited in the first pager opens
		// already marked.
		Activity again = pager(fr, 1);
		assertEquals(View.VISIBLE, again.findViewById(R.id.ab_favorie_activ).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.ab_favorie_desact).getVisibility());
		assertNotNull(page(again, "Deuxième titre"));
	}
}
