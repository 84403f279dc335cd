/*
 * Business-card screen whose behaviour depends on the "mode" extra. NEW and EDIT let the user pick
 * front and rear images: onActivityResult records each picked path and shows a preview. Save
 * checks the title, copies newly picked images into app storage and writes the card as JSON
 * through DataStore. EDIT replaces the old record and deletes image copies that are no longer
 * used. A successful save sets the saved-data preference, asks ZiaApp to show an interstitial and
 * closes the screen once the dialog is confirmed. VIEW fills the fields but blocks typing, picking
 * and saving.
 */
package com.obsania.documentkeeper.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.BusinessCardsModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.AppConstants;
import unnamed.DataStore;
import unnamed.EditMode;
import unnamed.EntryType;
import unnamed.FontApplier;
import unnamed.ImagePicker;
import unnamed.PrefsHelper;

/**
 * Screen to create, edit or view a business card: a title plus a front and a rear image. The
 * "mode" extra selects the behaviour; EDIT and VIEW read the card from the "model" extra.
 */
public class businesscard_Entery extends AppCompatActivity {

    /**
     * The request code is passed to the picker and comes back in onActivityResult, where it
     * decides which side gets the picked image.
     */
    public static final int FRONT_IMAGE_REQUEST = 1001;
    public static final int REAR_IMAGE_REQUEST = 1002;

    /**
     * The shared application object, set in onCreate and used for loading and showing
     * interstitials.
     */
    public ZiaApp app;
    /**
     * Read from the "mode" extra. When it is missing, the value is null: Save is hidden, but the
     * image pickers are still wired because the mode is not VIEW.
     */
    public EditMode mode;
    /**
     * Set only in VIEW and EDIT. In NEW it stays null, so saveCard sees no old paths.
     */
    public BusinessCardsModel businessCard;
    public EditText titleField;
    public ImageView frontPreview, rearPreview;
    // Paths of the images shown: the stored copies of the card, or images picked since.
    public String frontPath = "", rearPath = "";
    public AdView adView;
    public FrameLayout adContainer;

    /**
     * Builds the banner size from the screen width in dp, read from the current configuration.
     */
    public static AdSize getAdSize(AppCompatActivity activity) {
        return AdSize.forWidth(activity, activity.getResources().getConfiguration().screenWidthDp);
    }

    /**
     * Hides the keyboard only when some view has focus, because the focused view's window token is
     * needed.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void closeScreen() {
        if (adView != null) {
            adView.pause();
        }
        finish();
    }

    /** Opens the picker for one image; the request code tells onActivityResult which side. */
    public void openImagePicker(int requestCode) {
        // Asks for a single image with the camera offered, started under the given request code.
        ImagePicker imagePicker = ImagePicker.create(this);
        imagePicker.showCamera(true);
        imagePicker.limit(1);
        imagePicker.folderTitle(getString(R.string.camera));
        imagePicker.start(requestCode);
    }

    /** Shows the image at path, or keeps the placeholder when there is none. */
    public void showImage(ImageView imageView, String path) {
        // A null or empty path leaves whatever the layout shows in the ImageView.
        if (path != null && !path.isEmpty()) {
            ImageLoader.getInstance().displayImage("file://" + path, imageView, ZiaApp.imageOptions);
        }
    }

