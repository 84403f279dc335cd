/*
 * Displays a stored document read-only. The DocumentModel from the "model" extra supplies the
 * toolbar title and a list of file paths, which become File objects in a grid whose column count
 * follows the screen width. On create, a banner ad loads into the ad container and the shared
 * first interstitial is loaded if none is held. Leaving pauses the banner before finishing, and
 * onDestroy releases it.
 */
package com.obsania.documentkeeper.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.DocumentModel;

import java.io.File;
import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import unnamed.AppConstants;
import unnamed.DocumentViewAdapter;
import unnamed.EditMode;
import unnamed.FontApplier;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.AdRequest;

public class document_Entery_view extends AppCompatActivity {

    public DocumentViewAdapter adapter;
    /**
     * Starts as an empty list and is replaced in onCreate by the document's files.
     */
    public ArrayList<File> files = new ArrayList<>();
    public RecyclerView recyclerView;
    public DocumentModel document;
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * Columns are whole 100 dp strips of the screen width, truncated: a screen 360 dp wide gives 3
     * columns.
     */
    public static int getGridColumns(Context context) {

        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        int screenWidthDp = (int) ((metrics.widthPixels / metrics.density));


        return screenWidthDp / 100;
    }
    /**
     * The banner width is the current configuration's screen width in dp.
     */
    public static AdSize getAdSize(AppCompatActivity activity) {
        return AdSize.forWidth(activity, activity.getResources().getConfiguration().screenWidthDp);
    }
    public void closeScreen() {
        if (adView != null) {
            adView.pause();
        }
        finish();
    }
    /**
     * The banner is created, added to the container, sized and loaded without waiting for
     * initialization; it is hidden when its load fails and shown when it loads.
     */
    public void loadAd() {
        MobileAds.initialize(document_Entery_view.this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        adView = new AdView(document_Entery_view.this);
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(document_Entery_view.this);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);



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
        setContentView(R.layout.activity_document_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        adContainer = findViewById(R.id.ad_view_container);
        loadAd();
        if(ZiaApp.getInstance().firstInterstitialAd == null) {     // Check if the interstitial ad is null or not and load if it is already null

            ZiaApp.getInstance().loadFirstInterstitial();
        }
        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        ViewGroup rootView = findViewById(android.R.id.content);

        fontApplier.apply(rootView);
        EditMode mode = (EditMode) getIntent().getSerializableExtra("mode");


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(document_Entery_view.this,getGridColumns(getApplicationContext())));

        // The "model" extra is required here, and each stored path becomes a File in its stored
        // order.
        document = (DocumentModel) getIntent().getSerializableExtra("model");
        files = new ArrayList<>();
        for (String src : document.getFilePath()) {
            files.add(new File(src));
        }

        // The adapter receives this activity as both of its first two arguments, and its header is
        // hidden.
        adapter = new DocumentViewAdapter(document_Entery_view.this, this, files);
        adapter.setHeaderVisible(false);
        getSupportActionBar().setTitle(document.getTitle());

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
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
            // Home goes through closeScreen, so the banner is paused before the activity finishes.
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
