/*
 * Lists the saved records of one category, chosen by the serialized EntryType in the launching
 * intent's "type" extra, and routes to the add, edit and view screens for that category. onCreate
 * reads the type, sets the title and a default add intent, finds the views and loads the records.
 * onResume reloads them, so the list is refreshed when this screen comes back to the front.
 * loadRecords asks DataStore for a JSONArray and either shows the empty-state panel or hands the
 * array to a new RecordListAdapter. openEntryEditor, openEntryViewer and confirmDelete each take
 * one record as a JSONObject and have no caller in this class; the first two pass through an
 * interstitial-ad gate held on the ZiaApp instance before starting the next screen.
 */
package com.obsania.documentkeeper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.AnyCardModel;
import com.obsania.documentkeeper.dbmodel.BusinessCardsModel;
import com.obsania.documentkeeper.dbmodel.DocumentModel;
import com.obsania.documentkeeper.dbmodel.FileModel;
import com.obsania.documentkeeper.dbmodel.InsuranceModel;
import com.obsania.documentkeeper.dbmodel.PersonalNoteModel;
import com.obsania.documentkeeper.dbmodel.PwdKeeperModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.MobileAds;
import unnamed.AppConstants;
import unnamed.EditMode;
import unnamed.EntryType;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.gson.Gson;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.gms.ads.AdListener;
import unnamed.DataStore;
import unnamed.RecordListAdapter;

public class list_document extends AppCompatActivity {

    /**
     * The view fields stay null until onCreate finds them, and loadRecords and showEmptyState use
     * them without null checks, so neither may run before onCreate.
     */
    public RecyclerView recyclerView;

    public TextView headerText;
    public TextView subHeaderText;
    public ImageView categoryIcon ;
    public LinearLayout noDataLayout;

    public MovableFloatingActionButton addButton;

    /**
     * This is the category this screen shows, read once in onCreate. It is null when the extra is
     * missing, and then no branch in the class matches, so no title, empty-state text or add
     * intent is set.
     */
    public EntryType type;

    public AdView adView;
    public FrameLayout adContainer;
    /**
     * This is obtained from ZiaApp.getInstance() in onCreate. It holds the string ad flag and
     * secondInterstitialAd, which both open methods check and onResume refills.
     */
    public ZiaApp app;

    /**
     * The adapter is rebuilt by every loadRecords call with the current array rather than updated
     * in place.
     */
    public RecordListAdapter adapter;

    /**
     * This stops a quick second tap on the add button from starting the editor twice. The click
     * clears it, and onResume sets it back to true when this screen returns to the front.
     */
    public boolean canAddNew = true;

    /**
     * The width comes from the configuration in dp rather than from a measured view, so it can be
     * read before layout; for example, a screen 360 dp wide gives AdSize.forWidth(activity, 360).
     */
    public static AdSize getAdSize(AppCompatActivity activity) {
        // To make the ad responsive, use the same width as the layout.
        // Without needing to wait for the layout to be inflated, we can use the total
        // screen width (in dp)
        int adWidth = activity.getResources().getConfiguration().screenWidthDp;

        // Get the banner size for the width determined above
        AdSize adSize =
                AdSize.forWidth(activity, adWidth);
        return adSize;
    }