    /**
     * Validates the title and stores the card. A newly picked image is copied into app storage;
     * in EDIT mode an unchanged image keeps its stored copy, the old record is replaced and the
     * old copies the new record no longer uses are deleted.
     */
    public void saveCard() {
        hideKeyboard();

        // The title is trimmed first, so a title of only spaces counts as empty and nothing is
        // stored.
        if (titleField.getText().toString().trim().isEmpty()) {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText("Oops...");
            dialog.setContentText("Empty field!");
            dialog.show();
            return;
        }

        // These are the stored paths of the card being edited, or null in NEW. They decide which
        // images are reused and which files are cleaned up.
        String oldFront = businessCard != null ? businessCard.getFrontPath() : null;
        String oldRear = businessCard != null ? businessCard.getRearPath() : null;

        BusinessCardsModel model = new BusinessCardsModel();
        // The id comes from the current time in milliseconds. In EDIT the card therefore gets a
        // new id, and the record with the old id is removed.
        model.setId(String.valueOf(System.currentTimeMillis()));
        model.setTitle(titleField.getText().toString().trim());
        // An unchanged path reuses the stored copy; any other path is copied. For example, in EDIT
        // a front equal to oldFront is kept while a newly picked rear is copied. In NEW,
        // frontPath.equals(null) is false, so the image is copied, and an empty path comes back
        // from copyToAppStorage as "".
        model.setFrontPath(frontPath.equals(oldFront) ? frontPath : copyToAppStorage(frontPath));
        model.setRearPath(rearPath.equals(oldRear) ? rearPath : copyToAppStorage(rearPath));

        String json = new Gson().toJson(model);
        DataStore dataStore = new DataStore(this);
        try {
            // copyToAppStorage returns null when a copy fails. Throwing here sends control to the
            // same cleanup and error dialog as a JSON failure.
            if (model.getFrontPath() == null || model.getRearPath() == null) {
                throw new IOException("An image could not be copied");
            }
            if (mode == EditMode.NEW) {
                dataStore.add(EntryType.BusinessCard, new JSONObject(json));
            } else if (mode == EditMode.EDIT) {
                // In EDIT the old record is removed and then the new one is added.
                dataStore.remove(EntryType.BusinessCard, businessCard.getId());
                dataStore.add(EntryType.BusinessCard, new JSONObject(json));
                // Old copies are deleted only after the new record is added. deleteUnusedFile
                // skips a path the new model still uses, such as an unchanged front image.
                deleteUnusedFile(oldFront, model);
                deleteUnusedFile(oldRear, model);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            // Nothing was stored: a new copy goes, the old images stay and the user is told.
            for (String path : new String[] {model.getFrontPath(), model.getRearPath()}) {
                if (path != null && !path.isEmpty() && !path.equals(oldFront) && !path.equals(oldRear)) {
                    new File(path).delete();
                }
            }
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText("Oops...");
            dialog.setContentText("Your data is not saved!");
            dialog.show();
            return;
        }

        // Records in preferences that data has been saved.
        PrefsHelper.putString(getApplicationContext(), AppConstants.KEY_DATA_SAVED, "yes");
        // showInterstitial does nothing unless an ad has been loaded, here by
        // loadThirdInterstitial in onCreate, and the ad flag is "true".
        app.showInterstitial(this);

        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText("Saved");
        dialog.setContentText("Your data is saved!");
        dialog.setConfirmText("OK");
        // The screen closes only when the success dialog is confirmed.
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                closeScreen();
            }
        });
        dialog.show();
    }

    /** Deletes the file at path unless it is empty or one of the model's images. */
    public void deleteUnusedFile(String path, BusinessCardsModel model) {
        // A null or empty path, or one the new model still uses, is never deleted.
        if (path == null || path.isEmpty() || path.equals(model.getFrontPath()) || path.equals(model.getRearPath())) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Copies the file into the hidden .document_keeper folder under the app's external files
     * directory, named by the current time in milliseconds (the next free one). Returns the copy's
     * path, "" when there is no source, or null when it cannot be copied.
     */
    public String copyToAppStorage(String sourcePath) {
        // A missing source gives "" rather than null, so a card without one image still saves
        // instead of failing.
        if (sourcePath == null || sourcePath.isEmpty()) {
            return "";
        }
        // The folder is created if it does not exist. Its name starts with a dot, so it is hidden
        // in file listings.
        File folder = new File(getExternalFilesDir(null).getAbsolutePath() + "/.document_keeper/");
        folder.mkdirs();
        long stamp = System.currentTimeMillis();
        File target = new File(folder, stamp + ".png");
        // The file name is moved to the next free millisecond. For example, if 5000.png exists,
        // 5001.png is tried, so two copies made in the same millisecond do not overwrite each
        // other.
        while (target.exists()) {
            stamp++;
            target = new File(folder, stamp + ".png");
        }
        // Try-with-resources closes both streams even when the copy fails. The loop stops when
        // read returns -1 at the end of the file.
        try (InputStream in = new FileInputStream(sourcePath);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written target is deleted, so a failed copy leaves no file behind.
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }

    /**
     * The request goes out right after MobileAds.initialize, without waiting for its empty
     * callback. The listener shows the banner on success and hides it on failure.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and results without data are ignored, so the
        // current paths stay as they are.
        if ((requestCode == FRONT_IMAGE_REQUEST || requestCode == REAR_IMAGE_REQUEST)
                && resultCode == RESULT_OK && data != null) {
            List<Image> images = ImagePicker.getImages(data);
            if (images == null || images.isEmpty()) {
                return;
            }
            // Only the first image is used, matching the picker's limit of one.
            String path = images.get(0).getPath();
            if (requestCode == FRONT_IMAGE_REQUEST) {
                frontPath = path;
                showImage(frontPreview, frontPath);
            } else {
                rearPath = path;
                showImage(rearPreview, rearPath);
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
        setContentView(R.layout.activity_businesscard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.add_businesscards));
        }

        app = ZiaApp.getInstance();
        adContainer = findViewById(R.id.ad_view_container);
        loadAd();
        // Loads the interstitial into the slot that saveCard later shows through showInterstitial.
        app.loadThirdInterstitial();
        mode = (EditMode) getIntent().getSerializableExtra("mode");

        titleField = findViewById(R.id.etTitle);
        frontPreview = findViewById(R.id.front_preview);
        rearPreview = findViewById(R.id.rear_preview);

        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        fontApplier.apply(rootView);

        titleField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Puts the cursor at the end of the title whenever the field gains focus.
                    titleField.setSelection(titleField.getText().length());
                }
            }
        });

        if (mode == EditMode.VIEW || mode == EditMode.EDIT) {
            // The card comes in as a Serializable extra, and this cast expects a
            // BusinessCardsModel. VIEW and EDIT need it, or the next line fails.
            businessCard = (BusinessCardsModel) getIntent().getSerializableExtra("model");
            titleField.setText(businessCard.getTitle());
            // Null stored paths become "", so showImage skips them. In saveCard, "" does not equal
            // a null old path, and copyToAppStorage("") returns "".
            frontPath = businessCard.getFrontPath() != null ? businessCard.getFrontPath() : "";
            rearPath = businessCard.getRearPath() != null ? businessCard.getRearPath() : "";
            showImage(frontPreview, frontPath);
            showImage(rearPreview, rearPath);
        }

        if (mode == EditMode.VIEW) {
            // Read-only: no typing in the title and no picking of images.
            titleField.setKeyListener(null);
        } else {
            // Tapping a preview opens the picker for that side. This applies to every mode except
            // VIEW.
            frontPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImagePicker(FRONT_IMAGE_REQUEST);
                }
            });
            rearPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImagePicker(REAR_IMAGE_REQUEST);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Only NEW and EDIT store anything, so only they offer Save.
        menu.findItem(R.id.action_save).setVisible(mode == EditMode.NEW || mode == EditMode.EDIT);
        return true;
    }

    @Override
    public void onDestroy() {
        // Destroys the banner that closeScreen only paused.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            closeScreen();
            return true;
        }
        // Save runs saveCard, which keeps the screen open on errors and closes it only after a
        // successful save is confirmed.
        if (id == R.id.action_save) {
            saveCard();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
