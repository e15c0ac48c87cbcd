/*
 * Starts News_ar from a handler message that onCreate sends with zero delay, and finishes the
 * splash in onStop so it does not stay on the back stack. The static testFirstSplashtime is set on
 * the first launch in the process, but both branches send the same message.
 */
package com.norlevel.akhbaralgerie1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class SplashScreen extends Activity {

	private static final int STOPSPLASH = 0;
	/**
	 * Static, so it keeps its value across instances for the life of the process.
	 */
	private static boolean testFirstSplashtime = false;

	private static final long SPLASHTIME = 0;

	private Handler splashHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STOPSPLASH:
				try {
					Intent intent = new Intent(SplashScreen.this,News_ar.class);
					startActivity(intent);

					break;
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Erreur de Connexion Inrernet", Toast.LENGTH_LONG)
							.show();
				}
			}
			// The message reaches the base handler whether or not the start succeeded.
			super.handleMessage(msg);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_splash_screen);

		Message msg = new Message();
		msg.what = STOPSPLASH;
		if (!testFirstSplashtime) {

			splashHandler.sendMessageDelayed(msg, SPLASHTIME);

			testFirstSplashtime = true;

		} else {
			splashHandler.sendMessageDelayed(msg, SPLASHTIME);
		}

	}

	@Override
	protected void onStop() {

		super.onStop();
		// The splash finishes once it leaves the screen.
		finish();
	}

}
