/*
 * Form for an insurance record, with a banner ad and an app-level interstitial. The intent extra
 * mode selects how it behaves. In VIEW and EDIT it fills the fields from the model extra, and VIEW
 * also blocks typing. The due date is picked in a dialog that writes into the shared calendar and
 * then reformats the field. Saving from the menu turns the fields into an InsuranceModel,
 * serializes it with Gson into a JSONObject and stores it in DataStore under InsurancePolicy. It
 * then sets a flag, asks the app for an interstitial and shows a dialog that closes the screen.
 */
package com.obsania.documentkeeper.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.InsuranceModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import unnamed.AppConstants;
import unnamed.DataStore;
import unnamed.EditMode;
import unnamed.EntryType;
import unnamed.FontApplier;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.PrefsHelper;

public class Insurance_Entery extends AppCompatActivity {
	public EditText titleField, policyHolderField, policyNumberField,
			dueDateField, amountField, remarkField;
	/**
	 * Holds the picked due date, starting at the current time. It also seeds the picker each time
	 * it opens.
	 */
	public Calendar calendar = Calendar.getInstance();
	/**
	 * Set only in VIEW and EDIT. In EDIT its id is the entry removed on save.
	 */
	public InsuranceModel model;
	public EditMode mode;
	public AdView adView;
	public FrameLayout adContainer;
	public ZiaApp app;
	/**
	 * monthOfYear is zero-based like Calendar.MONTH, so it passes straight in; index 2 comes out
	 * as Mar after formatting.
	 */
	public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
		                      int dayOfMonth) {
			// update calendar
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// update text view
			updateDateField();
		}
	};

	public static AdSize getAdSize(AppCompatActivity activity) {
		// Ad size for the current screen width in dp.
		int screenWidth = activity.getResources().getConfiguration().screenWidthDp;
		return AdSize.forWidth(activity, screenWidth);
	}

	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// check if no view has focus:
		View v = getCurrentFocus();
		if (v == null)
			return;
		inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void closeActivity() {
		if (adView != null)
			adView.pause();

		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.insurance_entry);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		getSupportActionBar().setTitle(getResources().getString(R.string.add_insurance));
		app = ZiaApp.getInstance();

		adContainer = findViewById(R.id.ad_view_container);
		loadAd();
		// Asks the shared ZiaApp to load an interstitial ahead of saveInsurance, which asks it to
		// show one.
		app.loadThirdInterstitial();

		// Null if the extra is absent. The fields then stay empty and the Save item is hidden.
		mode = (EditMode) getIntent().getSerializableExtra("mode");
		titleField = findViewById(R.id.etTitle);
		policyHolderField = findViewById(R.id.etPolicyHolder);
		policyNumberField = findViewById(R.id.etPolicyNo);
		dueDateField = findViewById(R.id.etDuedate);
		amountField = findViewById(R.id.etAmount);
		remarkField = findViewById(R.id.etRemark);

		FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
		fontApplier.apply((ViewGroup) findViewById(android.R.id.content));

		if (mode == EditMode.VIEW || mode == EditMode.EDIT) {
			model = (InsuranceModel) getIntent().getSerializableExtra(
					"model");
			titleField.setText(model.getTitle());
			policyHolderField.setText(model.getHolder_name());
			policyNumberField.setText(model.getPolicy_number());
			dueDateField.setText(model.getDue_date());
			amountField.setText(model.getAmount_insured());
			remarkField.setText(model.getRemark());
			if (mode == EditMode.VIEW) {
				// Clearing the key listeners stops typing but leaves click listeners in place, so
				// the due-date picker below still opens.
				titleField.setKeyListener(null);
				policyHolderField.setKeyListener(null);
				policyNumberField.setKeyListener(null);
				dueDateField.setKeyListener(null);
				amountField.setKeyListener(null);
				remarkField.setKeyListener(null);
			}
		}

		// Moves the cursor to the end when the title gains focus, so a prefilled title is extended
		// rather than overwritten at the start.
		titleField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					titleField.setSelection(titleField.getText().length());
				}
			}
		});

		// The calendar is not parsed from a loaded due date, so in EDIT the picker opens at today
		// until a date is picked.
		dueDateField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// when you need to show a dialog

				new DatePickerDialog(Insurance_Entery.this, dateSetListener, calendar
						.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	public void loadAd() {

		// Instantiate an AdView view
		MobileAds.initialize(this,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
					}
				});
		adView = new AdView(this);
		adView.setAdUnitId(AppConstants.AD_UNIT_ID);

		adContainer.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();

		AdSize adSize = getAdSize(this);
		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				adView.setVisibility(View.GONE);
			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdImpression() {

			}
		});
	}

	/**
	 * Locale.US keeps English month abbreviations whatever the device language, so the stored text
	 * looks like 05-Mar followed by the year.
	 */
	public final void updateDateField() {
		String myFormat = "dd-MMM-yyyy";
		SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);

		dueDateField.setText(dateFormat.format(calendar.getTime()));
	}

	@Override
	public void onBackPressed() {
		closeActivity();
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

	/**
	 * Up closes the screen; Save runs saveInsurance. Save is only visible in NEW and EDIT.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home: {
				closeActivity();
				return true;
			}
			case R.id.action_save: {
				saveInsurance();
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Only the title is required, and a title of just spaces counts as empty and stops the save.
	 * The amount keeps surrounding spaces while the other fields are trimmed. The new id is the
	 * current time in milliseconds as a string.
	 */
	public final void saveInsurance() {
		hideKeyboard();
		if (titleField.getText().toString().trim().isEmpty()) {
			SweetAlertDialog dialog = new SweetAlertDialog(Insurance_Entery.this, SweetAlertDialog.ERROR_TYPE);
			dialog.setTitleText("Oops...");
			dialog.setContentText("Empty field!");
			dialog.show();
			return;
		}

		InsuranceModel data = new InsuranceModel();
		data.setId(String.valueOf(System.currentTimeMillis()));
		data.setTitle(titleField.getText().toString().trim());
		data.setHolder_name(policyHolderField.getText().toString().trim());
		data.setPolicy_number(policyNumberField.getText().toString().trim());
		data.setDue_date(dueDateField.getText().toString().trim());
		data.setAmount_insured(amountField.getText().toString());
		data.setRemark(remarkField.getText().toString().trim());

		// The model is serialized to a string and parsed back into a JSONObject for DataStore. On
		// a JSONException the trace is printed and the steps below still run.
		String jsonData = new Gson().toJson(data);
		DataStore dataStore = new DataStore(Insurance_Entery.this);
		try {
			// EDIT is done as a delete of the old id followed by an add under a new id, so the id
			// changes on every edit. VIEW and a null mode store nothing, and offer no save.
			if (mode == EditMode.NEW) {
				dataStore.add(EntryType.InsurancePolicy, new JSONObject(jsonData));
			}
			else if (mode == EditMode.EDIT) {
				dataStore.remove(EntryType.InsurancePolicy, model.getId());
				dataStore.add(EntryType.InsurancePolicy, new JSONObject(jsonData));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Set to yes whenever the save reaches this point, in EDIT as well as NEW. Confirming the
		// dialog closes the screen through closeActivity.
		PrefsHelper.putString(getApplicationContext(), AppConstants.KEY_INSURANCE_ADDED, "yes");
		app.showInterstitial(this);
		SweetAlertDialog dialog = new SweetAlertDialog(Insurance_Entery.this, SweetAlertDialog.SUCCESS_TYPE);
		dialog.setTitleText("Saved");
		dialog.setContentText("Your data is saved!");
		dialog.setConfirmText("OK");
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog dialog) {
				closeActivity();
			}
		});
		dialog.show();
	}
}
