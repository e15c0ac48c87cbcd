/*
 * Shows a splash layout, then opens News_ar after a delay delivered as a Handler message. The
 * first splash in the process waits 1500 ms and later ones wait 1000 ms, tracked by the static
 * testFirstSplashtime.
 */
package com.norlevel.akhbarmaroc1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class SplashScreen extends Activity {

    private static final int STOPSPLASH = 0;
    private static final long SPLASHTIME = 1500;
    /**
     * Static, so it survives this activity and resets only when the process restarts.
     */
    private static boolean testFirstSplashtime = false;


    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If starting News_ar throws, a long toast is shown and the splash stays on screen.
            switch (msg.what) {
                case STOPSPLASH:
                    try {
                        Intent intent = new Intent(SplashScreen.this, News_ar.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Erreur de Connexion Inrernet", Toast.LENGTH_LONG).show();

                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_splash_screen);
        Message msg = new Message();
        msg.what = STOPSPLASH;
        // With SPLASHTIME at 1500, the first splash waits 1500 ms and later ones wait 1500 - 500 =
        // 1000 ms.
        if (testFirstSplashtime == false) {
            splashHandler.sendMessageDelayed(msg, SPLASHTIME);
            testFirstSplashtime = true;
        } else {
            splashHandler.sendMessageDelayed(msg, SPLASHTIME-500);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop takes the splash off the back stack once News_ar covers it. A splash
        // left before its delay ends drops its message, so News_ar does not open later on its own.
        splashHandler.removeMessages(STOPSPLASH);
        finish();
    }





}
