/*
 * Shows the splash layout, sets the app's ad flag to "true" and, on Android 8 and later, registers
 * the notification channel. After a 3-second delay it opens FingerprintActivity when
 * "is_password_set" is false, or LoginActivityN when it is true, and then finishes. The delayed
 * task is posted on a main-looper handler, which onDestroy clears.
 */
package com.obsania.documentkeeper.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.obsania.documentkeeper.R;

import unnamed.FontApplier;
import unnamed.PrefsHelper;

public class Splash extends AppCompatActivity {


    /* Application API */
    public ZiaApp app;
    /**
     * The handler is kept as a field so that onDestroy can remove the pending task. Because it is
     * bound to the main looper, the task runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        app = ZiaApp.getInstance();
        app.setAdFlag("true");
        // create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later needs a channel before it will post notifications; registering
            // an id that already exists does not create a duplicate.
            NotificationChannel serviceChannel = new NotificationChannel(ZiaApp.notificationChannelId,
                    "Documentkeeper",
                    NotificationManager.IMPORTANCE_HIGH);
            serviceChannel.setDescription("for Backup");
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        ViewGroup root = findViewById(android.R.id.content);
        fontApplier.apply(root);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Together the two branches cover both values of the flag, so exactly one screen
                // is opened.
                if(!PrefsHelper.getBoolean(getApplicationContext(), "is_password_set")){
                    /* call on Fingerprint activity. */
                    Intent intent = new Intent(Splash.this, FingerprintActivity.class);
                    startActivity(intent);
                } else if(PrefsHelper.getBoolean(getApplicationContext(), "is_password_set")){
                    /* call on login activity.*/
                    Intent intent = new Intent(Splash.this, LoginActivityN.class);
                    startActivity(intent);
                }
                // Finishing the splash means pressing back on the next screen does not return
                // here.
                finish();
            }
        }, 3000);
    }

    @Override
    public void onDestroy() {
        // A splash left before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
