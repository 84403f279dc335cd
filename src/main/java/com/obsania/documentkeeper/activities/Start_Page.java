/*
 * Runs the app's home screen: it builds the toolbar, a banner ad, a non-cancelable progress dialog
 * and seven cards, and each card opens list_document with a different EntryType under the "type"
 * extra. On API 29 and below, a card click first checks the "transcheck" preference. If that is
 * false and the hidden .document_keeper folder on shared external storage holds files, the click
 * hands off to restoreFromBackup instead of opening the list. restoreFromBackup copies that folder
 * into the app-specific external files directory on a worker thread; importBackupData then reads
 * and decodes dockeep.txt through readBackupJson, points each entry's file paths at the copies and
 * stores the entry in DataStore. The clicked card's intent is kept in targetIntent so the worker
 * can open it once the import ends, whether it succeeds or fails.
 */
package com.obsania.documentkeeper.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.BusinessCardsModel;
import com.obsania.documentkeeper.dbmodel.DocumentModel;
import com.obsania.documentkeeper.dbmodel.FileModel;
import com.obsania.documentkeeper.dbmodel.PersonalNoteModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import unnamed.BackupDecoder;
import com.google.android.gms.ads.MobileAds;
import unnamed.AppConstants;
import unnamed.FontApplier;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import unnamed.ProgressDialogHelper;
import unnamed.EntryType;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdListener;
import unnamed.PrefsHelper;
import com.google.android.gms.ads.AdRequest;
import unnamed.DataStore;

/**
 * Home screen activity for the Document Keeper app.
 * <p>
 * Provides a grid of cards — Documents, Cards, Passwords, Business Cards,
 * Insurance, Secret Notes, and File Manager — each launching
 * {@link list_document} with a typed {@link EntryType} extra.
 * </p>
 */
public class Start_Page extends AppCompatActivity {

    /** Last value read from the "transcheck" preference. */
    public static Boolean transferChecked;

    /**
     * Shared instance from ZiaApp.getInstance(); in this class it is used only to call
     * loadSecondInterstitial during onCreate.
     */
    public ZiaApp app;
    /**
     * Intent of the most recently clicked card, written by every card listener before any branch,
     * so the restore worker thread can open the same screen after migrating.
     */
    public Intent targetIntent;
    /**
     * Non-cancelable "Loading Wait....." dialog built in onCreate; restoreFromBackup shows it
     * before starting the worker and dismisses it before each startActivity call in the worker.
     */
    public AlertDialog progressDialog;
    /**
     * Private "pref" file holding the "transcheck" flag; once restoreFromBackup sets the flag to
     * true, card clicks skip the legacy-folder check.
     */
    public SharedPreferences prefs;

    /**
     * One card per entry type; each gets a listener in onCreate that differs from the others only
     * in the EntryType put into the intent.
     */
    public CardView documentsCard;
    public CardView cardsCard;
    public CardView passwordCard;
    public CardView bizCard;
    public CardView insuranceCard;
    public CardView notesCard;
    public CardView filesCard;

    /**
     * Banner created in setupAds; onDestroy destroys it when it is non-null.
     */
    public AdView adView;
    public FrameLayout adContainer;

    /**
     * Request code sent with requiredPermissions to ActivityCompat.requestPermissions.
     */
    public int permissionRequestCode = 1;
    /**
     * Storage write, camera and storage read; checkPermissions asks for all three together if any
     * one of them is missing.
     */
    public String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Returns the banner ad size for the current screen width.
     *
     * @param activity The current activity instance.
     * @return Banner ad size for the activity.
     */
    public static AdSize getAdSize(AppCompatActivity activity) {
        // The width is read in dp from the current configuration and passed straight to
        // AdSize.forWidth, with no margin subtracted.
        int screenWidthDp = activity.getResources().getConfiguration().screenWidthDp;
        return AdSize.forWidth(activity, screenWidthDp);
    }

