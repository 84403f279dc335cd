/*
 * Lets the user build, edit or just look at a titled group of documents. onCreate reads an
 * EditMode and, for VIEW and EDIT, a FileModel from the launching intent. It fills the parallel
 * lists selectedFiles and fileNames, which the grid adapter shows and which stay aligned by index.
 * Adding a file goes from showFileNameDialog to launchFilePicker to filePickerLauncher, which
 * copies the picked content into a Temp folder and appends it. saveFileModel copies every listed
 * file into app storage and stores the model as JSON through DataStore; in EDIT mode it then
 * deletes the replaced entry's files. The Temp folder is emptied when the screen is left or
 * destroyed.
 */
package com.obsania.documentkeeper.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.BackgroundTask;
import unnamed.DataStore;
import unnamed.EditMode;
import unnamed.EditableFileAdapter;
import unnamed.EntryType;
import unnamed.FontApplier;
import com.google.gson.Gson;
import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.PrefsHelper;

public class filemanager_Entery extends AppCompatActivity {

    public RecyclerView recyclerView;
    public EditableFileAdapter fileAdapter;
    public EditText titleField;
    /**
     * Files and display names are kept as two parallel lists: entry i of fileNames labels entry i
     * of selectedFiles, so every add or remove must touch both.
     */
    public ArrayList<File> selectedFiles;
    public ArrayList<String> fileNames;
    public EditMode mode;
    /**
     * The model passed in for VIEW and EDIT; in EDIT its id names the stored entry that
     * saveFileModel replaces. It stays null in NEW.
     */
    public FileModel fileModel;
    public ZiaApp ziaApp;
    public FrameLayout mAdViewContainer;
    /**
     * Handoff slot for the path copied by the picker's background step, read back in its
     * post-execute step.
     */
    public String tempcopiedpath = "" ;

    public com.google.android.gms.ads.AdView mAdView;

