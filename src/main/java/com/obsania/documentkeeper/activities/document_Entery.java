/*
 * Creates, edits or displays a titled document made of image files, with the "mode" extra choosing
 * NEW, EDIT or VIEW. Picked images are merged into the files list and shown in a grid. Saving
 * copies every file into a hidden folder under the app's external files directory, serializes a
 * new DocumentModel with Gson and writes it to DataStore. In EDIT mode the old entry is removed
 * first and its files are deleted once the new entry is written, while a failed copy or store
 * deletes the new copies. A banner ad loads on create, and a third interstitial is loaded on
 * create and shown after a successful save.
 */
package com.obsania.documentkeeper.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.DocumentModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import unnamed.AppConstants;
import unnamed.DataStore;
import unnamed.DocumentEntryAdapter;
import unnamed.EditMode;
import unnamed.EntryType;
import unnamed.FontApplier;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.ImagePicker;
import unnamed.PrefsHelper;

public class document_Entery extends AppCompatActivity {


    public ZiaApp app;
    /**
     * Files shown in the grid and copied on save; onCreate creates it in every mode, and the
     * picker result only adds to it.
     */
    public ArrayList<File> files;
    public RecyclerView recyclerView;

    /**
     * Read from the "mode" extra; it picks the setup in onCreate, the storage branch in
     * saveDocument and whether Save is offered.
     */
    public EditMode mode;
    public EditText titleField;
    public ProgressBar progressBar;
    public DocumentEntryAdapter adapter;
    public DocumentModel document;
    /**
     * In EDIT mode, the absolute paths of the files the stored document pointed to; they are
     * deleted only after the replacement entry has been written.
     */
    public ArrayList<String> tempFilePaths;
    /**
     * The last picker result, handed back to the picker as its origin the next time it opens.
     */
    public ArrayList<Image> selectedImages;
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * Columns are whole 100 dp strips of the screen width: 1080 px at density 2.625 is 411 dp
     * after truncation, which gives 4 columns.
     */
    public static int getGridColumns(Context context) {

        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        int screenWidthDp = (int) ((metrics.widthPixels / metrics.density));


        return screenWidthDp / 100;
    }
    public static AdSize getAdSize(AppCompatActivity activity) {
        return AdSize.forWidth(activity, activity.getResources().getConfiguration().screenWidthDp);
    }
    /**
     * getCurrentFocus is null when nothing has focus, so the keyboard is hidden only when a
     * focused view can supply a window token.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public void closeScreen() {
        if (adView != null) {
            adView.pause();
        }
        finish();
    }
    /**
     * Sets up the picker for folder browsing and multiple selection, with a limit of 50 and a
     * camera entry; the result returns to onActivityResult under request code 1001.
     */
    public void openImagePicker() {


        ImagePicker picker = ImagePicker.create(this);
        picker.folderMode(true);
        picker.limit(50);
        picker.multiple();
        picker.showCamera(true);
        picker.folderTitle(getString(R.string.camera));
        picker.origin(selectedImages);
        picker.start(1001);
    }
    /**
     * Only files that still exist are deleted, and the list is cleared afterwards, so a second
     * call deletes nothing.
     */
    public void deleteTempFiles() {
        for (int i = 0; i < tempFilePaths.size(); i++) {
            String path = tempFilePaths.get(i);
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }



        }

