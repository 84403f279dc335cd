/*
 * Edits or displays one password entry (title, email, username, password and remark) and, on Save,
 * turns the inputs into a PwdKeeperModel stored as JSON through DataStore. onCreate reads the
 * "mode" intent extra, fills the fields from the "model" extra in VIEW and EDIT, and locks them in
 * VIEW. savePassword requires a non-blank title, then either adds a new record (NEW) or removes
 * the original by its id and adds the new one (EDIT). A banner ad is placed in a container during
 * onCreate, paused when the screen closes and destroyed in onDestroy.
 */
package com.obsania.documentkeeper.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.PwdKeeperModel;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import unnamed.AppConstants;
import unnamed.DataStore;
import unnamed.EditMode;
import unnamed.EntryType;
import unnamed.FontApplier;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.gson.Gson;
import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.PrefsHelper;
import com.google.android.gms.ads.AdListener;

public class Pwd_Entery extends AppCompatActivity {

    public EditText titleInput;
    public EditText emailInput;
    public EditText userNameInput;
    public EditText passwordInput;
    public EditText remarkInput;
    public AdView adView;
    public FrameLayout adViewContainer;

    /**
     * Set only in VIEW and EDIT from the intent; savePassword reads its id in EDIT to find the
     * record being replaced.
     */
    public PwdKeeperModel model;
    /**
     * Taken from the "mode" extra, it decides whether fields are filled and locked, whether Save
     * is shown, and whether saving adds or replaces.
     */
    public EditMode mode;

    /**
     * Application-wide object used here to preload an interstitial in onCreate and show it after a
     * successful save.
     */
    public ZiaApp app;