    /**
     * loadRecords calls this only for an empty array, after it has made these views visible. The
     * text and icon are chosen by the type field, and a type that matches no branch leaves the
     * layout's own text and image in place.
     */
    public void showEmptyState() {
        if (type == EntryType.SecretNotes) {
            headerText.setText("No Any Personal Notes Yet!");
            subHeaderText.setText("Click '+' Button to add Personal Notes");
            categoryIcon.setImageResource(R.drawable.ic_personotes);
        } else if (type == EntryType.Cards) {
            headerText.setText("No Any Type Cards Yet!");
            subHeaderText.setText("Click '+' Button to add Cards");
            categoryIcon.setImageResource(R.drawable.ic_cards);
        } else if (type == EntryType.PasswordManager) {
            headerText.setText("No Any Passwords Yet!");
            subHeaderText.setText("Click '+' Button to add Passwords Details");
            categoryIcon.setImageResource(R.drawable.ic_pwdmanager);
        } else if (type == EntryType.BusinessCard) {
            headerText.setText("No Any Business Cards Yet!");
            subHeaderText.setText("Click '+' Button to add Business Cards");
            categoryIcon.setImageResource(R.drawable.ic_busincard);
        } else if (type == EntryType.Document) {
            headerText.setText("No Any Documents Yet!");
            subHeaderText.setText("Click '+' Button to add Documents");
            categoryIcon.setImageResource(R.drawable.ic_documents);
        } else if (type == EntryType.InsurancePolicy) {
            headerText.setText("No Any Insurances Yet!");
            subHeaderText.setText("Click '+' Button to add Insurances");
            categoryIcon.setImageResource(R.drawable.ic_insurp);
        } else if (type == EntryType.FileManager) {
            headerText.setText("No Any Files Yet!");
            subHeaderText.setText("Click '+' Button to add Files");
            categoryIcon.setImageResource(R.drawable.ic_allfiles);

        }
    }

    public void closeScreen() {
        finish();
    }