    // Initialises the home screen layout, toolbar, card listeners, and ad container.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        FontApplier fontApplier;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Permissions are requested before any card can be clicked; the system dialog is
        // asynchronous, so onCreate carries on without waiting for the user's answer.
        checkPermissions();
        // The container must be looked up before setupAds runs, because setupAds adds the AdView
        // to it.
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        setupAds();
        app = ZiaApp.getInstance();
        app.loadSecondInterstitial();
        // Built here, before the card listeners are attached, because restoreFromBackup calls
        // show() on it without a null check.
        ProgressDialogHelper.Builder dialogBuilder = new ProgressDialogHelper.Builder();
        dialogBuilder.setContext(this);
        dialogBuilder.setMessage("Loading Wait.....");
        dialogBuilder.setTheme(R.style.Custom);
        dialogBuilder.setCancelable(false);
        progressDialog = dialogBuilder.build();
        // MODE_PRIVATE gives a file private to the app. Every card listener reads "transcheck" from this
        // file.
        prefs = getSharedPreferences("pref", MODE_PRIVATE);
        documentsCard = (CardView) findViewById(R.id.cv_documents);
        cardsCard = (CardView) findViewById(R.id.cv_cards);
        passwordCard = (CardView) findViewById(R.id.cv_pwdm);
        bizCard = (CardView) findViewById(R.id.cv_bcard);
        insuranceCard = (CardView) findViewById(R.id.cv_insure);
        notesCard = (CardView) findViewById(R.id.cv_notes);
        filesCard = (CardView) findViewById(R.id.cv_files);
        // Runs after setContentView so that the content root passed to apply already holds the
        // inflated layout.
        fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        fontApplier.apply((ViewGroup) findViewById(android.R.id.content));

