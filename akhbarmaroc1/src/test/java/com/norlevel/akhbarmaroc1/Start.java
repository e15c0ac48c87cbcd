package com.norlevel.akhbarmaroc1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;

import stubs.FeedServer;

/**
 * Starts the app under Robolectric, its host here, as the launcher does: SplashScreen, then
 * News_ar, fed by the stand-in feed server over stubs/sites (or -Dsites=folder). Prints what
 * News_ar then shows. README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		FeedServer server = new FeedServer(Paths.get(System.getProperty("sites", "../stubs/sites")).toAbsolutePath());
		server.useAsHttpProxy();
		Activity splash = Host.launch();
		System.out.println("Started " + splash.getClass().getSimpleName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		final Activity news = Host.next(splash);
		System.out.println("Opened " + news.getClass().getSimpleName());
		Host.waitFor(() -> news.findViewById(R.id.ab_loading).getVisibility() == View.GONE
				&& Host.list(news).getAdapter() != null);
		System.out.println("Title: " + Host.text(news, R.id.ab_title));
		ListView list = Host.list(news);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("- " + ((TextView) row.findViewById(R.id.title_article)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.pub_date_jour_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.pub_date_jour_num)).getText() + " "
					+ ((TextView) row.findViewById(R.id.pub_date_jour_mois)).getText());
		}
		server.stop();
	}
}
