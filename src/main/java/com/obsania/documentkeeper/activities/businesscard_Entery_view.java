/*
 * Shows one stored business card read-only. The card arrives as a serialized model in the
 * launching intent, its front and rear images are loaded from their stored file paths into two
 * previews, and a banner ad fills the ad container. Tapping a preview opens the image pager with
 * both sides, first showing the shared interstitial held by the application object when its ad
 * flag is "true" and an ad is loaded. onCreate sets the views and the model before onResume
 * attaches the tap listeners that read them. Leaving pauses the banner and onDestroy releases it.
 */
package com.obsania.documentkeeper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.BusinessCardsModel;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import unnamed.AppConstants;
import com.google.android.gms.ads.FullScreenContentCallback;
import unnamed.EditMode;
import unnamed.FontApplier;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.AdRequest;

public class businesscard_Entery_view extends AppCompatActivity {

    /**
     * Application singleton that holds the shared interstitial and the ad flag the preview
     * listeners consult.
     */
    public ZiaApp app;
    /**
     * Read from the "model" extra in onCreate; both listeners take its front and rear paths, so it
     * must be set before any tap.
     */
    public BusinessCardsModel businessCard;
    public ImageView frontPreview, rearPreview;
    public AdView adView;
    public FrameLayout adContainer;



    /**
     * The banner size follows the current configuration's screen width in dp, so a width change
     * gives a different size the next time loadAd runs.
     */
    public static AdSize getAdSize(AppCompatActivity activity) {
        return AdSize.forWidth(activity, activity.getResources().getConfiguration().screenWidthDp);
    }
    /**
     * Shared exit path for back and the toolbar home button: the banner is paused before the
     * activity finishes, and it is released later in onDestroy.
     */
    public void closeScreen() {
        if (adView != null) {
            adView.pause();
        }
        finish();
    }
    public void loadAd() {
        // The initialization listener does nothing, so the banner request below goes out without
        // waiting for initialization to finish.
        MobileAds.initialize(businesscard_Entery_view.this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        adView = new AdView(businesscard_Entery_view.this);
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(businesscard_Entery_view.this);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);



        // Only load outcomes change anything: a failed load hides the banner so the container
        // shows no empty slot, and a successful load makes it visible; the other callbacks are
        // empty.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adLoadError) {

                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdOpened() {

            }
        });
    }
    @Override
    public void onBackPressed() {
        closeScreen();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.businesscard_entry_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The title starts as the generic add-card string and is replaced by the card's own title
        // once the model is read below.
        getSupportActionBar().setTitle(getResources().getString(R.string.add_businesscards));
        app = ZiaApp.getInstance();
        adContainer = findViewById(R.id.ad_view_container);
        loadAd();
        if(ZiaApp.getInstance().firstInterstitialAd == null) {     // Check if the interstitial ad is null or not and load if it is already null

            ZiaApp.getInstance().loadFirstInterstitial();
        }
        EditMode mode = (EditMode) getIntent().getSerializableExtra("mode");


        frontPreview =  findViewById(R.id.front_preview);
        rearPreview = findViewById(R.id.rear_preview);

        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);

        fontApplier.apply(rootView);


            businessCard = (BusinessCardsModel) getIntent().getSerializableExtra("model");
            getSupportActionBar().setTitle(businessCard.getTitle());
            ImageLoader.getInstance().displayImage("file:///" + businessCard.getFrontPath(), frontPreview, ZiaApp.imageOptions);
            ImageLoader.getInstance().displayImage("file:///" + businessCard.getRearPath(), rearPreview, ZiaApp.imageOptions);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.simplemenu, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached here, after onCreate has set the previews and the model; each
        // resume installs new instances that replace the previous ones.
        frontPreview.setOnClickListener(new FrontPreviewListener());
        rearPreview.setOnClickListener(new RearPreviewListener());
    }

    /**
     * Opens the pager with the front image at position 0 and the rear at position 1, so "imgpos" 0
     * shows the tapped side first.
     */
    public class FrontPreviewListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ArrayList<String> imagePaths = new ArrayList<>();

            imagePaths.add(businessCard.getFrontPath());
            imagePaths.add(businessCard.getRearPath());

            Intent i = new Intent(getApplicationContext(), ViewPagerExampleActivity.class);
            i.putExtra("images", imagePaths);
            i.putExtra("imgpos", 0);
            i.putExtra("title", "Front Preview ");
            try {
                // The interstitial is shown only when the flag is the string "true" and an ad is
                // loaded; otherwise the pager starts at once. After showing, dismissal sets the
                // flag to "false", calls resetAdFlagDelayed and starts the pager, while a failed
                // show starts the pager directly.
                if (app.getAdFlag().equals("true")) {

                    if (app.firstInterstitialAd != null) {
                        app.firstInterstitialAd.show(businesscard_Entery_view.this);
                        app.firstInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                app.setAdFlag("false");
                                app.resetAdFlagDelayed();
                                startActivity(i);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                startActivity(i);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the shared field stops this ad from being shown again
                                // and lets the next screen's onCreate see null and load a new one.
                                app.firstInterstitialAd = null;
                            }
                        });
                    } else
                    {
                        startActivity(i);
                    }
                } else
                {
                    startActivity(i);
                }
            } catch (Exception e) {
                // An exception while choosing or starting is only logged, so the tap may then open
                // nothing.
                Log.e("Error", String.valueOf(e));
            }
        }
    }

    /**
     * Mirror of the front listener with the order reversed: rear at position 0 and front at 1, so
     * "imgpos" 0 again points at the tapped side.
     */
    public class RearPreviewListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ArrayList<String> imagePaths = new ArrayList<>();

            imagePaths.add(businessCard.getRearPath());
            imagePaths.add(businessCard.getFrontPath());

            Intent i = new Intent(getApplicationContext(), ViewPagerExampleActivity.class);
            i.putExtra("images", imagePaths);
            i.putExtra("imgpos", 0);
            i.putExtra("title", "Rear Preview ");
            try {
                // Same gating as the front listener: a "true" flag plus a loaded ad shows the
                // interstitial before the pager, and any other case opens the pager directly.
                if (app.getAdFlag().equals("true")) {

                    if (app.firstInterstitialAd != null) {
                        app.firstInterstitialAd.show(businesscard_Entery_view.this);
                        app.firstInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                app.setAdFlag("false");
                                app.resetAdFlagDelayed();
                                startActivity(i);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                startActivity(i);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                app.firstInterstitialAd = null;
                            }
                        });
                    } else
                    {
                        startActivity(i);
                    }
                } else
                {
                    startActivity(i);
                }
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e));
            }
        }
    }
}
