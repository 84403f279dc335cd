/*
 * Shows one stored password entry read-only from the PwdKeeperModel passed as the "model" intent
 * extra, with buttons to reveal or mask the password and to copy the email, username or remark.
 * onCreate loads a banner ad, finds the views, fills them, and connects one shared click listener
 * to all three copy buttons, which tells them apart by view id. The toolbar title is the entry's
 * title, and the Share item sends the title and email as plain text together with a store link
 * built from the package name. The banner is paused when the screen closes and destroyed in
 * onDestroy.
 */
package com.obsania.documentkeeper.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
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

import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.PwdKeeperModel;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import unnamed.AppConstants;
import unnamed.EditMode;
import unnamed.FontApplier;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.AdListener;

public class Pwd_Entery_View extends AppCompatActivity {
    /**
     * 0 means the password is masked and 1 means it is shown in plain text; only
     * showPasswordButton changes it.
     */
    public int passwordVisible = 0;
    public TextView emailView;
    public TextView userNameView;
    public TextView passwordView;
    public TextView remarkView;
    public PwdKeeperModel model;
    public ImageView showPasswordButton;
    public ImageView copyEmailButton;
    public ImageView copyUserNameButton;
    public ImageView copyRemarkButton;
    /**
     * A single listener shared by the email, username and remark copy buttons.
     */
    public View.OnClickListener copyListener;
    public AdView adView;
    public FrameLayout adViewContainer;

    /**
     * Creates an AdView with AppConstants.AD_UNIT_ID, adds it to adViewContainer, sizes it to the
     * screen width and requests an ad, hiding the view on failure and showing it on load.
     * adViewContainer must already be set.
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
     * Uses the screen width in dp from the current configuration, so a 411 dp wide screen asks for
     * a 411 dp banner.
     */
    public static AdSize getAdSize(AppCompatActivity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        return AdSize.forWidth(activity, configuration.screenWidthDp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_entry_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        adViewContainer = findViewById(R.id.ad_view_container);
        // Called after the container is found, because the AdView is added into it.
        loadBannerAd();
        final EditMode mode = (EditMode) getIntent().getSerializableExtra("mode");
        TextView titleView = (TextView) findViewById(R.id.etTitle);
        emailView = (TextView) findViewById(R.id.etEmail);
        userNameView = (TextView) findViewById(R.id.etUsername);
        passwordView = (TextView) findViewById(R.id.tioePwd);
        remarkView = (TextView) findViewById(R.id.etRemark);
        showPasswordButton = (ImageView) findViewById(R.id.ivPwdShow);
        copyEmailButton = (ImageView) findViewById(R.id.copy_email);
        copyUserNameButton = (ImageView) findViewById(R.id.copy_uname);
        copyRemarkButton = (ImageView) findViewById(R.id.copy_remark);
        // The "model" extra is required here, and its title also becomes the toolbar title.
        model = (PwdKeeperModel) getIntent().getSerializableExtra("model");
        getSupportActionBar().setTitle(model.getTitle());
        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        // Applies the font to every view under the content root after the layout is set.
        fontApplier.apply((ViewGroup) findViewById(android.R.id.content));
        titleView.setText(model.getTitle());
        emailView.setText(model.getEmailId());
        userNameView.setText(model.getUserId());
        passwordView.setText(model.getPassword());
        remarkView.setText(model.getRemark());
        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap: 0 becomes 1 and removing the transformation shows the plain text.
                // Second tap: 1 becomes 0 and a new PasswordTransformationMethod masks it again.
                // The return keeps the first branch from falling through into the masking code.
                if (passwordVisible == 0) {
                    passwordVisible = 1;
                    passwordView.setTransformationMethod(null);
                    return;
                }
                passwordVisible = 0;
                passwordView.setTransformationMethod(new PasswordTransformationMethod());
            }
        });
        this.copyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData clip = null;
                ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                // Dispatches on the clicked view's id. Each case builds a plain-text clip with its
                // own label and shows a toast, and the remark toast has different wording.
                switch (v.getId()) {
                    case R.id.copy_email:
                        // Concatenating with "" turns the view's CharSequence into a String.
                        clip = ClipData.newPlainText("Email", "" + Pwd_Entery_View.this.emailView.getText());
                        Toast.makeText(Pwd_Entery_View.this.getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.copy_remark:
                        clip = ClipData.newPlainText("Remark", "" + Pwd_Entery_View.this.remarkView.getText());
                        Toast.makeText(Pwd_Entery_View.this.getApplicationContext(), "Remark Copied", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.copy_uname:
                        clip = ClipData.newPlainText("UserName", "" + Pwd_Entery_View.this.userNameView.getText());
                        Toast.makeText(Pwd_Entery_View.this.getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                        break;
                }
                // The new clip replaces whatever the clipboard held.
                clipboard.setPrimaryClip(clip);
            }
        };
        this.copyEmailButton.setOnClickListener(this.copyListener);
        this.copyUserNameButton.setOnClickListener(this.copyListener);
        this.copyRemarkButton.setOnClickListener(this.copyListener);
    }

    @Override
    public void onBackPressed() {
        closeScreen();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The commanmain menu supplies the action_share item handled below.
        getMenuInflater().inflate(R.menu.commanmain, menu);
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
        } else if (id != R.id.action_share) {
            // Items other than Up and Share go to the default handling.
            return super.onOptionsItemSelected(item);
        } else {
            String shareText = "Title :" + this.model.getTitle() + "\nEmail :" + this.model.getEmailId();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\n\nDigital Document Keeper :\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            sendIntent.setType("text/plain");
            // ACTION_SEND with type text/plain lets the user pick the app that receives the text.
            startActivity(sendIntent);
            return true;
        }
    }

    /**
     * Pauses the banner if one exists and finishes; onDestroy later destroys the AdView.
     */
    public void closeScreen() {
        if (adView != null) {
            adView.pause();
        }
        finish();
    }
}
