package com.obsania.documentkeeper.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Configuration;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import unnamed.AppConstants;

/**
 * The application: initialises the image loader, and holds the interstitial ads and the ad flag
 * that the screens share. WorkManager takes its configuration from here on first use.
 */
public class ZiaApp extends Application implements Configuration.Provider {

    /** Delay after which a dismissed interstitial lets the next one show again. */
    private static final long AD_FLAG_RESET_DELAY_MS = 30000;

    public static DisplayImageOptions imageOptions;
    // Id of the notification channel that Splash creates and the backup worker posts to.
    public static String notificationChannelId = "documentkeeper_backup";

    /**
     * This is set in onCreate, so getInstance returns null before the application is created.
     */
    private static ZiaApp instance;

    // Loaded interstitials; null while none is loaded (the ads stand-in never loads one).
    public InterstitialAd firstInterstitialAd, secondInterstitialAd;

    // "true" while an interstitial may be shown; "false" for a while after one was dismissed.
    private String adFlag = "true";

    public static ZiaApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored first, so screens that call getInstance find it.
        instance = this;
        // The loader must be initialised before any displayImage call, and Application.onCreate
        // runs before any activity.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // considerExifParams applies the EXIF orientation, so rotated camera photos display
        // upright.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public String getAdFlag() {
        return adFlag;
    }

    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    /** Sets the ad flag back to "true" on the main thread after AD_FLAG_RESET_DELAY_MS. */
    public void resetAdFlagDelayed() {
        // The reset runs on the main thread, the same thread where showInterstitial reads the
        // flag.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adFlag = "true";
            }
        }, AD_FLAG_RESET_DELAY_MS);
    }

    /** Loads the interstitial shown before the viewers open. */
    public void loadFirstInterstitial() {
        InterstitialAd.load(this, AppConstants.FIRST_INTERSTITIAL_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Only success is handled; on failure the field keeps whatever it held
                        // before.
                        firstInterstitialAd = interstitialAd;
                    }
                });
    }

    /** Loads the interstitial that list_document shows before an editor or viewer opens. */
    public void loadSecondInterstitial() {
        InterstitialAd.load(this, AppConstants.SECOND_INTERSTITIAL_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        secondInterstitialAd = interstitialAd;
                    }
                });
    }

    /**
     * Loads the interstitial that the editors show after a save through showInterstitial, which
     * shows firstInterstitialAd, so it is stored there.
     */
    public void loadThirdInterstitial() {
        InterstitialAd.load(this, AppConstants.THIRD_INTERSTITIAL_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // This shares the slot with loadFirstInterstitial, so if both are loading,
                        // the one that finishes last stays.
                        firstInterstitialAd = interstitialAd;
                    }
                });
    }

    /**
     * Shows firstInterstitialAd over the activity when one is loaded and the ad flag is "true".
     * A shown ad is used up; a dismissed one turns the flag off until resetAdFlagDelayed resets it.
     */
    public void showInterstitial(Activity activity) {
        // Nothing is shown when no ad is loaded or during the 30 s (30000 ms) after a dismissal.
        if (firstInterstitialAd != null && getAdFlag().equals("true")) {
            firstInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // The ad is cleared once shown, so later calls show nothing until a new one
                    // loads.
                    firstInterstitialAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Dismissal turns the flag off; resetAdFlagDelayed turns it back on after
                    // AD_FLAG_RESET_DELAY_MS.
                    setAdFlag("false");
                    resetAdFlagDelayed();
                }
            });
            firstInterstitialAd.show(activity);
        }
    }
}
