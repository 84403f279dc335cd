/*
 * Shows a stored document group read-only and opens a chosen file in another app. onCreate takes a
 * FileModel from the launching intent, turns its paths into File objects and its names into
 * display labels, and hands both lists to FileListAdapter in a grid sized to the screen. openFile
 * builds a FileProvider content URI for a path, picks a MIME type from the file extension and
 * starts a viewer with read access granted. A banner ad is loaded into a container at start and
 * released on destroy.
 */
package com.obsania.documentkeeper.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.FileModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppConstants;
import unnamed.EditMode;
import unnamed.FileListAdapter;
import unnamed.FontApplier;

public class filemanager_Entery_view extends AppCompatActivity {

    public RecyclerView recyclerView;
    public FileListAdapter fileAdapter;

    /**
     * files and fileNames are parallel lists matched by index.
     */
    public ArrayList<File> files;
    public ArrayList<String> fileNames;

    public FileModel fileModel;

    public filemanager_Entery_view() {
    }

    public com.google.android.gms.ads.AdView mAdView;
    public FrameLayout mAdViewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filemanager_entry_view);

        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // Must be looked up before loadAd, which adds the banner to it.
        mAdViewContainer = (FrameLayout) findViewById(R.id.ad_view_container);

        loadAd();

        // Calling the Font Applier
        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        fontApplier.apply((ViewGroup)findViewById(android.R.id.content));

        EditMode mode = (EditMode) getIntent().getSerializableExtra("mode");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getColumnCount(getApplicationContext())));

        // The model is expected in the intent under "model"; its paths point at the stored copies.
        fileModel = (FileModel) getIntent().getSerializableExtra("model");
        files = new ArrayList<>();
        fileNames = new ArrayList<>();

        for (String path : fileModel.getFilePath()){
            files.add(new File(path));
        }

        // Stored names are used when present; otherwise each label is the text after the last
        // slash of its path, e.g. "/dir/.document_keeper/5000.pdf" becomes "5000.pdf".
        Iterator iterator;
        if (fileModel.getFileName() != null && !fileModel.getFileName().isEmpty()) {
            iterator = fileModel.getFileName().iterator();
        } else {
            iterator = fileModel.getFilePath().iterator();
        }
        while (iterator.hasNext()){
            String fileName = iterator.next() + "";
            String name = fileName.substring(fileName.lastIndexOf("/") + 1);
            fileNames.add(new String(name));
        }
        fileAdapter = new FileListAdapter(this, files, fileNames);
        // The adapter header is turned off for this read-only list.
        fileAdapter.setHasHeader(false);

        // The group's title becomes the toolbar title.
        getSupportActionBar().setTitle(fileModel.getTitle());
        recyclerView.setAdapter(fileAdapter);
        fileAdapter.notifyDataSetChanged();

    }

    /**
     * Same rule as the entry screen: the width in dp divided by 100, rounded down, so 392 dp gives
     * 3 columns.
     */
    public static int getColumnCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float columnWidthDp = 100;
        int columnCount = (int) (displayMetrics.widthPixels / density / columnWidthDp);
        return columnCount;
    }

    // Exit activity
    public void closeActivity(){

        // The banner is paused before the activity finishes; onDestroy releases it afterwards.
        if (mAdView != null) {
            mAdView.pause();
        }
        finish();
    }

    /**
     * The URI authority is the package name plus ".fprovider" and has to match a FileProvider
     * declared for the app; FileProvider rejects files outside the paths it is configured to
     * share.
     */
    public void openFile(String path) throws IOException {
        Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fprovider", new File(path));
        // The extension is read from the path and prefixed with a dot, e.g. "/dir/5000.docx" gives
        // ".docx", which maps to "application/msword". A path without an extension gives "." and
        // falls through to the any-type case.
        String extension = "." + MimeTypeMap.getFileExtensionFromUrl(path);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (extension.equals(".doc") || extension.equals(".docx")) {
            // Word document
            intent.setDataAndType(uri, "application/msword");
        }else if(extension.equals(".pdf"))
        {
            // PDF file
            intent.setDataAndType(uri, "application/pdf");
        }else if(extension.equals(".ppt") || extension.equals(".pptx"))
        {
            // Powerpoint file
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        }else if(extension.equals(".xls") || extension.equals(".xlsx"))
        {
            // Excel file
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        }else if(extension.equals(".zip") || extension.equals(".rar"))
        {
            // ZIP or RAR archive
            intent.setDataAndType(uri, extension.equals(".zip") ? "application/zip" : "application/x-rar-compressed");
        }else if(extension.equals(".rtf"))
        {
            // RTF file
            intent.setDataAndType(uri, "application/rtf");
        }else if(extension.equals(".wav") || extension.equals(".mp3"))
        {
            // WAV or MP3 audio file
            intent.setDataAndType(uri, extension.equals(".mp3") ? "audio/mpeg" : "audio/x-wav");
        }else if(extension.equals(".gif"))
        {
            // GIF file
            intent.setDataAndType(uri, "image/gif");
        }else if(extension.equals(".jpg") || extension.equals(".jpeg") || extension.equals(".png"))
        {
            // JPG or PNG file
            intent.setDataAndType(uri, extension.equals(".png") ? "image/png" : "image/jpeg");
        }else if(extension.equals(".txt"))
        {
            // Text file
            intent.setDataAndType(uri, "text/plain");
        }else if(extension.equals(".3gp") || extension.equals(".mpg") ||
                extension.equals(".mpeg") || extension.equals(".mpe") ||
                extension.equals(".mp4") || extension.equals(".avi"))
        {
            // Video files
            intent.setDataAndType(uri, "video/*");
        }else {
            // Unknown extensions are sent with a wildcard type, so any app that accepts the URI
            // may offer to open it.
            intent.setDataAndType(uri, "*/*");
        }
        // NEW_TASK starts the viewer in its own task, and the read grant lets it open the content
        // URI without storage permission.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
    public void loadAd(){


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The banner is built in code, sized to the screen width, then requested; the listener
        // hides it on failure and shows it once loaded.
        mAdView = new AdView(this);
        mAdView.setAdUnitId(AppConstants.AD_UNIT_ID);
        mAdViewContainer.addView(mAdView);


        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize(this);

        // Set the ad size on the ad view.
        mAdView.setAdSize(adSize);

        // Start loading the ad.
        mAdView.loadAd(adRequest);

        // Logic to show ad
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.

                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {


                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    public static AdSize getAdSize(AppCompatActivity activity) {
        // The width is the current configuration's screen width in dp, giving an adaptive banner
        // that fills it.
        return AdSize.forWidth(activity, activity.getResources().getConfiguration().screenWidthDp);
    }


    @Override
    public void onBackPressed() {
        // The banner is paused and finish is called before the default back handling runs.
        closeActivity();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.simplemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; other items go to the default handling.
        if (item.getItemId() == android.R.id.home)
        {
            closeActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed to release its resources when the activity ends.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
