/*
 * Activity for adding, viewing or editing one card record, with the action chosen by the "mode"
 * extra of its intent. onCreate binds seven text fields, fills them from the "model" extra in VIEW
 * and EDIT, and blocks typing in VIEW. The Save menu item runs saveCard, which checks the title
 * and serializes a fresh AnyCardModel to JSON with Gson. It writes that JSON to the DataStore
 * under the Cards entry type, marks data as saved, shows an interstitial, then shows a success
 * dialog whose OK closes the screen. A banner ad is built in loadAd at creation and is paused or
 * destroyed on exit.
 */
package com.obsania.documentkeeper.activities;

import android.content.res.Configuration;
import android.os.Bundle;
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
import com.obsania.documentkeeper.dbmodel.AnyCardModel;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DataStore;
import unnamed.EditMode;
import unnamed.EntryType;
import unnamed.FontApplier;
import com.google.gson.Gson;
import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.PrefsHelper;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class Card_Entery extends AppCompatActivity {

    /**
     * Set only in VIEW and EDIT; in NEW it stays null, and EDIT needs it for the old id that
     * saveCard removes.
     */
    public AnyCardModel model;
    /**
     * Read once in onCreate; it decides whether fields are loaded, whether they are read-only,
     * whether Save shows and whether saveCard adds or replaces.
     */
    public EditMode mode;

    public EditText titleField, nameOnCardField, cardTypeField, cardNumberField,
            expiryMonthField, expiryYearField, remarkField;

    public FrameLayout adContainer;
    public AdView adView;
    public ZiaApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_entry);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.add_cards));

        // Kept in a field because saveCard later calls showInterstitial on it.
        app = ZiaApp.getInstance();
        adContainer = findViewById(R.id.ad_view_container);
        loadAd();

        app.loadThirdInterstitial();

        // getSerializableExtra gives null when no mode was passed; then no field is loaded below
        // and the menu hides Save.
        mode = (EditMode) getIntent().getSerializableExtra("mode");

        titleField = (EditText) findViewById(R.id.etTitle);
        nameOnCardField = (EditText) findViewById(R.id.etNameoncard);
        cardTypeField = (EditText) findViewById(R.id.etCardtype);
        cardNumberField = (EditText) findViewById(R.id.etCardNo);
        expiryMonthField = (EditText) findViewById(R.id.etExpMonth);
        expiryYearField = (EditText) findViewById(R.id.etExpYear);
        remarkField = (EditText) findViewById(R.id.etRemark);

        // Runs on the content root after setContentView, so the inflated views exist when the font
        // is applied.
        FontApplier applier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        applier.apply((ViewGroup) findViewById(android.R.id.content));

        if (mode == EditMode.VIEW || mode == EditMode.EDIT) {
            // A model extra is needed in these modes; its getters fill the fields in the same
            // order that saveCard reads them back.
            model = (AnyCardModel) getIntent().getSerializableExtra("model");
            titleField.setText(model.getTitle());
            nameOnCardField.setText(model.getNameOnCard());
            cardTypeField.setText(model.getCardType());
            cardNumberField.setText(model.getCardNumber());
            expiryMonthField.setText(model.getExpiryMonth());
            expiryYearField.setText(model.getExpiryYear());
            remarkField.setText(model.getRemark());

            if (mode == EditMode.VIEW) {
                // With no key listener the fields take no keyboard input, while the texts loaded
                // above stay displayed.
                titleField.setKeyListener(null);
                nameOnCardField.setKeyListener(null);
                cardTypeField.setKeyListener(null);
                cardNumberField.setKeyListener(null);
                expiryMonthField.setKeyListener(null);
                expiryYearField.setKeyListener(null);
                remarkField.setKeyListener(null);
            }
        }

        // Each time the title field gains focus, the cursor moves to the end of its text; for
        // example, after "Visa" it sits at index 4.
        titleField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleField.setSelection(titleField.getText().length());
                }
            }
        });

    }

    /**
     * Does nothing when no view has focus, because there is then no window token to pass.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shared exit path for home, back and the save dialog; calls the ad view's pause() before
     * finishing.
     */
    public void closeScreen() {
        if (adView != null) {
            adView.pause();
        }

        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Only NEW and EDIT store anything, so only they offer Save.
        menu.findItem(R.id.action_save).setVisible(mode == EditMode.NEW || mode == EditMode.EDIT);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and Save are handled here; any other item goes to the superclass.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            closeScreen();
            return true;
        }
        if (id == R.id.action_save) {
            saveCard();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void saveCard() {
        // The keyboard is hidden before either the error or the success dialog appears.
        hideKeyboard();

        // Only the title is required; a title made only of spaces, such as "   ", trims to empty
        // and shows the error dialog without saving.
        if (titleField.getText().toString().trim().isEmpty()) {
            SweetAlertDialog messageDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            messageDialog.setTitleText("Oops...");
            messageDialog.setContentText("Empty field!");
            messageDialog.show();
        } else {
            // A new id is made from the current time in milliseconds on every save, EDIT included,
            // so an edited card is stored under a different id than before.
            String id = String.valueOf(System.currentTimeMillis());
            String title = titleField.getText().toString().trim();
            String nameOnCard = nameOnCardField.getText().toString().trim();
            String cardType = cardTypeField.getText().toString().trim();
            String cardNumber = cardNumberField.getText().toString().trim();
            String month = expiryMonthField.getText().toString().trim();
            String year = expiryYearField.getText().toString().trim();
            // All values are trimmed, so no stored text keeps leading or trailing spaces.
            String remark = remarkField.getText().toString().trim();

            AnyCardModel anyCardModel = new AnyCardModel();
            anyCardModel.setId(id);
            anyCardModel.setTitle(title);
            anyCardModel.setNameOnCard(nameOnCard);
            anyCardModel.setCardType(cardType);
            anyCardModel.setCardNumber(cardNumber);
            anyCardModel.setExpiryMonth(month);
            anyCardModel.setExpiryYear(year);
            anyCardModel.setRemark(remark);

            // Gson turns the model into a JSON string, which is parsed back into a JSONObject for
            // DataStore; a parse failure lands in the catch below.
            String json = new Gson().toJson(anyCardModel);

            EntryType entryType = EntryType.Cards;
            DataStore dataStore = new DataStore(this);

            try {
                // Edit is done as remove-then-add by the old id; VIEW and null mode offer no save.
                if (mode == EditMode.NEW) {
                    dataStore.add(entryType, new JSONObject(json));
                } else if (mode == EditMode.EDIT) {
                    // The record with the model's old id is removed first, so the following add
                    // leaves one entry for this card.
                    dataStore.remove(entryType, model.getId());
                    dataStore.add(entryType, new JSONObject(json));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Runs after the try block whatever its outcome, since the catch only prints the
            // trace.
            PrefsHelper.putString(getApplicationContext(), AppConstants.KEY_DATA_SAVED, "yes");

            // The interstitial is requested before the success dialog is built and shown.
            app.showInterstitial(this);

            SweetAlertDialog messageDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
            messageDialog.setTitleText("Saved");
            messageDialog.setContentText("Your data is saved!");
            messageDialog.setConfirmText("OK");
            messageDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    closeScreen();
                }
            });
            messageDialog.show();
        }
    }

    /**
     * screenWidthDp is the width in dp of the current configuration; for example, a screen 411 dp
     * wide passes 411, and rotating changes the value.
     */
    public static AdSize createAdSize(AppCompatActivity appCompatActivity) {
        Configuration configuration = appCompatActivity.getResources().getConfiguration();
        return AdSize.forWidth(appCompatActivity, configuration.screenWidthDp);
    }

    /**
     * Creates an ad view in the container, sizes it to the screen width and starts a request; it
     * hides itself on onAdFailedToLoad and shows itself on onAdLoaded.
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
        // The unit id is set and the view is added to the container before the size is set and
        // loadAd is issued.
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adContainer.addView(adView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = createAdSize(this);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        // The listener is attached after loadAd; only the failure and loaded callbacks act,
        // toggling the banner's visibility.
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
        // adView is null only if loadAd never ran; the banner is released before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // closeScreen already calls finish; super.onBackPressed then also runs the default back
        // handling.
        closeScreen();

        super.onBackPressed();
    }

}