        // Launch the Documents list, restoring backup if needed before opening.
        documentsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Start_Page.this, list_document.class);
                intent.putExtra("type", EntryType.Document);
                // Stored before the version check so that restoreFromBackup, which finishes later
                // on another thread, opens the screen for the card that was clicked.
                targetIntent = intent;
                // API 30 and above go straight to the list; the legacy-folder migration below runs
                // only on API 29 and earlier.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    startActivity(intent);
                    return;
                }
                // Re-read on every click, so a flag set by a finished restore takes effect on the
                // next click; the value is also cached in the static transferChecked.
                transferChecked = Boolean.valueOf(prefs.getBoolean("transcheck", false));
                if (transferChecked.booleanValue()) {
                    startActivity(targetIntent);
                    return;
                }
                // Legacy folder under the root of shared external storage; its name starts with a
                // dot, which makes it a hidden directory.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.document_keeper");
                // Migration runs only when the folder exists and holds at least one entry; an
                // absent or empty folder simply opens the list.
                if (file.exists() && file.listFiles().length > 0) {
                    restoreFromBackup(file);
                } else {
                    startActivity(targetIntent);
                }
            }
        });
        // Same flow as the Documents card, passing EntryType.Cards.
        cardsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Start_Page.this, list_document.class);
                intent.putExtra("type", EntryType.Cards);
                targetIntent = intent;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    startActivity(intent);
                    return;
                }
                transferChecked = Boolean.valueOf(prefs.getBoolean("transcheck", false));
                if (transferChecked.booleanValue()) {
                    startActivity(targetIntent);
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.document_keeper");
                if (file.exists() && file.listFiles().length > 0) {
                    restoreFromBackup(file);
                } else {
                    startActivity(targetIntent);
                }
            }
        });
        // Same flow as the Documents card, passing EntryType.PasswordManager.
        passwordCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Start_Page.this, list_document.class);
                intent.putExtra("type", EntryType.PasswordManager);
                targetIntent = intent;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    startActivity(intent);
                    return;
                }
                transferChecked = Boolean.valueOf(prefs.getBoolean("transcheck", false));
                if (transferChecked.booleanValue()) {
                    startActivity(targetIntent);
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.document_keeper");
                if (file.exists() && file.listFiles().length > 0) {
                    restoreFromBackup(file);
                } else {
                    startActivity(targetIntent);
                }
            }
        });
        // Same flow as the Documents card, passing EntryType.BusinessCard.
        bizCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Start_Page.this, list_document.class);
                intent.putExtra("type", EntryType.BusinessCard);
                targetIntent = intent;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    startActivity(intent);
                    return;
                }
                transferChecked = Boolean.valueOf(prefs.getBoolean("transcheck", false));
                if (transferChecked.booleanValue()) {
                    startActivity(targetIntent);
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.document_keeper");
                if (file.exists() && file.listFiles().length > 0) {
                    restoreFromBackup(file);
                } else {
                    startActivity(targetIntent);
                }
            }
        });
        // Same flow as the Documents card, passing EntryType.InsurancePolicy.
        insuranceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Start_Page.this, list_document.class);
                intent.putExtra("type", EntryType.InsurancePolicy);
                targetIntent = intent;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    startActivity(intent);
                    return;
                }
                transferChecked = Boolean.valueOf(prefs.getBoolean("transcheck", false));
                if (transferChecked.booleanValue()) {
                    startActivity(targetIntent);
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.document_keeper");
                if (file.exists() && file.listFiles().length > 0) {
                    restoreFromBackup(file);
                } else {
                    startActivity(targetIntent);
                }
            }
        });
        // Same flow as the Documents card, passing EntryType.SecretNotes.
        notesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Start_Page.this, list_document.class);
                intent.putExtra("type", EntryType.SecretNotes);
                targetIntent = intent;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    startActivity(intent);
                    return;
                }
                transferChecked = Boolean.valueOf(prefs.getBoolean("transcheck", false));
                if (transferChecked.booleanValue()) {
                    startActivity(targetIntent);
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.document_keeper");
                if (file.exists() && file.listFiles().length > 0) {
                    restoreFromBackup(file);
                } else {
                    startActivity(targetIntent);
                }
            }
        });
        // Same flow as the Documents card, passing EntryType.FileManager.
        filesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Start_Page.this, list_document.class);
                intent.putExtra("type", EntryType.FileManager);
                targetIntent = intent;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    startActivity(intent);
                    return;
                }
                transferChecked = Boolean.valueOf(prefs.getBoolean("transcheck", false));
                if (transferChecked.booleanValue()) {
                    startActivity(targetIntent);
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.document_keeper");
                if (file.exists() && file.listFiles().length > 0) {
                    restoreFromBackup(file);
                } else {
                    startActivity(targetIntent);
                }
            }
        });
    }

    // Sends the task to the background and finishes the home screen.
    @Override
    public void onBackPressed() {
        // The task is moved behind other tasks first, then this activity is finished, and only
        // after that does the default back handling run.
        moveTaskToBack(true);
        closeScreen();
        super.onBackPressed();
    }

    /**
     * Shared by the back key and the toolbar home item; it only finishes this activity.
     */
    public void closeScreen() {
        finish();
    }

    // Inflates the action menu for the home screen.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.startmenu, menu);
        return true;
    }

    // Release ad resources on destroy.
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Handles toolbar item selections: general settings and home navigation.
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home closes the screen, action_setting opens SettingActivity, and any other
        // id falls through to the superclass.
        int menuId = menuItem.getItemId();
        if (menuId == android.R.id.home) {
            closeScreen();
            return true;
        } else if (menuId != R.id.action_setting) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }
    }

    // Requests any runtime permissions not yet granted.
    public final void checkPermissions() {
        // Asks once for the whole array whenever any single permission is missing, so permissions
        // already granted are included in the request.
        if (!hasPermissions(this, requiredPermissions)) {
            ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);
        }
    }

    /**
     * Returns true if all of the given permissions have been granted.
     *
     * @param context     The context to check against.
     * @param permissions Permissions to validate.
     * @return true if every permission is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Runtime permissions exist only from API 23, so older devices report true; a null context
        // or a null array also counts as granted instead of failing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || permissions == null) {
            return true;
        }
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the backup JSON from internal storage and imports all entries into the local database.
     *
     * @return true if the backup was found and imported successfully.
     */
    public boolean importBackupData() {
        // readBackupJson gives an empty string on any read or decode error, and that ends the
        // import here with nothing written.
        String backupText = readBackupJson();
        if (backupText.isEmpty()) {
            return false;
        }

        JSONObject backup;
        // Folder holding the copy made by restoreFromBackup; file paths from the backup are
        // pointed at files found directly inside this folder.
        File file = new File(getExternalFilesDir(null).getAbsolutePath(), ".document_keeper");
        // A malformed backup string is treated like a missing one: the method returns false and
        // nothing is written.
        try {
            backup = new JSONObject(backupText);
        } catch (JSONException e) {
            e.printStackTrace();
            backup = null;
        }
        if (backup == null) {
            return false;
        }
        try {
            // If the copy folder is missing, nothing is imported and false is returned, even when
            // the JSON parsed.
            if (file.exists()) {
                // The listing is taken once and reused for every entry type; only direct children
                // of the copy folder can be matched, never files inside subfolders.
                int length = file.listFiles().length;
                File[] backupFiles = file.listFiles();
                // Only the FileManager, Document, BusinessCard and SecretNotes sections are read;
                // any other top-level key in the backup is ignored.
                if (backup.has("FileManager")) {
                    JSONArray entries = backup.getJSONArray("FileManager");
                    for (int i = 0; i < entries.length(); i++) {
                        // filePath is stored as a string that itself contains a JSON array, so it
                        // is parsed a second time here.
                        JSONArray paths = new JSONArray(entries.getJSONObject(i).getString("filePath"));
                        JSONArray names = new JSONArray();
                        Boolean hasNames = Boolean.valueOf(false);
                        // fileName is optional; when present it is indexed in step with filePath,
                        // so a names array shorter than the paths throws JSONException and ends
                        // the whole import.
                        if (entries.getJSONObject(i).has("fileName")) {
                            hasNames = Boolean.valueOf(true);
                            names = new JSONArray(entries.getJSONObject(i).getString("fileName"));
                        }
                        FileModel fileModel = new FileModel();
                        fileModel.setId(entries.getJSONObject(i).getString("id"));
                        fileModel.setTitle(entries.getJSONObject(i).getString("title"));
                        ArrayList filePaths = new ArrayList();
                        ArrayList fileNames = new ArrayList();
                        // Only the last segment of each stored path is kept and looked up among
                        // the copied files, and a path with no matching copy is dropped. For
                        // example, a stored path ending in /scan1.jpg becomes the absolute path of
                        // scan1.jpg inside the copy folder.
                        for (int pathIndex = 0; pathIndex < paths.length(); pathIndex++) {
                            String name = new File(paths.getString(pathIndex)).getName();
                            for (int fileIndex = 0; fileIndex < length; fileIndex++) {
                                String absolutePath = backupFiles[fileIndex].getAbsolutePath();
                                if (name.equals(backupFiles[fileIndex].getName())) {
                                    filePaths.add(absolutePath);
                                    if (hasNames.booleanValue()) {
                                        fileNames.add(names.getString(pathIndex));
                                    } else {
                                        // Without stored names, the label comes from the position
                                        // in the original list: the first path gives File_1 and
                                        // the third gives File_3, even if earlier paths were
                                        // dropped.
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("File_");
                                        sb.append(pathIndex + 1);
                                        fileNames.add(sb.toString());
                                    }
                                }
                            }
                        }
                        fileModel.setFilePath(filePaths);
                        fileModel.setFileName(fileNames);
                        // The model is turned into JSON by Gson and parsed back into a JSONObject,
                        // the form DataStore.add is given here.
                        String json = new Gson().toJson(fileModel);
                        DataStore dataStore = new DataStore(this);
                        EntryType type = EntryType.FileManager;
                        // The id from the backup is used for both calls, so the record is removed
                        // under that id before the imported version is added.
                        dataStore.remove(type, fileModel.getId());
                        dataStore.add(type, new JSONObject(json));
                    }
                }
                // Documents go through the same path matching as FileManager entries but carry no
                // file names.
                if (backup.has("Document")) {
                    JSONArray entries = backup.getJSONArray("Document");
                    for (int i = 0; i < entries.length(); i++) {
                        JSONArray paths = new JSONArray(entries.getJSONObject(i).getString("filePath"));
                        DocumentModel documentModel = new DocumentModel();
                        documentModel.setId(entries.getJSONObject(i).getString("id"));
                        documentModel.setTitle(entries.getJSONObject(i).getString("title"));
                        ArrayList filePaths = new ArrayList();
                        for (int pathIndex = 0; pathIndex < paths.length(); pathIndex++) {
                            String name = new File(paths.getString(pathIndex)).getName();
                            for (int fileIndex = 0; fileIndex < length; fileIndex++) {
                                String absolutePath = backupFiles[fileIndex].getAbsolutePath();
                                if (name.equals(backupFiles[fileIndex].getName())) {
                                    filePaths.add(absolutePath);
                                }
                            }
                        }
                        documentModel.setFilePath(filePaths);
                        String json = new Gson().toJson(documentModel);
                        DataStore dataStore = new DataStore(this);
                        EntryType type = EntryType.Document;
                        dataStore.remove(type, documentModel.getId());
                        dataStore.add(type, new JSONObject(json));
                    }
                }
                if (backup.has("BusinessCard")) {
                    JSONArray entries = backup.getJSONArray("BusinessCard");
                    for (int i = 0; i < entries.length(); i++) {
                        BusinessCardsModel businessCardsModel = new BusinessCardsModel();
                        businessCardsModel.setId(entries.getJSONObject(i).getString("id"));
                        businessCardsModel.setTitle(entries.getJSONObject(i).getString("title"));
                        // A missing frontPath or rearPath key gives an empty name here; each side
                        // is then set from the copied file whose name matches.
                        String frontName = entries.getJSONObject(i).has("frontPath") ? new File(entries.getJSONObject(i).getString("frontPath")).getName() : "";
                        String rearName = entries.getJSONObject(i).has("rearPath") ? new File(entries.getJSONObject(i).getString("rearPath")).getName() : "";
                        Boolean frontFound = Boolean.valueOf(false);
                        Boolean rearFound = frontFound;
                        for (int fileIndex = 0; fileIndex < length; fileIndex++) {
                            String absolutePath = backupFiles[fileIndex].getAbsolutePath();
                            String name = backupFiles[fileIndex].getName();
                            // Because of the else-if, one copied file fills at most one side; if
                            // the front and rear names are the same, only the front is set.
                            if (frontName.equals(name)) {
                                frontFound = Boolean.valueOf(true);
                                businessCardsModel.setFrontPath(absolutePath);
                            } else if (rearName.equals(name)) {
                                rearFound = Boolean.valueOf(true);
                                businessCardsModel.setRearPath(absolutePath);
                            }
                        }
                        // A side with no matching copy is stored as an empty path instead of being
                        // left unset.
                        if (!frontFound.booleanValue()) {
                            businessCardsModel.setFrontPath("");
                        }
                        if (!rearFound.booleanValue()) {
                            businessCardsModel.setRearPath("");
                        }
                        String json = new Gson().toJson(businessCardsModel);
                        DataStore dataStore = new DataStore(this);
                        EntryType type = EntryType.BusinessCard;
                        dataStore.remove(type, businessCardsModel.getId());
                        dataStore.add(type, new JSONObject(json));
                    }
                }
                // Secret notes also require a description key; if it is missing, JSONException
                // ends the import.
                if (backup.has("SecretNotes")) {
                    JSONArray entries = backup.getJSONArray("SecretNotes");
                    for (int i = 0; i < entries.length(); i++) {
                        JSONArray paths = new JSONArray(entries.getJSONObject(i).getString("filePath"));
                        PersonalNoteModel personalNoteModel = new PersonalNoteModel();
                        personalNoteModel.setId(entries.getJSONObject(i).getString("id"));
                        personalNoteModel.setTitle(entries.getJSONObject(i).getString("title"));
                        personalNoteModel.setDescription(entries.getJSONObject(i).getString("description"));
                        ArrayList filePaths = new ArrayList();
                        for (int pathIndex = 0; pathIndex < paths.length(); pathIndex++) {
                            String name = new File(paths.getString(pathIndex)).getName();
                            for (int fileIndex = 0; fileIndex < length; fileIndex++) {
                                String absolutePath = backupFiles[fileIndex].getAbsolutePath();
                                if (name.equals(backupFiles[fileIndex].getName())) {
                                    filePaths.add(absolutePath);
                                }
                            }
                        }
                        personalNoteModel.setFilePath(filePaths);
                        String json = new Gson().toJson(personalNoteModel);
                        DataStore dataStore = new DataStore(this);
                        EntryType type = EntryType.SecretNotes;
                        dataStore.remove(type, personalNoteModel.getId());
                        dataStore.add(type, new JSONObject(json));
                    }
                }
                // Reached only after every section present has been processed; a JSONException
                // partway through returns false after the earlier entries have already been passed
                // to DataStore.
                return true;
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the legacy backup directory into app-specific storage, imports its data,
     * deletes the legacy directory and then opens the target screen.
     *
     * @param file The legacy backup directory.
     */
    public void restoreFromBackup(final File file) {
        // Shown on the calling UI thread before the worker starts, so the non-cancelable dialog
        // blocks the screen while the copy runs.
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same folder that importBackupData reads from, so the copy must finish before the
                // import starts.
                File target = new File(Start_Page.this.getExternalFilesDir(null).getAbsolutePath(), ".document_keeper");
                try {
                    copyRecursively(file, target);
                } catch (IOException e) {
                    // An unfinished copy is not imported, and the legacy folder is kept for a later try.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    startActivity(targetIntent);
                    return;
                } catch (Throwable error) {
                    if (importBackupData()) {
                        deleteRecursively(file);
                        PrefsHelper.putString(getApplicationContext(), AppConstants.TRANSFER_DONE_KEY, "yes");
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("transcheck", true);
                        edit.apply();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        startActivity(targetIntent);
                    }
                    throw error;
                }
                // A failed import keeps the legacy folder and leaves transcheck false, so the next
                // card click on API 29 or lower retries the whole migration.
                if (!importBackupData()) {
                    progressDialog.dismiss();
                    startActivity(targetIntent);
                    return;
                }
                // The legacy folder is deleted only after the import has succeeded, so the copied
                // files are already referenced by the stored entries.
                deleteRecursively(file);
                // Two markers are written: TRANSFER_DONE_KEY through PrefsHelper, and transcheck
                // in prefs, which the card listeners read in order to skip migration from now on.
                PrefsHelper.putString(getApplicationContext(), AppConstants.TRANSFER_DONE_KEY, "yes");
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("transcheck", true);
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously, so a later click in this process already sees true.
                edit.apply();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                startActivity(targetIntent);
            }
        }).start();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * Recursively deletes a file or directory and all its contents.
     *
     * @param fileOrDirectory The root file or directory to delete.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // Children are deleted first because File.delete removes a directory only once it is
        // empty.
        if (fileOrDirectory.isDirectory()) {
            for (File file : fileOrDirectory.listFiles()) {
                deleteRecursively(file);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Recursively copies files and folders from source to target.
     *
     * @param fileOrDirectory Source file or directory.
     * @param target          Destination file or directory.
     * @throws IOException If the copy operation fails.
     */
    public void copyRecursively(File fileOrDirectory, File target) throws IOException {
        // Directories are mirrored by name: a missing target folder is created, then each child is
        // copied into the child of target with the same name.
        if (fileOrDirectory.isDirectory()) {
            if (!target.exists()) {
                target.mkdir();
            }
            String[] list = fileOrDirectory.list();
            for (int i = 0; i < fileOrDirectory.listFiles().length; i++) {
                copyRecursively(new File(fileOrDirectory, list[i]), new File(target, list[i]));
            }
            return;
        }
        // Both streams are closed by try-with-resources, also when read or write throws an
        // IOException, which then propagates to the caller.
        try (FileInputStream fileInputStream = new FileInputStream(fileOrDirectory);
             FileOutputStream fileOutputStream = new FileOutputStream(target)) {
            // Copies in chunks of 1024 bytes; read returns -1 at end of file, which ends the loop,
            // and only the bytes actually read are written.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Reads the backup text from the internal storage file {@code dockeep.txt} and decodes it.
     *
     * @return The decoded backup JSON string, or an empty string on error.
     */
    public String readBackupJson() {
        // Any failure, including one thrown by the decoder, ends in an empty string, which
        // importBackupData treats as having no backup.
        try {
            // dockeep.txt is kept in the app's private internal files directory.
            File fileStreamPath = getFileStreamPath("dockeep.txt");
            // Created empty when it is absent, so a first run reads no lines instead of failing on
            // a missing file.
            if (!fileStreamPath.exists()) {
                fileStreamPath.createNewFile();
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openFileInput(fileStreamPath.getName())));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    // Lines are joined without separators, so the decoder receives one continuous
                    // string.
                    sb.append(readLine);
                } else {
                    bufferedReader.close();
                    // The raw text goes through BackupDecoder.decode before the caller parses it
                    // as JSON.
                    return BackupDecoder.decode(sb.toString());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Initialises the Google Mobile Ads SDK and loads a banner into the ad container.
     */
    public void setupAds() {
        // Initialisation is started without waiting for it to complete; the callback is empty, so
        // the banner request below is issued right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        adView = new AdView(this);
        // The ad unit id and the size are both set before loadAd is called, as the ads SDK
        // requires.
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adContainer.addView(this.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(this);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        // The listener is attached after loadAd; it hides the banner with GONE on failure, so the
        // banner takes no layout space, and makes it visible when an ad loads.
        adView.setAdListener(new AdListener() {
            // The impression, click and open callbacks have empty bodies; only load success and
            // failure change the view.
            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }
}