    /**
     * addIntent has three writers: onCreate builds a plain intent for the add button,
     * openEntryEditor replaces it with one that carries a model, and the ad callbacks read it when
     * they fire. Because the add button starts this same field, after openEntryEditor has run the
     * button starts that editor intent, with its mode and type extras overwritten and its model
     * extra still attached.
     */
    public Intent addIntent = null;
    public Intent viewIntent = null;
    /**
     * The branch is chosen by the type argument, while the "type" extra is always the activity's
     * own type field. A type that matches no branch builds nothing, so addIntent keeps its earlier
     * value.
     */
    public void openEntryEditor(JSONObject jsonObject, EntryType type, EditMode mode)
    {
        if (type == EntryType.SecretNotes) {
            // The record is round-tripped through JSON text into the category's model class. Gson
            // matches keys to fields by name, skips keys that have no field, and leaves fields at
            // their defaults when the key is absent.
            PersonalNoteModel model = new Gson().fromJson(jsonObject.toString(), PersonalNoteModel.class);

            addIntent =  new Intent(this, SecretNotes_Entery.class);
            // Each model must be Serializable or Parcelable for putExtra to accept it, and the
            // entry screen reads it back under the key "model".
            addIntent.putExtra("model",model);
            addIntent.putExtra("mode", mode);
            addIntent.putExtra("type", this.type);


        } else if (type == EntryType.Cards) {

            AnyCardModel model = new Gson().fromJson(jsonObject.toString(), AnyCardModel.class);
                addIntent =  new Intent(this, Card_Entery.class);
                addIntent.putExtra("model",model);
                addIntent.putExtra("mode", mode);
                addIntent.putExtra("type", this.type);

        } else if (type == EntryType.PasswordManager) {
            PwdKeeperModel model = new Gson().fromJson(jsonObject.toString(), PwdKeeperModel.class);

            addIntent =  new Intent(this, Pwd_Entery.class);
            addIntent.putExtra("model" ,model);
            addIntent.putExtra("mode", mode);
            addIntent.putExtra("type", this.type);

        } else if (type == EntryType.BusinessCard) {
            BusinessCardsModel model = new Gson().fromJson(jsonObject.toString(), BusinessCardsModel.class);
            addIntent =  new Intent(this, businesscard_Entery.class);
            addIntent.putExtra("model", model);
            addIntent.putExtra("mode", mode);
            addIntent.putExtra("type", this.type);

        } else if (type == EntryType.Document) {
            DocumentModel model = new Gson().fromJson(jsonObject.toString(), DocumentModel.class);
            addIntent =  new Intent(this, document_Entery.class);
            addIntent.putExtra("model", model);
            addIntent.putExtra("mode", mode);
            addIntent.putExtra("type", this.type);

        } else if (type == EntryType.InsurancePolicy) {
            InsuranceModel model = new Gson().fromJson(jsonObject.toString(), InsuranceModel.class);

            addIntent =  new Intent(this, Insurance_Entery.class);
            addIntent.putExtra("model", model);
            addIntent.putExtra("mode", mode);
            addIntent.putExtra("type", this.type);


        } else if (type == EntryType.FileManager) {

            FileModel model = new Gson().fromJson(jsonObject.toString(), FileModel.class);

            addIntent =  new Intent(this, filemanager_Entery.class);
            addIntent.putExtra("model",model);
            addIntent.putExtra("mode", mode);
            addIntent.putExtra("type", this.type);

        }
        // The ad is shown only when the flag string equals "true" and an interstitial is loaded.
        // For example, a flag of "true" with secondInterstitialAd null falls to the else branch
        // and opens the screen at once, as does any flag value other than "true".
        try {
            if (app.getAdFlag().equals("true")) {
                if (app.secondInterstitialAd != null) {
                    app.secondInterstitialAd.show(this);


                    // The callback is attached only after show() is called. The entry screen opens
                    // from onAdDismissedFullScreenContent or onAdFailedToShowFullScreenContent, so it does
                    // not open while the ad is still on screen.
                    app.secondInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Setting the flag to "false" makes later opens skip the ad and go
                            // straight to startActivity until the flag reads "true" again.
                            app.setAdFlag("false");
                            app.resetAdFlagDelayed();
                            // The field is read when the ad is dismissed, not when it was shown,
                            // so whatever addIntent holds at that moment is what starts.
                            startActivity(addIntent);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // This path changes neither the flag nor secondInterstitialAd, so the
                            // next open tries to show the same ad object again.
                            startActivity(addIntent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Dropping the reference once the ad is on screen stops it from being
                            // shown twice, and it lets onResume see null and call
                            // loadSecondInterstitial.
                            app.secondInterstitialAd = null;
                        }
                    });


                } else {
                    startActivity(addIntent);
                }
            } else {
                startActivity(addIntent);
            }
        } catch (Exception e) {
            // Any exception in the gate, including one from show or startActivity, is only logged;
            // the list stays on screen and nothing opens.
            Log.e("Error", String.valueOf(e));

        }

    }

    /**
     * This uses the same JSON round-trip and ad gate as openEntryEditor, but it targets the
     * read-only screens through viewIntent, and the mode extra is always EditMode.VIEW.
     */
    public void openEntryViewer(JSONObject jsonObject, EntryType type, EditMode mode) {
        if (type == EntryType.SecretNotes) {
            PersonalNoteModel model = new Gson().fromJson(jsonObject.toString(), PersonalNoteModel.class);

                viewIntent =  new Intent(this, SecretNotes_Entery_View.class);
                viewIntent.putExtra("model",model);
                viewIntent.putExtra("mode", EditMode.VIEW);
                viewIntent.putExtra("type", this.type);


        } else if (type == EntryType.Cards) {
            AnyCardModel model = new Gson().fromJson(jsonObject.toString(), AnyCardModel.class);
                viewIntent =  new Intent(this, Card_Entery_View.class);
                viewIntent.putExtra("model",model);
                viewIntent.putExtra("mode", EditMode.VIEW);
                viewIntent.putExtra("type", this.type);


        } else if (type == EntryType.PasswordManager) {
            PwdKeeperModel model = new Gson().fromJson(jsonObject.toString(), PwdKeeperModel.class);
                viewIntent =  new Intent(this, Pwd_Entery_View.class);
                viewIntent.putExtra("model", model);
                viewIntent.putExtra("mode", EditMode.VIEW);
                viewIntent.putExtra("type", this.type);



        } else if (type == EntryType.BusinessCard) {
            BusinessCardsModel model = new Gson().fromJson(jsonObject.toString(), BusinessCardsModel.class);

            viewIntent =  new Intent(this, businesscard_Entery_view.class);
            viewIntent.putExtra("model",model);
            viewIntent.putExtra("mode", EditMode.VIEW);
            viewIntent.putExtra("type", this.type);


        } else if (type == EntryType.Document) {
            DocumentModel model = new Gson().fromJson(jsonObject.toString(), DocumentModel.class);

                viewIntent =  new Intent(this, document_Entery_view.class);
                viewIntent.putExtra("model", model);
                viewIntent.putExtra("mode", EditMode.VIEW);
                viewIntent.putExtra("type", this.type);


        } else if (type == EntryType.InsurancePolicy) {
            InsuranceModel model = new Gson().fromJson(jsonObject.toString(), InsuranceModel.class);

                viewIntent =  new Intent(this, Insurance_Entery_View.class);
                viewIntent.putExtra("model", model);
                viewIntent.putExtra("mode", EditMode.VIEW);
                viewIntent.putExtra("type", this.type);


        } else if (type == EntryType.FileManager) {

            FileModel model = new Gson().fromJson(jsonObject.toString(), FileModel.class);

                viewIntent =  new Intent(this, filemanager_Entery_view.class);
                viewIntent.putExtra("model", model);
                viewIntent.putExtra("mode", EditMode.VIEW);
                viewIntent.putExtra("type", this.type);

        }
        try {
            if (app.getAdFlag().equals("true")) {
                if (app.secondInterstitialAd != null) {
                    app.secondInterstitialAd.show(this);


                    // These callbacks match those in openEntryEditor: they set the flag on
                    // dismiss, open on dismiss or failure, and drop the ad once it is shown, but
                    // here they start viewIntent.
                    app.secondInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            app.setAdFlag("false");
                            app.resetAdFlagDelayed();
                            startActivity(viewIntent);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            startActivity(viewIntent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            app.secondInterstitialAd = null;
                        }
                    });


                } else {
                    startActivity(viewIntent);
                }
            } else {
                startActivity(viewIntent);
            }
        } catch (Exception e) {
            Log.e("Error", String.valueOf(e));

        }
    }

    /**
     * These are scratch state for deleteRecordFiles. They are kept as fields, which is why
     * filePaths must be cleared at the start of every call.
     */
    public ArrayList<String> filePaths = new ArrayList<>();
    public Iterator itr;

    // Removes the record's attached files. confirmDelete calls it once the record itself is deleted.
    public void deleteRecordFiles(JSONObject record, EntryType type) {
        // Clearing first keeps paths collected for an earlier record from being deleted again
        // along with this one.
        filePaths.clear();
        int i;
        // Records of type Cards, PasswordManager and InsurancePolicy have no branch, so no file is
        // removed for them.
        if (type == EntryType.Document) {
            DocumentModel model = new Gson().fromJson(record.toString(), DocumentModel.class);
            // The raw iterator's elements are cast to String, so getFilePath must hold only
            // strings or the cast throws ClassCastException.
            itr = model.getFilePath().iterator();
            while (itr.hasNext())            // hasNext() method check if Iterator has more elements.
            {
                filePaths.add((String) itr.next());       //next() method return the next elements
            }
            for ( i = 0; i < filePaths.size(); i++) {
                String path = (filePaths.get(i));

                // String concatenation turns a null path into the text "null" rather than
                // throwing, and the exists() check then decides whether anything is deleted.
                File fdelete = new File(path + "");
                if (fdelete.exists()) {
                    // The delete result is ignored, and a file that cannot be removed leaves no
                    // trace.
                    fdelete.delete();
                }
            }
        } else if (type == EntryType.SecretNotes) {
            PersonalNoteModel model = new Gson().fromJson(record.toString(), PersonalNoteModel.class);
            itr = model.getFilePath().iterator();
            while (itr.hasNext())            // hasNext() method check if Iterator has more elements.
            {
                filePaths.add((String) itr.next());       //next() method return the next elements
            }
            for ( i = 0; i < filePaths.size(); i++) {
                String path = (filePaths.get(i));

                File fdelete = new File(path + "");
                if (fdelete.exists()) {
                    fdelete.delete();
                }
            }
        } else if (type == EntryType.BusinessCard) {
            BusinessCardsModel model = new Gson().fromJson(record.toString(), BusinessCardsModel.class);
            // A business card always contributes exactly two paths, front then rear; either one
            // that is absent on disk is skipped by exists().
            filePaths.add(model.getFrontPath());
            filePaths.add(model.getRearPath());
            for ( i = 0; i < filePaths.size(); i++) {
                String path = (filePaths.get(i));

                File fdelete = new File(path + "");
                if (fdelete.exists()) {
                    fdelete.delete();
                }
            }
        } else if (type == EntryType.FileManager) {
            FileModel model = new Gson().fromJson(record.toString(), FileModel.class);
            itr = model.getFilePath().iterator();
            while (itr.hasNext())            // hasNext() method check if Iterator has more elements.
            {
                filePaths.add((String) itr.next());       //next() method return the next elements
            }
            for ( i = 0; i < filePaths.size(); i++) {
                String path = (filePaths.get(i));

                File fdelete = new File(path + "");
                if (fdelete.exists()) {
                    fdelete.delete();
                }
            }
        }
    }
    /**
     * Removal runs only from the confirm listener. The same dialog is then reused to report the
     * result, instead of a second dialog being opened.
     */
    public void confirmDelete(JSONObject record, EntryType type) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("Are you sure?");
        dialog.setContentText("Delete this?");
        dialog.setConfirmText("Yes,delete it!");

        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {

                boolean success = false;
                try {
                    // getString throws JSONException when the record has no "id" key; the catch
                    // below then leaves success false, and the dialog reports the error.
                    success = new DataStore(list_document.this).remove(type, record.getString("id"));
                    if (success) {
                        // The list is reloaded before the files are touched, so the row disappears
                        // even if file removal throws. Such an exception is caught below after
                        // success is already true, so the dialog still says "Deleted!".
                        loadRecords();
                        deleteRecordFiles(record, type);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                // The dialog switches to the "Deleted!" text only when remove succeeded, and to
                // an error when it returned false or threw.
                dialog.setTitleText(success ? "Deleted!" : "Oops...");
                dialog.setContentText(success ? "Your record has been deleted!" : "Your record could not be deleted!");
                dialog.setConfirmText("OK");
                // Clearing the listener means that tapping OK on the result dialog does not run
                // the removal a second time for the same record.
                dialog.setConfirmClickListener(null);
                dialog.changeAlertType(success ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE);
            }

        });
        dialog.show();
    }

    /**
     * A new DataStore is created on each call. This runs from onCreate, from onResume and after a
     * successful delete, so on first launch it runs twice in a row.
     */
    public void loadRecords() {

        JSONArray data = new DataStore(this).getRecords(type);

        if (data.length() == 0) {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            subHeaderText.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.VISIBLE);
            categoryIcon.setVisibility(View.VISIBLE);
            showEmptyState();
        } else {
            subHeaderText.setVisibility(View.GONE);
            headerText.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            categoryIcon.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
                // Setting a new adapter already redraws the list, so notifyDataSetChanged on that
                // fresh adapter only repeats the full refresh.
                adapter= new RecordListAdapter(data, list_document.this, type);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }
    public void setupAds() {
        // The initialization callback is empty, and the banner request below is built and loaded
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Create a new ad view.
        adView = new AdView(this);
        // AdMob requires the ad unit ID and the size to be set before loadAd, which is why both
        // come first here.
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adContainer.addView(adView);

        // Build the ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(this);
        // Set the ad size.
        adView.setAdSize(adSize);
        // Load the adView with the ad request.
        adView.loadAd(adRequest);
        // loadAd is asynchronous, so a listener attached right after it still receives the result.
        // A failed load hides the banner, and a successful one shows it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }
    /**
     * closeScreen calls finish() before the default back handling, which would end the activity as
     * well.
     */
    @Override
    public void onBackPressed() {
        closeScreen();
        super.onBackPressed();

    }
    /**
     * Ads are set up before the type is read, and the views must be found before loadRecords,
     * which depends on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_list_main_doc);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


         app = ZiaApp.getInstance();

        adContainer = findViewById(R.id.ad_view_container);
        setupAds();

        // getSerializableExtra returns null when the extra is absent, and then none of the
        // branches below match.
        type = (EntryType) getIntent().getSerializableExtra("type");

        if (type == EntryType.Cards) {
            // The action bar here is the toolbar installed at setSupportActionBar, which is why
            // this call needs no null check when the layout has that toolbar.
            getSupportActionBar().setTitle(getResources().getString(R.string.cards));
            // This default intent carries no model; the click handler adds the mode and type
            // extras when the button is pressed.
            addIntent = new Intent(list_document.this, Card_Entery.class);


        } else if (type == EntryType.PasswordManager) {
            getSupportActionBar().setTitle(getResources().getString(R.string.pwdsm));
            addIntent = new Intent(list_document.this, Pwd_Entery.class);
        } else if (type == EntryType.SecretNotes) {
            getSupportActionBar().setTitle(getResources().getString(R.string.notes));
            addIntent = new Intent(list_document.this, SecretNotes_Entery.class);
        } else if (type == EntryType.Document) {
            getSupportActionBar().setTitle(getResources().getString(R.string.docs));
            addIntent = new Intent(list_document.this, document_Entery.class);
        } else if (type == EntryType.BusinessCard) {
            getSupportActionBar().setTitle(getResources().getString(R.string.buscard));
            addIntent = new Intent(list_document.this, businesscard_Entery.class);
        } else if (type == EntryType.InsurancePolicy) {
            getSupportActionBar().setTitle(getResources().getString(R.string.insurances));
            addIntent = new Intent(list_document.this, Insurance_Entery.class);
        } else if (type == EntryType.FileManager) {
            getSupportActionBar().setTitle(getResources().getString(R.string.files));
            addIntent = new Intent(list_document.this, filemanager_Entery.class);
        }

        recyclerView = findViewById(R.id.recyclerView);
        noDataLayout = findViewById(R.id.llNoData);
        headerText = findViewById(R.id.tv_Header);
        subHeaderText = findViewById(R.id.tv_SubHeader);
        categoryIcon = findViewById(R.id.ivCategory);

        recyclerView.setLayoutManager(new LinearLayoutManager(list_document.this));

        loadRecords();

        addButton = (MovableFloatingActionButton) findViewById(R.id.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while the flag is false does nothing, so at most one editor starts between
                // two onResume calls.
                if (canAddNew) {
                    canAddNew = false;
                    // putExtra replaces an existing value under the same key, so repeated launches
                    // overwrite the mode and type instead of stacking them.
                    addIntent.putExtra("mode", EditMode.NEW);
                    addIntent.putExtra("type", type);
                    startActivity(addIntent);

                }

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.simplemenu, menu);

        // Returning true is what makes the inflated menu appear; onOptionsItemSelected handles
        // only the home item and passes other items to the superclass.
        return true;
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that comes before setupAds has assigned the banner.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in onCreate finishes this screen rather than navigating to a
        // declared parent.
        if (item.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new interstitial is requested only when none is held, which is on the first resume or
        // after one has been shown and dropped.
        if (app.secondInterstitialAd == null) {
            app.loadSecondInterstitial();
        }
        canAddNew = true;
        // Reloading here brings in records added, edited or removed on the entry screens that this
        // list opened.
        loadRecords();
    }
}
