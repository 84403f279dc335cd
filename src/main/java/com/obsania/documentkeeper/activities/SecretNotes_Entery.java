package com.obsania.documentkeeper.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.obsania.documentkeeper.dbmodel.PersonalNoteModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import unnamed.AppConstants;
import unnamed.DataStore;
import unnamed.EditMode;
import unnamed.EntryType;
import unnamed.DocumentAdapter;
import unnamed.FontApplier;
import unnamed.ImagePicker;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.gson.Gson;
import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.PrefsHelper;

/*
 * Class: SecretNotes_Entery
 * <p/>
 * Responsibility: It provides the screen to create, edit or view a secret note with its attached images.
 * 
 */

public class SecretNotes_Entery extends AppCompatActivity {


    public RecyclerView recyclerView;
    public DocumentAdapter adapter;
    public ArrayList<Image> images = new ArrayList<>();
    public ArrayList<String> tempPaths =new ArrayList<>();

    public ArrayList<File> selectedFiles;

    public EditText titleField, descriptionField;

    public PersonalNoteModel note;


    public EditMode mode;

    public ProgressBar progressBar;

    public ZiaApp app;

    /* Other */
    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Number of grid columns for the preview list, one per 100 dp of screen width. A 1080 px wide
     * screen at density 3.0 is 360 dp, so 360 / 100 gives 3 columns after truncation. A screen
     * narrower than 100 dp gives 0, which GridLayoutManager rejects.
     */
    public static int getSpanCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidth = displayMetrics.widthPixels;
        float cellWidth = 100;
        return (int) (screenWidth / displayMetrics.density / cellWidth);
    }

    /**
     * Determine the size of the AdView based on the current screen width.
     *
     * @param activity An activity to access the window manager and display metrics.
     * @return The AdSize of the banner ad.
     */
    public static AdSize getAdSize(AppCompatActivity activity) {
        Configuration configuration = activity.getResources().getConfiguration();

        // Width in dp from the current configuration, so the banner size follows rotation and
        // multi-window width.
        int screenWidthDp = configuration.screenWidthDp;

        return AdSize.forWidth(activity,screenWidthDp);
    }

    /*********************************************************************************
     * Method Name:hideKeyboard
     * Description: It is responsible to hide soft keypad from screen.
     *
     * @param :-None.
     * @return :None
     *********************************************************************************/
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Check if no view has focus:
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /*********************************************************************************
     * Method :closeActivity
     * Description: This method used for closing all on-screen view and call the destroy method
     *              on auto loading Ad.
     * @param :-None
     * @return :None
     *********************************************************************************/
    public void closeActivity() {
        // Destroy Ad before closing.
        if (adView != null) { adView.pause(); }
        finish();
    }

    /*********************************************************************************
     * Method Name:onCreate
     * Description: Here we perform some actions like initialization of view,
     *              loading the banner ad and filling the note according to the mode.
     *
     * @param savedInstanceState:- previous stored data.
     * @return:None
     *********************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Content view and enable back button.
        setContentView(R.layout.activity_secretnotes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The support action bar may be absent if the layout's toolbar is not set as one; the next
        // line still calls it without this check and would throw in that case.
        if (getSupportActionBar() != null) { getSupportActionBar().setDisplayHomeAsUpEnabled(true); }
        getSupportActionBar().setTitle(getResources().getString(R.string.add_persnotes));
        app = ZiaApp.getInstance();
        progressBar = findViewById(R.id.mprogressBar);
        adContainer = findViewById(R.id.ad_view_container);
        loadAd();
        app.loadThirdInterstitial();
        // The mode decides which branch below fills the form; a mode outside VIEW, NEW and EDIT
        // leaves adapter null and the setAdapter and refresh calls at the end would throw.
        mode = (EditMode) getIntent().getSerializableExtra("mode");
        titleField = findViewById(R.id.etTitle);
        descriptionField = findViewById(R.id.etDescription);
        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        ViewGroup root = findViewById(android.R.id.content);
        fontApplier.apply(root);
        // When the title gains focus the cursor is moved to the end of the existing text, instead
        // of where the tap landed.
        titleField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleField.setSelection(titleField.getText().length());
                }
            }
        });
        // set span count as per device size
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount(getApplicationContext())));
        if (mode == EditMode.VIEW) {
            // VIEW and EDIT both expect a serialized note under "model"; a missing extra throws on
            // getFilePath.
            note = (PersonalNoteModel) getIntent().getSerializableExtra("model");
            selectedFiles = new ArrayList<>();
            for (String path : note.getFilePath()) {
                selectedFiles.add(new File(path));
            }
            adapter = new DocumentAdapter(this, SecretNotes_Entery.this, selectedFiles);
            adapter.setShowHeader(false);
            titleField.setText(note.getTitle());
            descriptionField.setText(note.getDescription());
            // Removing the key listener makes both fields read-only while still allowing text
            // selection.
            titleField.setKeyListener(null);
            descriptionField.setKeyListener(null);
        } else if (mode == EditMode.NEW) {
            selectedFiles = new ArrayList<>();
            adapter = new DocumentAdapter(this, SecretNotes_Entery.this, selectedFiles);
            adapter.setShowHeader(true);
        }
        else if (mode == EditMode.EDIT) {
            note = (PersonalNoteModel) getIntent().getSerializableExtra("model");
            selectedFiles = new ArrayList<>();
            for (String path : note.getFilePath()) {
                selectedFiles.add(new File(path));
            }
            // Before editing, let's create a temporary path list.
            for (int i = 0; i < selectedFiles.size(); i++) {
                String path = selectedFiles.get(i).getAbsolutePath();
                tempPaths.add(path);
            }
            adapter = new DocumentAdapter(this, SecretNotes_Entery.this, selectedFiles);
            adapter.setShowHeader(true);
            titleField.setText(note.getTitle());
            // The cursor is placed after the loaded title, so the user continues typing at its
            // end.
            titleField.setSelection(note.getTitle().length());
            descriptionField.setText(note.getDescription());
        }
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /*********************************************************************************
     * Method : openImagePicker
     * Description: This method helps to open image picker for user.
     * @param :-None
     * @return :None
     *********************************************************************************/
    public void openImagePicker() {
        ImagePicker imagePicker = ImagePicker.create(this);
        imagePicker.showCamera(true);
        // The picker allows at most 25 images per pick, and origin(images) preselects those
        // returned by the previous pick.
        imagePicker.limit(25);
        imagePicker.folderMode();
        imagePicker.multiple(true);
        imagePicker.folderTitle(getString(R.string.camera));
        imagePicker.origin(images);
        // Request code 1001 must match the check in onActivityResult, or picked images are
        // ignored.
        imagePicker.start(1001);
    }

    /*********************************************************************************
     * Method : deleteTempFiles
     * Description: This method helps to delete images in temp path list.
     * @param :-None
     * @return :None
     *********************************************************************************/
    public void deleteTempFiles () {
        // Deletes every remembered path that still exists, then empties the list so a second call
        // deletes nothing.
        for (int i = 0; i < tempPaths.size(); i++) {
            String path = tempPaths.get(i);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        tempPaths.clear();
    }

    /*********************************************************************************
     * Method Name : saveNote
     * Description: This method help to save the note, if all required fields are filled
     *              correctly otherwise it display error message (alert-dialog).
     * @param :-None
     * @return :None
     *********************************************************************************/
    public void saveNote() {
        hideKeyboard();
        // A title made only of spaces counts as empty; the description may stay empty.
        if(titleField.getText().toString().trim().isEmpty()){
            SweetAlertDialog dlg = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            dlg.setTitleText("Oops...");
            dlg.setContentText("Empty field!");
            dlg.show();
        } else {
            // Display the progress bar.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setClickable(false);
            // model has to be serialized
            PersonalNoteModel newNote = new PersonalNoteModel();
            //generate an id for saving in DB
            newNote.setId(String.valueOf(System.currentTimeMillis()));
            newNote.setTitle(titleField.getText().toString().trim());
            newNote.setDescription(descriptionField.getText().toString().trim());
            // files need a copy in the app directory
            ArrayList<String> paths = new ArrayList<>();
            // Every attachment, including ones already in the app folder, is copied again so the
            // saved note points only at new copies.
            for (int i = 0; i < selectedFiles.size(); i++) {
                // save a copy with the updated paths
                paths.add(copyFileToAppDir(selectedFiles.get(i).getAbsolutePath()));
            }
            // update the paths of files with the newly copied paths
            newNote.setFilePath(paths);
            Gson jsonSerializer = new Gson();
            String jsonString = jsonSerializer.toJson(newNote);
            try {
                if (paths.contains(null)) {
                    throw new IOException("An attachment could not be copied");
                }
                DataStore dataStore = new DataStore(SecretNotes_Entery.this);
                if (mode == EditMode.NEW) {
                    dataStore.add(EntryType.SecretNotes, new JSONObject(jsonString));
                    progressBar.setVisibility(View.GONE);
                } else if (mode == EditMode.EDIT){
                    // The edited note replaces the original only if the original was in the store;
                    // otherwise nothing is saved and the old files are kept.
                    if (dataStore.remove(EntryType.SecretNotes, note.getId())) {
                        dataStore.add(EntryType.SecretNotes, new JSONObject(jsonString));
                        progressBar.setVisibility(View.GONE);
                        // Clean up the previously attached files.
                        deleteTempFiles();
                    } else {
                        throw new IllegalStateException("The note to replace is not stored");
                    }
                }
            } catch(Exception e){
                e.printStackTrace();
                // Nothing was stored: the new copies go and the user is told.
                for (String path : paths) {
                    if (path != null) {
                        new File(path).delete();
                    }
                }
                progressBar.setVisibility(View.GONE);
                SweetAlertDialog dlg = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                dlg.setTitleText("Oops...");
                dlg.setContentText("Your data is not saved!");
                dlg.show();
                return;
            }
            // Stored as the string "yes" once the note is saved.
            PrefsHelper.putString(getApplicationContext(),AppConstants.KEY_NOTE_SAVED, "yes");
            app.showInterstitial(this);
            SweetAlertDialog dlg = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
            dlg.setTitleText("Saved");
            dlg.setContentText("Your data is saved!"); dlg.setConfirmText("OK");
            dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dlg) {
                    closeActivity();
                }
            });
            dlg.show();
        }
    }

    /*********************************************************************************
     * Method Name : loadAd
     * Description: This method help to load the adaptive banner ad into the
     *              ad container.
     * @param :-None
     * @return :None
     *********************************************************************************/
    public void loadAd() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        adView = new AdView(this);
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adContainer.addView(adView);
        // The request is built after the AdView is attached to its container and given its ad unit
        // id, and the ad size is set before the load call.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(this);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        // Set an AdListener on the AdView to listen to the ad's loading lifecycle events.
        adView.setAdListener(new AdListener() {
            @Override public void onAdLoaded() { adView.setVisibility(View.VISIBLE); }

            @Override public void onAdFailedToLoad(LoadAdError adError) {
                // Hide adBanner
                adView.setVisibility(View.GONE);
            }

            @Override public void onAdClicked() {}

            @Override public void onAdImpression() {}

            @Override public void onAdClosed() {}
        });
    }

    /*********************************************************************************
     * Method Name : copyFileToAppDir
     * Description: This method copy the file to the app directory.
     * @attr : sourcePath :- path of file.
     * @return :targeted path, or null if the copy failed
     *********************************************************************************/
    public String copyFileToAppDir(String sourcePath){
        // Copies go into a hidden ".document_keeper" folder under the app's external files
        // directory; every copy gets a ".png" name whatever its source format.
        String folder = getExternalFilesDir(null).getAbsolutePath() + "/.document_keeper/";
        long stamp = System.currentTimeMillis();
        File target = new File(folder, Long.toString(stamp) + ".png");
        // Files copied within the same millisecond would share a name, so move on to a free one.
        while (target.exists()) {
            stamp++;
            target = new File(folder, Long.toString(stamp) + ".png");
        }
        // Create the parent folder if needed.
        if (!target.exists())
            target.getParentFile().mkdirs();
        // Now, copy the contents.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(new File(sourcePath));
            out = new FileOutputStream(target);
            // We use a buffer between the input and output streams.
            byte[] buf = new byte[512];
            int len;
            // read returns -1 at end of stream, and a 0 return also ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // Close the streams.
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }


    /*********************************************************************************
     * Method Name:onActivityResult
     * Description:This method is used for getting images via the image picker.
     *             Then those images are set into the recyclerView to preview.
     * @param requestCode :- it is current request code.
     * @param resultCode :- it is result code.
     * @param data :- Intent data type.
     *********************************************************************************/
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1001 with OK status and data are handled; a cancelled pick
        // keeps the current list.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            images = (ArrayList<Image>) ImagePicker.getImages(data);
            try {
                for (int i = 0; i < images.size(); i++) {
                    // check if the image is already added or not
                    if (!selectedFiles.contains(new File(images.get(i).getPath()))) {
                        // if not added, add the image to the list
                        selectedFiles.add(new File(images.get(i).getPath()));
                    }
                }
                // A new editable adapter is set even in VIEW mode, since picking images is only
                // offered from edit screens.
                adapter = new DocumentAdapter(this, SecretNotes_Entery.this, selectedFiles);
                adapter.setShowHeader(true);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*********************************************************************************
     * Method Name:onBackPressed.
     * Description: This method is used for performing action when back button is pressed.
     *********************************************************************************/
    @Override
    public void onBackPressed() {
        // Ad cleanup and finish run first; super.onBackPressed then acts on an already finishing
        // activity.
        closeActivity();
        super.onBackPressed();
    }

    /*********************************************************************************
     * Method Name:onCreateOptionsMenu.
     * Description: This method is used for creating option menu.
     *********************************************************************************/
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Only NEW and EDIT store anything, so only they offer Save.
        menu.findItem(R.id.action_save).setVisible(mode == EditMode.NEW || mode == EditMode.EDIT);
        return true;
    }

    /*********************************************************************************
     * Method Name:onOptionsItemSelected.
     * Description: This method is used for selecting option menu item
     *********************************************************************************/
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home: {
                closeActivity();
                return true;
            }
            case R.id.action_save: {
                saveNote();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The ad is released on destroy, which also covers exits that do not go through closeActivity.
     */
    @Override public void onDestroy() {
        if (adView != null) { adView.destroy(); }
        super.onDestroy();
    }
}
