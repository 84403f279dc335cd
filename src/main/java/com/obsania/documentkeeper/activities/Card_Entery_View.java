/*
 * Read-only screen for one card record taken from the intent's "model" extra. onCreate shows the
 * record twice, once in plain text rows and once in card-styled CardTextView fields. It wires five
 * copy buttons to one shared listener, which picks the text by the button's id and puts it on the
 * clipboard. The menu shares the title, holder name and card number as plain text through
 * ACTION_SEND. A banner ad is loaded into the container at creation, paused on exit and destroyed
 * in onDestroy.
 */
package com.obsania.documentkeeper.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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
import com.obsania.documentkeeper.dbmodel.AnyCardModel;

import unnamed.AppConstants;
import unnamed.EditMode;
import unnamed.FontApplier;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class Card_Entery_View extends AppCompatActivity {

    /**
     * Read from the intent in onCreate and used again by the copy listener and the share action.
     */
    public AnyCardModel model;

    public TextView titleView, nameOnCardView, cardTypeView, cardNumberTextView,
            expiryView, remarkView;

    public ImageView copyTitleButton, copyNameButton, copyCardTypeButton,
            copyCardNoButton, copyRemarkButton;

    public FrameLayout adContainer;
    public AdView adView;
    /**
     * Card-styled copies of the holder, number and expiry rows, drawn with the asset font that
     * CardTextView applies.
     */
    public CardTextView cardHolderView, cardNumberView, expiredDateView;
    /**
     * One listener is shared by all five copy buttons and tells them apart by view id.
     */
    public View.OnClickListener copyListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_entry_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        adContainer = findViewById(R.id.ad_view_container);
        // loadAd runs before any field is bound, since it needs only adContainer.
        loadAd();

        EditMode mode = (EditMode) getIntent().getSerializableExtra("mode");

        titleView = (TextView) findViewById(R.id.etTitle);
        nameOnCardView = (TextView) findViewById(R.id.etNameoncard);
        cardTypeView = (TextView) findViewById(R.id.etCardtype);
        cardNumberTextView = (TextView) findViewById(R.id.etCardNo);
        expiryView = (TextView) findViewById(R.id.etExpMonthYear);
        remarkView = (TextView) findViewById(R.id.etRemark);

        ImageView showPwdButton = (ImageView) findViewById(R.id.ivPwdShow);

        copyTitleButton = (ImageView) findViewById(R.id.copy_title);
        copyNameButton = (ImageView) findViewById(R.id.copy_name);
        copyCardTypeButton = (ImageView) findViewById(R.id.copy_card);
        copyCardNoButton = (ImageView) findViewById(R.id.copy_cardno);
        copyRemarkButton = (ImageView) findViewById(R.id.copy_remark);

        cardHolderView = (CardTextView) findViewById(R.id.cv_card_holder);
        cardNumberView = (CardTextView) findViewById(R.id.cv_card_number);
        expiredDateView = (CardTextView) findViewById(R.id.cv_expired_date);

        FontApplier applier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        applier.apply((ViewGroup) findViewById(android.R.id.content));

        model = (AnyCardModel) getIntent().getSerializableExtra("model");

        // The toolbar shows the card's own title instead of a fixed string.
        getSupportActionBar().setTitle(model.getTitle());

        titleView.setText(model.getTitle());
        nameOnCardView.setText(model.getNameOnCard());
        cardTypeView.setText(model.getCardType());
        cardNumberTextView.setText(model.getCardNumber());
        // Month and year are joined with a slash; for example, "12" and "30" give "12/30", and
        // when both are empty only "/" is shown.
        expiryView.setText(model.getExpiryMonth() + "/" + model.getExpiryYear());
        remarkView.setText(model.getRemark());

        // The same values are set again on the card-styled views, so both displays show the same
        // data.
        cardHolderView.setText(model.getNameOnCard());
        cardNumberView.setText(model.getCardNumber());
        expiredDateView.setText(model.getExpiryMonth() + "/" + model.getExpiryYear());

        copyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clipboard service is fetched from the application context on each click.
                ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = null;

                // Each case builds its clip and shows its toast; the clip is placed on the
                // clipboard only after the switch.
                switch (view.getId()) {
                    case R.id.copy_title:
                        // The title is copied from the model, not the view; joining it with ""
                        // turns a null title into the text "null".
                        clip = ClipData.newPlainText("Title", model.getTitle() + "");
                        Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.copy_card:
                        // The other cases copy what the TextView currently shows, which onCreate
                        // filled from the same model.
                        clip = ClipData.newPlainText("Cart Type", cardTypeView.getText() + "");
                        Toast.makeText(getApplicationContext(), "Cart Type Copied", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.copy_name:
                        clip = ClipData.newPlainText("NameOnCard", nameOnCardView.getText() + "");
                        Toast.makeText(getApplicationContext(), "NameOnCard Copied.", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.copy_cardno:
                        clip = ClipData.newPlainText("Card No", cardNumberTextView.getText() + "");
                        Toast.makeText(getApplicationContext(), "Card No Copied", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.copy_remark:
                        clip = ClipData.newPlainText("Remark", remarkView.getText() + "");
                        Toast.makeText(getApplicationContext(), "Remark Copied", Toast.LENGTH_SHORT).show();
                        break;

                }

                clipboard.setPrimaryClip(clip);
            }
        };

        copyTitleButton.setOnClickListener(copyListener);
        copyNameButton.setOnClickListener(copyListener);
        copyCardTypeButton.setOnClickListener(copyListener);
        copyCardNoButton.setOnClickListener(copyListener);
        copyRemarkButton.setOnClickListener(copyListener);
    }

    public void closeScreen() {
        if (adView != null) {
            adView.pause();
        }

        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu holds the share action; this screen offers no save.
        getMenuInflater().inflate(R.menu.commanmain, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            closeScreen();
            return true;
        }

        if (id == R.id.action_share) {
            // Only the title, holder name and card number are shared, each on its own labeled
            // line; type, expiry and remark are left out.
            String msg =
                    "Title :" + model.getTitle() + "\n" +
                            "Name On Card :" + model.getNameOnCard() + "\n" +
                            "Card No. :" + model.getCardNumber();

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // A store-listing line built from this app's package name is appended after a blank
            // line.
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n\n" +
                    "Digital Document Keeper :"
                    + "\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            sendIntent.setType("text/plain");
            // The intent is started without a chooser wrapper, so the system resolves which app
            // receives the text/plain message.
            startActivity(sendIntent);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static AdSize createAdSize(AppCompatActivity appCompatActivity) {
        Configuration configuration = appCompatActivity.getResources().getConfiguration();
        // The banner width follows the current screenWidthDp; a 360 dp wide screen passes 360.
        return AdSize.forWidth(appCompatActivity, configuration.screenWidthDp);
    }

    /**
     * Same banner setup as the entry screen: a view sized to the screen width, hidden on
     * onAdFailedToLoad and shown on onAdLoaded.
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
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adContainer.addView(adView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = createAdSize(this);
        // The size and the unit id are both set before loadAd is issued with the request.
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
            // Releases the banner created in loadAd before the activity itself is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finish is called through closeScreen, and then the default back handling also runs.
        closeScreen();

        super.onBackPressed();
    }
}
