/*
 * Shows a stored note read-only. onCreate reads the serialized note from the "model" extra, wraps
 * each stored path in a File for a header-less grid adapter, puts the title in the toolbar and the
 * description in a text view, and starts the banner ad. If the app holds no first interstitial, it
 * also asks for one. The copy icon puts the description on the clipboard, and the share menu item
 * sends the title and description as plain text. closeActivity pauses the banner and finishes, and
 * onDestroy destroys it.
 */
package com.obsania.documentkeeper.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.PersonalNoteModel;

import java.io.File;
import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import unnamed.AppConstants;
import unnamed.EditMode;
import unnamed.DocumentAdapter;
import unnamed.FontApplier;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class SecretNotes_Entery_View extends AppCompatActivity {


    public RecyclerView recyclerView;
    public DocumentAdapter adapter;
    public ArrayList<File> files;
    public PersonalNoteModel note;
    public TextView descriptionView;
    public ImageView copyButton;
    public View.OnClickListener copyClickListener;

    /**
     * Converts the screen width from pixels to dp and allows 100 dp per grid cell, truncating the
     * result; for example 1080 px at density 2.75 is about 392.7 dp, giving 3.92 and so 3 columns.
     */
    public static int getSpanCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidth = displayMetrics.widthPixels;
        float cellWidth = 100;
        return (int) (screenWidth / displayMetrics.density / cellWidth);
    }

    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Determine the size of the AdView based on the current screen width.
     *
     * @param activity An activity to access the window manager and display metrics.
     * @return The AdSize of the banner ad.
     */
    public static AdSize getAdSize(AppCompatActivity activity) {
        // The width is taken in dp from the current configuration, which is the unit the ad size
        // is built from, rather than in raw pixels.
        Configuration configuration = activity.getResources().getConfiguration();

        int screenWidthDp = configuration.screenWidthDp;

        return AdSize.forWidth(activity,screenWidthDp);
    }

    /**
     * Only pauses the banner; the destroy call happens in onDestroy, which finishing leads to.
     * Both the back key and the toolbar home button come through here.
     */
    public void closeActivity() {
        // Destroy Ad before closing.
        if(adView != null) { adView.pause(); }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretnotes_view);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) { getSupportActionBar().setDisplayHomeAsUpEnabled(true); }
        adContainer = findViewById(R.id.ad_view_container);
        loadAd();
        // A new interstitial is requested only when none is held, so reopening this screen does
        // not start a second load.
        if (ZiaApp.getInstance().firstInterstitialAd == null) {
            ZiaApp.getInstance().loadFirstInterstitial();
        }
        EditMode mode = (EditMode) getIntent().getSerializableExtra("mode");

        descriptionView = findViewById(R.id.etDescription);
        copyButton = findViewById(R.id.copy_det);

        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        ViewGroup root = findViewById(android.R.id.content);
        fontApplier.apply(root);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount(getApplicationContext())));
        // The activity expects a PersonalNoteModel under "model". Its paths are wrapped as Files
        // without checking that they exist.
        note = (PersonalNoteModel) getIntent().getSerializableExtra("model");
        files = new ArrayList<>();
        for (String path : note.getFilePath()) {
            files.add(new File(path));
        }
        adapter = new DocumentAdapter(this, SecretNotes_Entery_View.this, files);
        // The header is hidden because this screen cannot change the attachments;
        // SecretNotes_Entery shows it only in NEW and EDIT mode.
        adapter.setShowHeader(false);
        getSupportActionBar().setTitle(note.getTitle());
        descriptionView.setText(note.getDescription());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        /* Setup the OnClickListener for the Copy Icon */
        copyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipData clipData = null; String txtData;
                ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                switch (view.getId()) {
                    case R.id.copy_det: {
                        // Appending "" turns the CharSequence from getText into a String.
                        txtData = descriptionView.getText() + "";
                        clipData = ClipData.newPlainText("Details", txtData);
                        // And finally, set the clipboard contents.
                        Toast.makeText(getApplicationContext(), "Details Copied", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                clipboard.setPrimaryClip(clipData);
            }
        };
        copyButton.setOnClickListener(copyClickListener);
    }
    public void loadAd() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        adView = new AdView(this);
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        // The view is added to its container before its size and request are set. The listener
        // below shows it when an ad loads and hides it when loading fails.
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize =  getAdSize(this);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        // Set an AdListener on the AdView to listen to the ad's loading lifecycle events.
        adView.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adView.setVisibility(View.VISIBLE);
            }

            // Hiding the view on failure keeps an empty banner from taking up room.
            @Override public void onAdFailedToLoad(LoadAdError adError) {
                // Hide adBanner
                adView.setVisibility(View.GONE);
            }

            @Override public void onAdImpression() { }

            @Override public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override public void onAdClosed() { }

        });
    }

    @Override
    public void onBackPressed() {
        // closeActivity pauses the banner and finishes before the default back handling runs.
        closeActivity();
        super.onBackPressed();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.commanmain, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home: {
                closeActivity();
                return true;
            }
            case R.id.action_share: {
                // Share Code
                // The shared text holds only title and description; the attached images are not
                // sent.
                String details = "Title :" + this.note.getTitle() +
                        "\nDetails :" + this.note.getDescription();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);

                // A store link built from the running package name follows the note text.
                intent.putExtra(Intent.EXTRA_TEXT, details+ "\n\nDigital Document Keeper :"
                        + "\nhttps://play.google.com/store/apps/details?id="
                        + getApplicationContext().getPackageName());

                // The text/plain type matches the EXTRA_TEXT payload, so apps that accept plain
                // text can receive the share.
                intent.setType("text/plain");
                startActivity(intent);
                return true;
            }
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Destroying the banner here releases it once the screen goes away, whichever path closed
        // it.
        if (adView != null) { adView.destroy(); }
        super.onDestroy();
    }
}