        tempFilePaths.clear();
    }
    /**
     * The save path runs in order: validate the title, copy every file, check that all copies
     * succeeded, then store; DataStore is written only after every copy has succeeded.
     */
    public void saveDocument() {
        hideKeyboard();


        String title = titleField.getText().toString().trim();


        // A title made only of spaces trims to empty and is rejected here, before any copy is
        // made.
        if (title.isEmpty()) {
            SweetAlertDialog dialog = new SweetAlertDialog(document_Entery.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText("Oops...");
            dialog.setContentText("Empty field!");
            dialog.show();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setClickable(false);

        DocumentModel updatedAppData = new DocumentModel();
        // Every save takes a new id from the current time in milliseconds, so in EDIT mode the
        // stored entry is replaced by one with a different id rather than updated in place.
        updatedAppData.setId(String.valueOf(System.currentTimeMillis()));
        updatedAppData.setTitle(titleField.getText().toString().trim());

        ArrayList<String> fileList = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            // Files are copied even when they already sit in the app folder, so an edited document
            // always points at fresh copies; a failed copy shows up as null in fileList.
            fileList.add(copyToAppStorage(files.get(i).getAbsolutePath()));
        }
        updatedAppData.setFilePath(fileList);

        Gson jsonSerializer = new Gson();
        String json = jsonSerializer.toJson(updatedAppData);

        try {
            // One null is enough to abort the whole save through the catch block below.
            if (fileList.contains(null)) {
                throw new IOException("An image could not be copied");
            }
            DataStore dataStore = new DataStore(document_Entery.this);

            if (mode == EditMode.NEW) {
                dataStore.add(EntryType.Document, new JSONObject(json));
                progressBar.setVisibility(View.GONE);
            } else if (mode == EditMode.EDIT) {
                // The old entry is removed first; when remove reports false nothing is added, and
                // the IllegalStateException sends control to the cleanup below.
                if (dataStore.remove(EntryType.Document, document.getId())) {
                    dataStore.add(EntryType.Document, new JSONObject(json));
                    progressBar.setVisibility(View.GONE);
                    // Deletes the files the old entry referenced, which the new copies in fileList
                    // have replaced.
                    deleteTempFiles();
                } else {
                    throw new IllegalStateException("The document to replace is not stored");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was stored: the new copies go, the originals stay and the user is told.
            for (String path : fileList) {
                if (path != null) {
                    new File(path).delete();
                }
            }
            progressBar.setVisibility(View.GONE);
            SweetAlertDialog dialog = new SweetAlertDialog(document_Entery.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText("Oops...");
            dialog.setContentText("Your data is not saved!");
            dialog.show();
            return;
        }
        // These steps run once the document is stored.
        PrefsHelper.putString(getApplicationContext(), AppConstants.KEY_DATA_SAVED, "yes");
        // Shows the interstitial loaded in onCreate through the application object.
        app.showInterstitial(this);
        SweetAlertDialog dialog = new SweetAlertDialog(document_Entery.this, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText("Saved");
        dialog.setContentText("Your data is saved!");
        dialog.setConfirmText("OK");
        // Only confirming the success dialog closes the screen, so the user sees the result before
        // leaving.
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                closeScreen();
            }
        });
        dialog.show();
    }




    /**
     * Same banner setup as the viewing screens: initialization is not awaited, the banner takes
     * the screen width, is hidden when its load fails and is shown when it loads.
     */
    public void loadAd() {
        MobileAds.initialize(document_Entery.this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        adView = new AdView(document_Entery.this);
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(document_Entery.this);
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




    /**
     * Copies to a hidden folder under the app's external files directory. The file name is the
     * current time in milliseconds with a .png extension. A copy that fails gives null.
     */
    public String copyToAppStorage(String oldPath) {
        long ts = System.currentTimeMillis();
        File file = new File(getExternalFilesDir(null).getAbsolutePath() + "/.document_keeper/", Long.toString(ts) + ".png");
        // Files copied within the same millisecond would share a name, so move on to a free one.
        while (file.exists()) {
            // For example, with 1000.png and 1001.png already present, the loop settles on
            // 1002.png.
            file = new File(file.getParentFile(), Long.toString(++ts) + ".png");
        }

        if (!file.exists()) {
            // mkdirs creates the hidden folder on first use and leaves an existing folder as it
            // is.
            file.getParentFile().mkdirs();
        }


        try {
            FileInputStream fileInputStream = new FileInputStream(new File(oldPath));
            FileOutputStream fileOutputStream = new FileOutputStream(file);


            // Copies in 512-byte chunks; read returns -1 at the end of input, which ends the loop,
            // and each write takes only the len bytes actually read.
            byte buf[] = new byte[512];
            int len;
            while ((len = fileInputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, len);
            }

            fileInputStream.close();
            fileOutputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing source, or an output that cannot be opened, gives null.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // A failure partway through removes the partial output before returning null, so no
            // incomplete copy is left behind for a path that saveDocument only sees as null.
            file.delete();
            return null;
        }

        return file.getAbsolutePath();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the code passed in openImagePicker; a cancelled pick or missing data leaves
        // files unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            selectedImages = (ArrayList<Image>) ImagePicker.getImages(data);

            try {
                for (int i = 0; i < selectedImages.size(); i++) {

                    // File equality compares paths, so an image already in the list is not added
                    // twice; images deselected in the picker stay in files.
                    if (!files.contains(new File(selectedImages.get(i).getPath()))) {
                        files.add(new File(selectedImages.get(i).getPath()));
                    }

                }
                // Every result installs a new adapter with the header shown instead of updating
                // the old one.
                adapter = new DocumentEntryAdapter(document_Entery.this, files);
                adapter.setShowHeader(true);

                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }



        }
    }


    @Override
    public void onBackPressed() {
        closeScreen();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        // Both lists are created before the mode branches and before saveDocument or
        // deleteTempFiles can use them.
        selectedImages = new ArrayList<>();
        tempFilePaths = new ArrayList<>();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.add_docs));

        app = ZiaApp.getInstance();
        adContainer = findViewById(R.id.ad_view_container);
        loadAd();
        // Loads the interstitial that saveDocument shows after a successful store.
        app.loadThirdInterstitial();
        mode = (EditMode) getIntent().getSerializableExtra("mode");
        progressBar = findViewById(R.id.mprogressBar);
        titleField = findViewById(R.id.etTitle);
        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);

        fontApplier.apply(rootView);
        // Focusing the title moves the cursor to the end of its text.
        titleField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleField.setSelection(titleField.getText().length());
                    // edittext is focused

                }
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(document_Entery.this, getGridColumns(getApplicationContext())));


        // VIEW mode loads the stored paths, hides the header and makes the title read-only by
        // removing its key listener.
        if (mode == EditMode.VIEW) {
            document = (DocumentModel) getIntent().getSerializableExtra("model");
            files = new ArrayList<>();
            for (String src : document.getFilePath()) {
                files.add(new File(src));
            }
            adapter = new DocumentEntryAdapter(document_Entery.this, files);
            adapter.setShowHeader(false);
            titleField.setText(document.getTitle());
            titleField.setKeyListener(null);

        } else if (mode == EditMode.NEW) {

            // NEW mode starts with an empty file list and the header shown.
            files = new ArrayList<>();
            adapter = new DocumentEntryAdapter(document_Entery.this, files);
            adapter.setShowHeader(true);

        } else if (mode == EditMode.EDIT) {
            document = (DocumentModel) getIntent().getSerializableExtra("model");
            files = new ArrayList<>();
            for (String src : document.getFilePath()) {
                files.add(new File(src));
            }
            // EDIT mode records the original paths, so a successful save can delete them after the
            // copies are stored.
            for (int i = 0; i < files.size(); i++) {
                tempFilePaths.add(files.get(i).getAbsolutePath());
            }
            adapter = new DocumentEntryAdapter(document_Entery.this, files);
            adapter.setShowHeader(true);
            titleField.setText(document.getTitle());
            titleField.setSelection(document.getTitle().length());

        }

        // The adapter built by the mode branch above is attached once here.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Only NEW and EDIT store anything, so only they offer Save.
        menu.findItem(R.id.action_save).setVisible(mode == EditMode.NEW || mode == EditMode.EDIT);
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

        // Home closes the screen. Save runs the full save path, which closes the screen itself
        // only after the user confirms the success dialog.
        switch (id) {
            case android.R.id.home:
                closeScreen();
                return true;

            case R.id.action_save:

                saveDocument();
                return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
