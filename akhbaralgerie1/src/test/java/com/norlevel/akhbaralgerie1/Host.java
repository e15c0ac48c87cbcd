package com.norlevel.akhbaralgerie1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.norlevel.akhbaralgerie1.bd_custom.DBhelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens the way Android joins them: the launcher intent, then the intents the
 * screens start, with the worker threads' results idled in on the main looper.
 */
final class Host {

	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts the activity the intent names, as Android would, through its whole start. */
	static Activity start(Intent intent) throws Exception {
		return controller(intent).get();
	}

	static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Starts what the activity asked to start last. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		return start(intent);
	}

	/** Idles the main looper until the condition holds, while the worker threads run. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for a list screen to show a list other than the one given, and to stop loading. */
	static void loaded(final Activity news, final ListAdapter before) throws InterruptedException {
		waitFor(() -> list(news).getAdapter() != null && list(news).getAdapter() != before
				&& news.findViewById(R.id.ab_loading).getVisibility() == View.GONE);
	}

	static View row(Activity news, int position) {
		ListView list = list(news);
		return list.getAdapter().getView(position, null, list);
	}

	static void tapRow(Activity news, int position) {
		list(news).performItemClick(row(news, position), position, position);
	}

	/** Taps the button, then the dialog's row at the index. */
	static void pick(Activity news, int button, int index) {
		news.findViewById(button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, index, index);
	}

	/** DBhelper creates its table once a process, and each test has a new database. */
	static void freshDatabase() throws Exception {
		Field testdb = DBhelper.class.getDeclaredField("testdb");
		testdb.setAccessible(true);
		testdb.set(null, false);
	}

	static boolean stored(Context context, String link) {
		DBhelper db = new DBhelper(context);
		db.openDB();
		Cursor cursor = db.fetch_Article_Existe_tabArticle_Link_favorie(link);
		boolean stored = cursor.moveToFirst();
		cursor.close();
		db.closeDB();
		return stored;
	}

	/**
	 * The banner stand-in sits in add_linear_layout, in a layout of its own, and once the screen
	 * is laid out it leaves the view given room on screen, with its rows if it has any.
	 */
	static void assertBanner(Activity screen, int shown) {
		ViewGroup ads = (ViewGroup) screen.findViewById(R.id.add_linear_layout);
		if (!(((ViewGroup) ads.getChildAt(0)).getChildAt(0) instanceof AdView)) {
			throw new AssertionError("no banner in " + screen.getClass().getSimpleName());
		}
		shadowOf(Looper.getMainLooper()).idle();
		View view = screen.findViewById(shown);
		Rect seen = new Rect();
		if (!view.getGlobalVisibleRect(seen) || seen.height() == 0
				|| view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0) {
			throw new AssertionError("the banner hides " + view + " in " + screen.getClass().getSimpleName());
		}
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.rssListView);
	}
}
