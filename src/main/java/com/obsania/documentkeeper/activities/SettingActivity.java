/*
 * A settings screen that opens the password screen or starts a manual backup. In onCreate it loads
 * a banner ad, applies the font and registers backupReceiver for BACKUP_ACTION. The backup button
 * writes two preferences and then sends a broadcast limited to this package, which reaches that
 * receiver with this activity as its context. The receiver stays registered from onCreate until
 * onDestroy, which unregisters it and destroys the ad.
 */
package com.obsania.documentkeeper.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.obsania.documentkeeper.Broadcast.DailyUpdateReciever;
import com.obsania.documentkeeper.R;

import unnamed.AppConstants;
import unnamed.FontApplier;
import unnamed.PrefsHelper;

/**
 * Settings: change the password, or start a backup to Google Drive. The backup is done by a
 * DailyUpdateReciever registered with this screen, which zips the data folder and enqueues the
 * upload.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Both the IntentFilter in onCreate and the Intent in startBackup use this action, so the two
     * must stay equal for the broadcast to reach backupReceiver.
     */
    public static final String BACKUP_ACTION = "com.obsania.documentkeeper.action.BACKUP";

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it receives broadcasts
     * only while this screen exists.
     */
    public DailyUpdateReciever backupReceiver;
    /**
     * Must be found before loadAd runs, because loadAd adds adView to it.
     */
    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Builds the banner size from the screen width in dp, read from the current configuration.
     */
    public static AdSize getAdSize(AppCompatActivity activity) {
        return AdSize.forWidth(activity, activity.getResources().getConfiguration().screenWidthDp);
    }

    /**
     * Only pauses the banner; destroying it is left to onDestroy.
     */
    public void closeScreen() {
        if (adView != null) {
            adView.pause();
        }
        finish();
    }

    /**
     * The ad request is sent right after MobileAds.initialize, without waiting for its empty
     * completion callback. The size is set before loadAd, and the listener shows the banner on
     * success and hides it on failure.
     */
    public void loadAd() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = new AdView(this);
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize(this));
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // GONE also frees the banner's layout space, so a failed load leaves no empty
                // strip.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Marks a backup as requested (the receiver backs up only while the state is set; the upload
     * worker sets both prefs back to "Default_Value" when done) and sends the broadcast.
     */
    public void startBackup() {
        // The preferences are written before the broadcast is sent, so the receiver finds the
        // state already set to "yes" when it runs.
        PrefsHelper.putString(getApplicationContext(), AppConstants.backupStateKey, "yes");
        PrefsHelper.putString(getApplicationContext(), AppConstants.backupTypeKey, "manual");
        Intent intent = new Intent(BACKUP_ACTION);
        // Restricting the Intent to this package means only this app's receivers get it.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the title and up arrow are set only when it
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Settings");
        }

        adContainer = findViewById(R.id.ad_view_container);
        loadAd();

        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        fontApplier.apply(findViewById(android.R.id.content));

        // The receiver casts its context to Activity (for its progress dialog and background
        // task), so it always gets this activity, whichever context the broadcast comes with
        // (Robolectric passes the sender's base context, not the registering activity).
        backupReceiver = new DailyUpdateReciever() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(SettingActivity.this, intent);
            }
        };
        IntentFilter filter = new IntentFilter(BACKUP_ACTION);
        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so older versions use the two-argument
        // registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(backupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(backupReceiver, filter);
        }

        Button changePwdButton = findViewById(R.id.btnChangePwd);
        changePwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ChnagePwdActivity.class));
            }
        });

        Button backupButton = findViewById(R.id.btnBackup);
        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBackup();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        closeScreen();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(backupReceiver);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
