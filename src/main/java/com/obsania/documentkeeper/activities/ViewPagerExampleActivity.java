/*
 * Full-screen image viewer. onCreate reads the intent extras, loads a banner ad and attaches a
 * TouchImageAdapter to the pager. The adapter creates one TouchImageView per path and loads the
 * file into it through the shared ImageLoader with ZiaApp.imageOptions. The pager adds and removes
 * these views as pages come into and leave its range.
 */
package com.obsania.documentkeeper.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obsania.documentkeeper.R;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.FontApplier;

/**
 * Full-screen image viewer. The "images" extra lists the file paths, one zoomable page each;
 * "imgpos" is the page shown first and "title" the toolbar title.
 */
public class ViewPagerExampleActivity extends AppCompatActivity {

    /**
     * Read from the "images" extra in onCreate. getCount and instantiateItem index it directly, so
     * it must be set before the adapter is attached.
     */
    public ArrayList<String> images;
    public ExtendedViewPager viewPager;
    /**
     * Must be found before loadAd, which adds adView to it.
     */
    public FrameLayout adContainer;
    public AdView adView;

    public static AdSize getAdSize(AppCompatActivity activity) {
        return AdSize.forWidth(activity, activity.getResources().getConfiguration().screenWidthDp);
    }

    /**
     * Only pauses the banner; onDestroy destroys it.
     */
    public void closeScreen() {
        if (adView != null) {
            adView.pause();
        }
        finish();
    }

    /**
     * The request goes out right after MobileAds.initialize, without waiting for its empty
     * callback. The listener shows the banner when it loads and removes it from the layout when
     * loading fails.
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
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            String title = getIntent().getStringExtra("title");
            // A missing "title" extra gives an empty title rather than a null one.
            getSupportActionBar().setTitle(title != null ? title : "");
        }

        adContainer = findViewById(R.id.ad_view_container);
        loadAd();

        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        fontApplier.apply(findViewById(android.R.id.content));

        // Read before setAdapter, because the adapter's getCount uses it at once.
        images = getIntent().getStringArrayListExtra("images");

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new TouchImageAdapter());
        // This runs after the adapter is set, so the pager knows the page count. ViewPager clamps
        // an index outside 0..count-1, and a missing "imgpos" starts at page 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("imgpos", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /** One TouchImageView page per path in images. */
    public class TouchImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        /**
         * A new TouchImageView is created each time a page comes into range, so no zoom state
         * carries over between visits.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(container.getContext());
            ImageLoader.getInstance().displayImage("file://" + images.get(position), imageView, ZiaApp.imageOptions);
            // MATCH_PARENT gives the view the full page size, and the view fits and centres its
            // image in its onSizeChanged.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The view itself is the page key, so isViewFromObject can compare by identity and
            // destroyItem can cast it back to a View.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
