/*
 * Screen for changing the app password: the user types the old password and then the new one
 * twice. The submit click checks the fields in a fixed order and shows a toast for the first check
 * that fails. It then hashes the typed old password with PasswordHasher and compares it with the
 * hash stored under the "password" preference. On a match it stores the hash of the new password
 * and marks a password as set; the success dialog's OK then restarts at LoginActivityN in a fresh
 * task. A banner ad is loaded on creation and destroyed in onDestroy.
 */
package com.obsania.documentkeeper.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;

import unnamed.AppConstants;
import unnamed.FontApplier;
import unnamed.PasswordHasher;
import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.PrefsHelper;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ChnagePwdActivity extends AppCompatActivity {

    /**
     * Read only in the submit handler and never trimmed, so spaces count toward the 4-character
     * minimum.
     */
    public EditText oldPwdField, newPwdField, confirmPwdField;
    public Button submitButton;

    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.changepwd_acc));

        adContainer = findViewById(R.id.ad_view_container);
        loadAd();

        TextView securityQuestionView = (TextView) findViewById(R.id.tv_secques);

        Button changeSecQuesButton = (Button) findViewById(R.id.btnConfirm);

        oldPwdField = (EditText) findViewById(R.id.etOldPwd);
        newPwdField = (EditText) findViewById(R.id.etNewPwd);
        confirmPwdField = (EditText) findViewById(R.id.etConfirmPwd);
        submitButton = (Button) findViewById(R.id.btnLogin);

        FontApplier applier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        applier.apply((ViewGroup) findViewById(android.R.id.content));

        submitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Checks run in this order and stop at the first failure; for example, with the
                // old field filled, a new password of "abc" gives the 4-character toast before
                // confirm is examined.
                if (newPwdField.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Password!", Toast.LENGTH_SHORT).show();
                } else if (oldPwdField.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Old Password!", Toast.LENGTH_SHORT).show();
                } else if (newPwdField.getText().toString().length() < 4) {
                    Toast.makeText(getApplicationContext(), "New password should be minimum 4 char.", Toast.LENGTH_SHORT).show();
                } else if (confirmPwdField.getText().toString().length() < 4) {
                    Toast.makeText(getApplicationContext(), "Confirm password should be minimum 4 char", Toast.LENGTH_SHORT).show();
                } else if (newPwdField.getText().toString().equals(confirmPwdField.getText().toString())) {
                    String oldPassword = oldPwdField.getText().toString();
                    hideKeyboard();
                    // The preference holds a hash, so the typed old password is hashed the same
                    // way before the two are compared.
                    String storedHash = PrefsHelper.getString(getApplicationContext(), "password");
                    String oldPasswordHash = PasswordHasher.hash(oldPassword);
                    if (!storedHash.equals(oldPasswordHash)) {
                        // On a wrong old password only that field is cleared; the new and confirm
                        // entries stay.
                        oldPwdField.setText("");
                        Toast.makeText(getApplicationContext(), "Old Password not match!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The confirm field is hashed here; it equals the new field at this point,
                        // so either gives the same stored value.
                        String newPasswordHash = PasswordHasher.hash(confirmPwdField.getText().toString());

                        PrefsHelper.putString(getApplicationContext(), "password", newPasswordHash);
                        // The flag is written as true each time a new hash is stored.
                        PrefsHelper.putBoolean(getApplicationContext(), "is_password_set", true);

                        SweetAlertDialog messageDialog = new SweetAlertDialog(ChnagePwdActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                        messageDialog.setTitleText("Good");
                        messageDialog.setContentText("Your Password is changed.");
                        messageDialog.setConfirmText("OK");
                        messageDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                Intent loginIntent = new Intent(getApplicationContext(), LoginActivityN.class);
                                // CLEAR_TASK together with NEW_TASK clears the current task before
                                // LoginActivityN starts, so back cannot return to this screen.
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(loginIntent);
                            }
                        });
                        messageDialog.show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Confirm password does not match.", Toast.LENGTH_SHORT).show();
                }

            }

        });

    }

    /**
     * Called only after all checks pass, just before the stored hash is read; with no focused view
     * it does nothing.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Unlike the card screens, this exit does not call the ad view's pause() first; only onDestroy
     * touches the ad.
     */
    public void closeScreen() {
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu has no save or share action; only home is handled below.
        getMenuInflater().inflate(R.menu.simplemenu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static AdSize createAdSize(AppCompatActivity appCompatActivity) {
        Configuration configuration = appCompatActivity.getResources().getConfiguration();
        // The banner width comes from the configuration's screenWidthDp; for example, a 411 dp
        // screen passes 411.
        return AdSize.forWidth(appCompatActivity, configuration.screenWidthDp);
    }

    /**
     * Builds and loads the banner; it becomes visible on onAdLoaded and is hidden for good on an
     * onAdFailedToLoad error.
     */
    public void loadAd() {

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Create a new ad view.
        adView = new AdView(this);
        // The unit id and the size are set before the request is loaded.
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adContainer.addView(adView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = createAdSize(this);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // The banner is released before super.onDestroy runs.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // closeScreen finishes the activity, and then the default back handling also runs.
        closeScreen();

        super.onBackPressed();
    }
}
