/*
 * Shows one insurance record received through the launching intent's "model" extra, puts its
 * fields into read-only text views, lets the user copy any single field to the clipboard, and
 * shares a text summary through ACTION_SEND. onCreate sets things up in a fixed order: layout,
 * toolbar, ad container and banner, views, font, data, then the copy listener. A banner is built
 * in code by loadAd and sized to the screen width. It is paused when the user leaves with back or
 * the up arrow, and destroyed in onDestroy.
 */
package com.obsania.documentkeeper.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import com.obsania.documentkeeper.dbmodel.InsuranceModel;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import unnamed.AppConstants;
import unnamed.EditMode;
import unnamed.FontApplier;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class Insurance_Entery_View extends AppCompatActivity {

    /**
     * Record read from the "model" extra in onCreate; the share action reads it again, so it has
     * to be set before the options menu is used.
     */
    public InsuranceModel insuranceModel;
    /**
     * The copy listener reads the text shown in these views, not the model, so copied values match
     * what is displayed.
     */
    public TextView holderNameText, policyNoText, dueDateText, amountText, remarkText;
    public ImageView copyNameIcon, copyPolicyNoIcon, copyDueDateIcon, copyAmountIcon, copyRemarkIcon;
    /**
     * A single listener serves all five copy icons and tells them apart by view id.
     */
    public View.OnClickListener copyClickListener;
    /**
     * Null until loadAd runs, which is why releaseAdAndFinish and onDestroy check it first.
     */
    public AdView adView;
    /**
     * Must be found before loadAd is called, since loadAd adds the new AdView to this container.
     */
    public FrameLayout adViewContainer;

    /**
     * The width follows the current configuration, so it changes with rotation: for example, 360
     * dp in portrait and something like 640 dp in landscape on the same phone.
     */
    public static AdSize getAdSize(AppCompatActivity activity) {
        // Use the current screen width in dp as the ad width.
        int adWidth = activity.getResources().getConfiguration().screenWidthDp;
        return AdSize.forWidth(activity, adWidth);
    }

    /**
     * Pauses the banner before the activity finishes; the null check covers a call made before
     * loadAd has created it.
     */
    public void releaseAdAndFinish(){
        if (adView != null) {
            adView.pause();
        }
        finish();
    }

    /**
     * Starts Mobile Ads initialization with an empty completion callback, then creates the banner,
     * attaches it, sizes it and requests an ad; the listener then switches its visibility by
     * result.
     */
    public void loadAd(){
        // Initialize add banner
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }

        });
        // The ad unit id and size are both set before adView.loadAd, which the Mobile Ads SDK
        // requires.
        adView = new AdView(this);
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adViewContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(this);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            // Only a successful load or a failure changes anything here; the opened, clicked and
            // closed callbacks do nothing.
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // GONE rather than INVISIBLE, so a failed banner takes up no room in the layout.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Pauses the ad and finishes before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        releaseAdAndFinish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.insurance_entry_view);
        //  toolbar
         Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //  ad banner container
        adViewContainer = findViewById(R.id.ad_view_container);
        // Called only after adViewContainer is assigned, because loadAd adds the banner to it.
        loadAd();
        //  get intent extras
        EditMode mode = (EditMode) getIntent().getSerializableExtra("mode");
        //  assign resources
        holderNameText = findViewById(R.id.etPolicyHolder);
        policyNoText = (TextView) findViewById(R.id.etPolicyNo);
        dueDateText = (TextView) findViewById(R.id.etDuedate);
        amountText = (TextView) findViewById(R.id.etAmount);
        remarkText = (TextView) findViewById(R.id.etRemark);
        //  copy action icons
        copyNameIcon = findViewById(R.id.copy_name);
        copyPolicyNoIcon = findViewById(R.id.copy_polno);
        copyDueDateIcon = findViewById(R.id.copy_duedate);
        copyAmountIcon = findViewById(R.id.copy_amt);
        copyRemarkIcon = findViewById(R.id.copy_remark);

        //  get inurance object
        insuranceModel = (InsuranceModel) getIntent().getSerializableExtra("model");
        // The title comes from the model, so this line needs the "model" extra to be present.
        getSupportActionBar().setTitle(insuranceModel.getTitle());
        //  set font to all views
        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        // Runs after setContentView, so every view under the content root gets the font, including
        // the text views filled in below.
        fontApplier.apply((ViewGroup)findViewById(android.R.id.content));
        //  render data
        holderNameText.setText(insuranceModel.getHolder_name());
        policyNoText.setText(insuranceModel.getPolicy_number());
        dueDateText.setText(insuranceModel.getDue_date());
        amountText.setText(insuranceModel.getAmount_insured());
        remarkText.setText(insuranceModel.getRemark());

        // Uses the clicked view's id to pick a clip label and the matching text view; "" +
        // getText() turns the CharSequence into a String, and a Toast confirms which field was
        // copied.
        copyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = null;
                switch (view.getId()) {
                    case R.id.copy_name:
                        clip = ClipData.newPlainText("Holder Name", "" + holderNameText.getText());
                        Toast.makeText(getApplicationContext(), "Holder Name copied", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.copy_polno:
                        clip = ClipData.newPlainText("Policy No", "" + policyNoText.getText());
                        Toast.makeText(getApplicationContext(), "Policy No Copied", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.copy_duedate:
                        clip = ClipData.newPlainText("Due Date", "" + dueDateText.getText());
                        Toast.makeText(getApplicationContext(), "Due Date Copied", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.copy_amt:
                        clip = ClipData.newPlainText("Policy Amount", "" + amountText.getText());
                        Toast.makeText(getApplicationContext(), "Policy Amount Copied", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.copy_remark:
                        clip = ClipData.newPlainText("Remarks", "" + remarkText.getText());
                        Toast.makeText(getApplicationContext(), "Remarks Copied", Toast.LENGTH_SHORT).show();
                        break;
                }
                // One setPrimaryClip after the switch handles every icon, replacing whatever was
                // on the clipboard before.
                clipboard.setPrimaryClip(clip);
            }
        };
        //  copy name to clipboard
        copyNameIcon.setOnClickListener(copyClickListener);
        //  copy policy number to clipboard
        copyPolicyNoIcon.setOnClickListener(copyClickListener);
        //  copy due date to clipboard
        copyDueDateIcon.setOnClickListener(copyClickListener);
        //  copy policy amount to clipboard
        copyAmountIcon.setOnClickListener(copyClickListener);
        //  copy remark to clipboard
        copyRemarkIcon.setOnClickListener(copyClickListener);
    }

    /**
     * Inflates the commanmain menu, which supplies the action_share item handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.commanmain, menu);
        return true;
    }

    /**
     * Frees the banner before the activity is torn down; the null check matters if loadAd never
     * ran.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The home case is the up arrow enabled in onCreate and behaves like back. Share builds a
     * plain-text summary from the model, and any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case android.R.id.home:
                releaseAdAndFinish();
                return true;
            case R.id.action_share:
                // The summary covers title, holder, policy number, due date and amount; the remark
                // is not included.
                String content = "Policy :" + insuranceModel.getTitle()
                        + "\nPolicy Holde Name :" + insuranceModel.getHolder_name()
                        + "\nPolicy No. :" + insuranceModel.getPolicy_number()
                        + "\nDue Date :" + insuranceModel.getDue_date()
                        + "\nAmount Insured :" + insuranceModel.getAmount_insured();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                // Adds a store link built from this app's package name after a blank line.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, content + "\n\nDigital Document Keeper :\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                sharingIntent.setType("text/plain");
                // An implicit ACTION_SEND with type text/plain lets the system offer any app that
                // accepts shared text.
                startActivity(sharingIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
