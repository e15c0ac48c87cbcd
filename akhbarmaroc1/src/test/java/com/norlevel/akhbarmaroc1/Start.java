package com.norlevel.akhbarmaroc1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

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
		Host.loaded(news, null);
		System.out.println("Title: " + Host.text(news, R.id.ab_title));
		for (int i = 0; i < Host.list(news).getCount(); i++) {
			View row = Host.row(news, i);
			System.out.println("- " + Host.text(row, R.id.title_article) + " | "
					+ Host.text(row, R.id.pub_date_jour_name) + " " + Host.text(row, R.id.pub_date_jour_num)
					+ " " + Host.text(row, R.id.pub_date_jour_mois));
		}
		server.stop();
	}
}