    public filemanager_Entery() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filemanager_entry);

        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getSupportActionBar().setTitle(this.getResources().getString(R.string.add_files));



        // The application singleton supplies the interstitial ad, which is loaded here and shown
        // after a successful save.
        ziaApp = ZiaApp.getInstance();

        ProgressBar mProgressBar = findViewById(R.id.mprogressBar);
        mAdViewContainer = findViewById(R.id.ad_view_container);

        // The banner is built in code and added to mAdViewContainer, so the container must be
        // looked up before loadAd runs.
        loadAd();

        ziaApp.loadThirdInterstitial();


        // retrieving the mode
        mode = (EditMode) getIntent().getSerializableExtra("mode");
        titleField = findViewById(R.id.etTitle);
        // Calling the Font Applier
        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        fontApplier.apply((ViewGroup)findViewById(android.R.id.content));

        // Focusing the title puts the cursor after its last character instead of where the tap
        // landed.
        titleField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    titleField.setSelection(titleField.getText().length());
                }
            }
        });



        // creating the file adapter now

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getColumnCount(getApplicationContext())));

        // VIEW shows the stored files read-only: names are taken as stored, the adapter header is
        // off and the title can't be typed into.
        if (mode == EditMode.VIEW) {
            fileModel = (FileModel) getIntent().getSerializableExtra("model");
            selectedFiles = new ArrayList<>();
            fileNames = new ArrayList<>();

            for (String path : fileModel.getFilePath()){
                selectedFiles.add(new File(path));
            }
            for (Object name : fileModel.getFileName()){
                fileNames.add(new String(""+ name));
            }

            fileAdapter = new EditableFileAdapter(this, selectedFiles, fileNames);
            fileAdapter.setHasHeader(false);

            titleField.setText(fileModel.getTitle());
            // Removing the key listener stops keyboard input while the text still shows.
            titleField.setKeyListener(null);

        }else if (mode == EditMode.NEW) {
            // NEW starts with empty lists that the name dialog and picker flow fill.
            selectedFiles = new ArrayList<>();
            fileNames = new ArrayList<>();

            fileAdapter = new EditableFileAdapter(this, selectedFiles, fileNames);
            fileAdapter.setHasHeader(true);

        } else if (mode == EditMode.EDIT) {

            fileModel = (FileModel) getIntent().getSerializableExtra("model");
            selectedFiles = new ArrayList<>();
            fileNames = new ArrayList<>();

            for (String path : fileModel.getFilePath()){
                selectedFiles.add(new File(path));
            }

            // Stored names are preferred; if the model has none, each name is the text after the
            // last slash of its path, e.g. "/dir/.document_keeper/5000.pdf" gives "5000.pdf". A
            // name with no slash is kept whole, since lastIndexOf gives -1 and substring then
            // starts at 0.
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

            // The current stored paths are recorded so that a successful save, which copies every
            // file anew, can delete these older copies.
            for (int index = 0; index < selectedFiles.size(); index++) {
                File f = selectedFiles.get(index);
                String filePath = f.getAbsolutePath();
                originalPaths.add(filePath);
            }

            fileAdapter = new EditableFileAdapter(this, selectedFiles, fileNames);
            fileAdapter.setHasHeader(true);

            titleField.setText(fileModel.getTitle());
            // The cursor is placed at the end of the loaded title.
            titleField.setSelection(fileModel.getTitle().length());
        }

        recyclerView.setAdapter(fileAdapter);
        fileAdapter.notifyDataSetChanged();

    }

    /**
     * Fits as many 100 dp columns as the screen width allows, rounding down. For example, 1080 px
     * at density 2.75 is about 392 dp, which gives 3 columns.
     */
    public static int getColumnCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float columnWidthDp = 100;
        int columnCount = (int) (displayMetrics.widthPixels / density / columnWidthDp);
        return columnCount;
    }




    /**
     * Asks for a display name before the picker opens. The name is added to fileNames first, and
     * the file is appended to selectedFiles later; a pick that is backed out of drops the name.
     */
    public void showFileNameDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.enter_filename, null);

        builder.setView(dialogView);

        final EditText fileNameField = dialogView.findViewById(R.id.et_Filename);
        Button saveBtn = dialogView.findViewById(R.id.btnNSave);

        final AlertDialog dialog = builder.create();
        dialog.show();

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fileName = fileNameField.getText().toString();
                // A blank or whitespace-only entry is stored as the placeholder "Name"; any other
                // text is kept untrimmed.
                if (fileNameField.getText().toString().trim().isEmpty()){
                    fileNames.add(new String("Name"));
                }else {
                    fileNames.add(new String(fileName));
                }

                dialog.dismiss();
                // The name is added before the picker opens, so the picker result has to remove it
                // again if no file ends up added.
                launchFilePicker();
            }
        });
    }

    /**
     * Deletes a directory tree bottom-up: plain files are removed, subdirectories go through
     * recursion, and the directory itself is deleted last, which succeeds only once it is empty.
     * The result is that last delete; child deletions are not checked. A path that doesn't exist
     * skips the loop and gets false from delete.
     */
    public final boolean deleteRecursively(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) {
                return false;
            }
            for (File childFile : files) {
                if (childFile.isDirectory()) {
                    deleteRecursively(childFile);
                }
                else{
                    if(childFile.delete()) {
                        Log.i("Deleted ", "successfully");
                    }
                }
            }
        }
        return file.delete();
    }

    public void clearTempDirectory(Context context){
        // The Temp folder under app-specific external storage holds picker copies; the call can
        // return null when that storage is unavailable, and then nothing is done.
        File dir = context.getExternalFilesDir("Temp");
        if (dir != null)
        {
            if(deleteRecursively(dir)) {
                Log.i("Techno ", " deleteDirectory was called");
            }
        }
    }

    /**
     * Returns the name to use for a picked item. For content URIs it asks the content resolver for
     * the display name. For other schemes, or when no row or name comes back, it falls back to the
     * path's last segment, e.g. "/docs/report.pdf" becomes "report.pdf".
     */
    public final String getFileName(Uri uri) {
        String result = null;

        if (uri.getScheme() != null)
        {
            if (uri.getScheme().equals("content"))
            {
                // A null projection returns all columns; DISPLAY_NAME is then read from the first
                // row.
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);

                try
                {
                    if (cursor != null && cursor.moveToFirst())
                    {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                }
                finally
                {
                    // The cursor is closed even if reading the column throws.
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
        }

        if (result == null)
        {
            result = uri.getPath();

            int cut = result.lastIndexOf('/');

            if (cut != -1)
            {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }

    /**
     * Copies the bytes behind a picked URI into the Temp folder under the item's display name and
     * returns the copy's absolute path. The name is the only part of the path that varies, so a
     * second pick with the same display name writes over the first copy.
     */
    public String copyUriToTemp(Uri uri)
    {
        // Create a directory
        File dir = getExternalFilesDir("Temp");

        if (dir != null)
        {
            // The folder is created on first use; mkdirs also builds any missing parent folders.
            if(!dir.exists())
            {
                if (dir.mkdirs())
                {
                    Log.i("Techno : ", "Temp folder createdd");
                }
            }
        }
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);

        InputStream inputStream = null;
        try
        {
            // The stream is opened before the copy; if it can't be opened the error is only
            // printed.
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                if(uri.getScheme() != null)
                {
                    if (uri.getScheme().equals("content"))
                    {
                        cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                    }
                    else if (uri.getScheme().equals("file"))
                    {
                        new File(uri.getPath()).length();
                    }
                }
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        // Copy the contents
        BufferedInputStream bufferedInputStream = null;
        File file = null;
        FileOutputStream fileOutputStream = null;
        try
        {
            // Only the last segment of the reported name is used, so the copy stays inside the temp folder
            String cpath = dir + "/" + new File(getFileName(uri)).getName();
            file = new File(cpath );

            bufferedInputStream = new BufferedInputStream(inputStream);


            fileOutputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // Bytes are moved in 1 KB chunks until read reports -1 at end of stream.
            while ((len = bufferedInputStream.read(buf)) != -1){
                fileOutputStream.write(buf, 0, len);
            }
            // Flushing before close makes sure buffered bytes reach the file.
            fileOutputStream.flush();
            fileOutputStream.close();
            bufferedInputStream.close();

        }catch (IOException e)
        {
            Log.e("Techno", e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view there is no
     * window token to pass, so nothing is done.
     */
    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Back, the up arrow and the success dialog all leave through here, so temp copies are removed
     * before the screen finishes.
     */
    public void exitActivity(){
        clearTempDirectory(this);
        finish();
    }

    // Launch file manager
    public void launchFilePicker() {
        // The MIME list narrows the picker to PDF, PowerPoint, Word and plain-text documents,
        // while the intent type is set to any so that the extra list decides what is offered.
        String[] mimeTypes = {
                "application/pdf",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "text/plain"};
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        filePickerLauncher.launch(intent);
    }

    /**
     * Registered as a field initializer, so it exists before the activity is started, as the
     * Activity Result API requires. On success the copy runs in the task's doInBackground step and
     * the list update in onPostExecute, with tempcopiedpath carrying the path between them.
     */
    public ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Uri uri = result.getData().getData();

                        new BackgroundTask(filemanager_Entery.this) {
                            @Override
                            public void doInBackground() {
                                tempcopiedpath = copyUriToTemp(uri);

                            }

                            @Override
                            public void onPostExecute() {
                                try {

                                    // File equality compares paths, so picking the same display
                                    // name twice adds one entry, and the name asked for the second
                                    // pick in showFileNameDialog goes.
                                    if (!selectedFiles.contains(new File( tempcopiedpath))) {
                                        selectedFiles.add(new File( tempcopiedpath));

                                    } else {
                                        fileNames.remove(fileNames.size() - 1);
                                    }

                                    // Setting the adapter again and notifying redraws the grid
                                    // with the new entry.
                                    fileAdapter.setHasHeader(true);
                                    recyclerView.setAdapter(fileAdapter);
                                    fileAdapter.notifyDataSetChanged();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.execute();
                    } else if (!fileNames.isEmpty()) {
                        // No file came back, so the name asked for it goes too.
                        fileNames.remove(fileNames.size() - 1);
                    }
                }
            });

    // Discarding
    public ArrayList<String> originalPaths = new ArrayList<>();

    /**
     * Deletes the files of the entry that an EDIT save replaced and empties the list, so a second
     * call does nothing. Paths already gone are skipped.
     */
    public void discardOriginalFiles(){
        for (int i=0; i<originalPaths.size(); i++){
            String path = originalPaths.get(i);
            File fileToDelete = new File(path);
            if (fileToDelete.exists()){
                fileToDelete.delete();
            }
        }
        originalPaths.clear();

    }
    // Saving the file model

    public void saveFileModel(){
        // The keyboard is hidden first so the dialogs that follow are not covered by it.
        hideKeyboard();
        // A title of only spaces counts as empty; nothing is stored and an error dialog shows.
        if (titleField.getText().toString().trim().isEmpty()){
            SweetAlertDialog messageDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            messageDialog.setTitleText("Oops...");
            messageDialog.setContentText("Empty field!");
            messageDialog.show();
        }else {
            // A fresh model is built on each save, with the current time in milliseconds as its
            // id, so an EDIT save stores the entry under a new id after removing the old one.
            FileModel fileModel = new FileModel();
            fileModel.setId(String.valueOf(System.currentTimeMillis()));
            fileModel.setTitle(titleField.getText().toString().trim());

            ArrayList<String> copiedFilesPaths = new ArrayList<>();
            // Every selected file, whether a temp picker copy or an already stored file, is copied
            // again into app storage; copyToAppStorage gives null for a failed copy.
            for (int i=0; i<selectedFiles.size(); i++){
                File oldFile = selectedFiles.get(i);
                String oldPath = oldFile.getAbsolutePath();
                String newPath = copyToAppStorage(oldPath);
                Log.e("Path", getFilesDir().getAbsolutePath() +"/"+newPath);
                copiedFilesPaths.add(newPath);
            }

            fileModel.setFilePath(copiedFilesPaths);

            ArrayList<String> savedNames = new ArrayList<>();
            // Names are copied in list order so they stay matched by index to copiedFilesPaths.
            for (int i = 0; i < fileNames.size(); i++){
                String name = fileNames.get(i);
                Log.e("PathFNA", ""+name);
                savedNames.add(name);
            }

            fileModel.setFileName(savedNames);

            // Converting the data object to Json
            Gson gson = new Gson();
            // Gson turns the model into a JSON string, which is parsed into the JSONObject that
            // DataStore takes.
            String json = gson.toJson(fileModel);

            try{
                // A single failed copy aborts the save, so no stored entry points at a missing
                // file.
                if (copiedFilesPaths.contains(null)) {
                    throw new IOException("A file could not be copied");
                }
                DataStore dataStore = new DataStore(this);
                if (mode == EditMode.NEW){
                    dataStore.add(EntryType.FileManager,  new JSONObject(json));
                } else if (mode == EditMode.EDIT) {
                    // The edit replaces the old entry once it is removed.
                    if (dataStore.remove(EntryType.FileManager, this.fileModel.getId())){
                        dataStore.add(EntryType.FileManager,  new JSONObject(json));
                        discardOriginalFiles();
                    } else {
                        throw new IllegalStateException("The entry to replace is not stored");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                // Nothing was stored: the new copies go and the user is told.
                for (String path : copiedFilesPaths) {
                    if (path != null) {
                        new File(path).delete();
                    }
                }
                SweetAlertDialog messageDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                messageDialog.setTitleText("Oops...");
                messageDialog.setContentText("Your data is not saved!");
                messageDialog.show();
                return;
            }

            // This flag is set once the entry is stored.
            PrefsHelper.putString(getApplicationContext(), AppConstants.KEY_DATA_SAVED, "yes");

            // This point is reached only after a successful store; the success dialog's OK button
            // then leaves the screen through exitActivity.
            ziaApp.showInterstitial(this);


            SweetAlertDialog messageDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
            messageDialog.setTitleText("Saved");
            messageDialog.setContentText("Your data is saved!");
            messageDialog.setConfirmText("OK");
            messageDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    exitActivity();
                }
            });
            messageDialog.show();


        }
    }


    // Ads
    public void loadAd(){


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The banner view is created in code and placed in the container before its size is set
        // and the request is sent.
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
            // A failed load hides the banner so it takes no space; a loaded ad makes it visible.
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

    /**
     * The width comes from the current configuration, so a recreated activity gets a size for its
     * new width.
     */
    public static AdSize getAdSize(AppCompatActivity activity) {
        // Ad size for the current screen width in dp
        return AdSize.forWidth(activity, activity.getResources().getConfiguration().screenWidthDp);
    }


    /**
     * Copies a file into a hidden folder under app external storage with a timestamp name that
     * keeps the extension, and returns the new path, or null if the copy failed.
     */
    public String copyToAppStorage(String oldFilePath){

        // Saving all the files to a common location
        File targetDir = new File(getExternalFilesDir(null) + "/.document_keeper/");


        // The hidden folder is created on first use.
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        // copying old file to .document_keeper
        String ending = oldFilePath.substring(oldFilePath.lastIndexOf("."));
        // Copies made within the same millisecond would share a name, so move on to a free one.
        long stamp = System.currentTimeMillis();
        // The extension is everything from the last dot, e.g. "/x/Temp/report.pdf" keeps ".pdf".
        // If the stamp is 5000 and "5000.pdf" already exists, the loop tries "5001.pdf" and so on
        // until a name is free.
        while (new File(targetDir, Long.toString(stamp) + ending).exists()) {
            stamp++;
        }
        String newFileName = Long.toString(stamp) + ending;

        String newFilePath = new String(targetDir.getAbsolutePath() +"/"+newFileName);

        // 1K buffer
        byte[] buffer = new byte[1024];
        try {
            int read;
            FileInputStream input = new FileInputStream(new File(oldFilePath));
            FileOutputStream output = new FileOutputStream(new File(newFilePath));

            // The loop stops when read returns a value that isn't positive, which at end of stream
            // is -1.
            while((read = input.read(buffer)) > 0){
                output.write(buffer, 0, read);
            }

            input.close();
            output.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing source or an unopenable target yields null, which saveFileModel treats as
            // a failed save.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed write the partial copy is deleted before returning null.
            new File(newFilePath).delete();
            return null;
        }

        return newFilePath; // the new written path
    }

    @Override
    public void onBackPressed() {
        // Temp copies are cleared before the default back handling finishes the activity.
        exitActivity();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Only NEW and EDIT store anything, so only they offer Save.
        menu.findItem(R.id.action_save).setVisible(mode == EditMode.NEW || mode == EditMode.EDIT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow leaves through exitActivity, as back does.
        if (id == android.R.id.home)
        {
            exitActivity();
            return true;
        }
        if (id == R.id.action_save)
        {
            saveFileModel();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            // The banner is destroyed to release its resources.
            mAdView.destroy();
        }
        // Temp copies are cleared only when the activity is really going away, not when it is
        // recreated for a configuration change such as rotation.
        if (!isChangingConfigurations()){
            clearTempDirectory(this);
        }
        super.onDestroy();
    }
}