    /**
     * Returns true only when the box holds non-whitespace text; otherwise it sets errorMsg as the
     * field's error and returns false. A null box or null message returns false without showing an
     * error, and an exception while reading is printed and also gives false.
     */
    public final boolean validateNotEmpty(EditText textBox, String errorMsg) {
        boolean b = false;
        if (textBox == null || errorMsg == null) {
            return false;
        }
        try {
            // Trimming makes input of only spaces, such as "   ", count as empty.
            if (TextUtils.isEmpty(textBox.getText().toString().trim())) {
                textBox.setError(errorMsg);
            } else {
                b = true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return b;
    }

    /**
     * Passes only if validateNotEmpty accepts the field (showing emptyErrorMsg otherwise) and the
     * whole trimmed text matches the address pattern; on a mismatch invalidErrorMsg is set on the
     * field. A null box returns false.
     */
    public final boolean validateEmail(EditText textBox, String emptyErrorMsg, String invalidErrorMsg) {
        boolean b = false;
        if (textBox == null) {
            return false;
        }
        try {
            if (validateNotEmpty(textBox, emptyErrorMsg)) {
                if (Pattern.compile("([\\w.+\\-]+@([\\w\\-]+\\.)+[A-Za-z]{2,})").matcher(textBox.getText().toString().trim()).matches() || textBox.getText().toString().trim().length() <= 0) {
                    b = true;
                } else {
                    textBox.setError(invalidErrorMsg);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_entry);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The title is the add-entry string in every mode, including VIEW and EDIT.
        getSupportActionBar().setTitle(getResources().getString(R.string.add_pwdkeeper));


        app = ZiaApp.getInstance();
        adViewContainer = findViewById(R.id.ad_view_container);
        // adViewContainer must be found first, because loadBannerAd adds the AdView to it.
        loadBannerAd();
        app.loadThirdInterstitial();

        // If the extra is absent, mode is null: no fields are filled, and the menu hides Save.
        mode = (EditMode) getIntent().getSerializableExtra("mode");
        //============iniallizing fields===========================================
        titleInput = (EditText) findViewById(R.id.etTitle);
        emailInput = (EditText) findViewById(R.id.etEmail);
        userNameInput = (EditText) findViewById(R.id.etUsername);
        passwordInput = (EditText) findViewById(R.id.tioePwd);
        remarkInput = (EditText) findViewById(R.id.etRemark);

        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        //============applying font================================================
        fontApplier.apply((ViewGroup) findViewById(android.R.id.content));
        if (mode == EditMode.VIEW || mode == EditMode.EDIT) {
            // In VIEW and EDIT the caller must pass a "model" extra, whose fields fill the inputs.
            model = (PwdKeeperModel) getIntent().getSerializableExtra("model");
            titleInput.setText(model.getTitle());
            emailInput.setText(model.getEmailId());
            userNameInput.setText(model.getUserId());
            passwordInput.setText(model.getPassword());
            remarkInput.setText(model.getRemark());

            if (mode == EditMode.VIEW) {
                // Clearing the key listener blocks keyboard input while the filled-in text stays
                // on screen.
                titleInput.setKeyListener(null);
                emailInput.setKeyListener(null);
                userNameInput.setKeyListener(null);
                passwordInput.setKeyListener(null);
                remarkInput.setKeyListener(null);
            }
        }

        titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Puts the cursor after the last character when the title gains focus, so
                    // typing adds to the text already there.
                    titleInput.setSelection(titleInput.getText().length());
                }
            }
        });
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Email is checked when focus leaves the field. The result is ignored, so the
                // error it sets is only a hint and does not block saving.
                if (!hasFocus) {
                    validateEmail(
                            emailInput,
                            "Enter Email",
                            "Enter valid email");
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // closeScreen pauses the banner and finishes the activity before the default back handling
        // runs.
        closeScreen();
        super.onBackPressed();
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

        if (id == android.R.id.home) {
            closeScreen();
            return true;
        } else if (id == R.id.action_save) {
            savePassword();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the keyboard, then rejects a blank title with an error dialog. Otherwise it builds a
     * fresh model from the inputs and stores it according to mode. The email format is not checked
     * here.
     */
    public final void savePassword() {

        hideKeyboard();
        if (titleInput.getText().toString().trim().isEmpty()) {

            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText("Oops...");
            dialog.setContentText("Empty field!");
            dialog.show();


        } else {

            PwdKeeperModel pwdKeeperModel = new PwdKeeperModel();
            // The id is the current epoch time in milliseconds as a decimal string, created fresh
            // on every save.
            pwdKeeperModel.setId(String.valueOf(System.currentTimeMillis()));
            pwdKeeperModel.setUserId(userNameInput.getText().toString().trim());
            pwdKeeperModel.setTitle(titleInput.getText().toString().trim());
            pwdKeeperModel.setEmailId(emailInput.getText().toString().trim());
            // The password is stored untrimmed, so leading and trailing spaces are kept, unlike in
            // the other fields.
            pwdKeeperModel.setPassword(passwordInput.getText().toString());
            pwdKeeperModel.setRemark(remarkInput.getText().toString().trim());

            // Gson serializes the model, and the JSON text is parsed again into the JSONObject
            // that DataStore.add takes.
            String json = new Gson().toJson(pwdKeeperModel);
            DataStore dataStore = new DataStore(this);

            try {

                // In any mode other than NEW or EDIT nothing is written, but the preference flag,
                // interstitial and success dialog below still run.
                if (mode == EditMode.NEW) {
                    dataStore.add(EntryType.PasswordManager, new JSONObject(json));
                } else if (mode == EditMode.EDIT) {
                    // an edited entry replaces the stored one under a new id
                    dataStore.remove(EntryType.PasswordManager, model.getId());
                    // The removal has to use the original model's id, because the record being
                    // added carries the freshly generated one.
                    dataStore.add(EntryType.PasswordManager, new JSONObject(json));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Records in shared preferences, under AppConstants.KEY_DATA_SAVED, that data has been
            // saved.
            PrefsHelper.putString(getApplicationContext(), AppConstants.KEY_DATA_SAVED, "yes");


            // The interstitial is requested before the success dialog, and the dialog's OK button
            // closes the screen.
            app.showInterstitial(Pwd_Entery.this);

            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
            dialog.setTitleText("Saved");
            dialog.setContentText("Your data is saved!");
            dialog.setConfirmText("OK");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    closeScreen();
                }
            });

            dialog.show();

        }
    }

    /**
     * Pauses the banner if one was created, then finishes; the AdView itself is released later in
     * onDestroy.
     */
    public void closeScreen() {
        if (adView != null) {
            adView.pause();
        }
        finish();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusedView = this.getCurrentFocus();
        // The keyboard can only be hidden when some view has focus, because the window token comes
        // from that view.
        if (focusedView != null) {

            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Starts Mobile Ads initialization with an empty callback, creates an AdView with
     * AppConstants.AD_UNIT_ID, adds it to the container, sizes it and requests an ad. The listener
     * hides the view when loading fails and shows it once an ad loads.
     */
    public void loadBannerAd() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        adView = new AdView(this);
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adViewContainer.addView(adView);


        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(this);
        // The size is set before loadAd is called.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adLoadError) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Passes the current screen width in dp, for example 360 on a 360 dp wide screen, so the
     * banner size follows the device width and orientation.
     */
    public static AdSize getAdSize(AppCompatActivity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        return AdSize.forWidth(activity, configuration.screenWidthDp);
    }
}
