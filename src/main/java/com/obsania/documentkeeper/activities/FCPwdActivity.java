/*
 * Runs the forgot-password flow and shows a banner ad. The screen shows the saved security
 * question. The hash of the typed answer is compared with the stored SEC_ANSWER hash. Only on a
 * match does the answer form give way to a new-password form. That form validates the two password
 * fields, stores the hashed password with is_password_set, then shows a success dialog whose OK
 * opens LoginActivityN. The view fields are bound once in onCreate and shared by the click
 * listeners. onCreate binds adContainer before calling loadAd, which needs it.
 */
package com.obsania.documentkeeper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import unnamed.AppConstants;
import unnamed.FontApplier;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import unnamed.PasswordHasher;
import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.PrefsHelper;

public class FCPwdActivity extends AppCompatActivity {
	public EditText answerField, newPasswordField, confirmPasswordField;
	public Button confirmButton, loginButton;
	public LinearLayout secAnswerLayout, newLoginLayout;
	public AdView adView;
	public FrameLayout adContainer;

	/**
	 * Passes the current screen width in dp to AdSize.forWidth, so on a 360 dp wide screen the
	 * banner is sized for width 360.
	 */
	public static AdSize getAdSize(AppCompatActivity activity) {
		// Ad size for the current screen width in dp.
		int screenWidth = activity.getResources().getConfiguration().screenWidthDp;
		return AdSize.forWidth(activity, screenWidth);
	}

	/**
	 * Hides the soft keyboard using the focused view's window token. With no focused view there is
	 * no token, so it returns without doing anything.
	 */
	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// check if no view has focus:
		View v = getCurrentFocus();
		if (v == null)
			return;
		inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Pauses the banner, if one was created, before finishing. The back key and the toolbar Up
	 * button both come through here.
	 */
	public void closeActivity() {
		if (adView != null)
			adView.pause();
		finish();
	}

	/**
	 * The new AdView is added to adContainer, so adContainer must already be bound. Afterwards the
	 * listener drives visibility: the banner is shown when an ad loads and set to GONE when
	 * loading fails, so it takes no space.
	 */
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

	@Override
	public void onBackPressed() {
		closeActivity();
		super.onBackPressed();
	}

	/**
	 * Binds the views, starts the banner and shows the saved question. It then wires two steps:
	 * confirm checks the answer and reveals the new-password form, and login stores the new
	 * password.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fcpwd);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		getSupportActionBar().setTitle(getResources().getString(R.string.forget_pwd));

		adContainer = findViewById(R.id.ad_view_container);
		loadAd();

		TextView question = findViewById(R.id.tv_secques);
		answerField = findViewById(R.id.etAns);
		confirmButton = findViewById(R.id.btnConfirm);
		secAnswerLayout = findViewById(R.id.ll_SecAns);
		newLoginLayout = findViewById(R.id.ll_newlogin);
		newPasswordField = findViewById(R.id.etNewPwd);
		confirmPasswordField = findViewById(R.id.etConfirmPwd);
		loginButton = findViewById(R.id.btnLogin);

		FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
		fontApplier.apply((ViewGroup) findViewById(android.R.id.content));
		String savedQuestion = PrefsHelper.get(getApplicationContext(), "SEC_QUESTION");
		// Concatenating with an empty string turns a null into the text null instead of failing,
		// so an unset SEC_QUESTION shows as the word null.
		question.setText("" + savedQuestion);

		answerField.setFocusable(true);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// The stored answer is a hash, so the typed answer is hashed the same way before
				// the comparison. If nothing was ever stored, storedAnswerHash is null and equals throws.
				String storedAnswerHash = PrefsHelper.get(getApplicationContext(), "SEC_ANSWER");
				String answerHash = PasswordHasher.hash(answerField.getText()
						.toString());
				// A wrong answer clears the field for retyping. A right one swaps the answer form
				// for the new-password form and retitles the toolbar; nothing here shows the
				// answer form again.
				if (!storedAnswerHash.equals(answerHash)) {
					answerField.setText("");
					Toast.makeText(getApplicationContext(),
							"Answer does not match!", Toast.LENGTH_SHORT)
							.show();
				}
				else {
					getSupportActionBar().setTitle(getResources().getString(R.string.newlogin_acc));
					secAnswerLayout.setVisibility(View.GONE);
					newLoginLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: empty, new shorter than 4,
				// confirm shorter than 4, then equality. For example, new abc gets the 4-char
				// toast, while abcd with confirm abce passes every length check and fails only the
				// match.
				if (newPasswordField.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Password!", Toast.LENGTH_SHORT)
							.show();
				}
				else if (newPasswordField.getText().toString().length() < 4) {
					Toast.makeText(getApplicationContext(),
							"New password should be minimum 4 char.",
							Toast.LENGTH_SHORT).show();
				}
				else if (confirmPasswordField.getText().toString().length() < 4) {
					Toast.makeText(getApplicationContext(),
							"Confirm password should be minimum 4 char",
							Toast.LENGTH_SHORT).show();
				}
				else {

					if (newPasswordField
							.getText()
							.toString()
							.equals(confirmPasswordField.getText().toString())) {
						hideKeyboard();
						// The confirm text is hashed, and at this point it is equal to the new
						// text. Writing is_password_set next marks that a password now exists.
						PrefsHelper.putString(getApplicationContext(),
								"password",
								PasswordHasher.hash(confirmPasswordField
										.getText().toString()));
						PrefsHelper.putBoolean(getApplicationContext(), "is_password_set", true);
						SweetAlertDialog dialog = new SweetAlertDialog(FCPwdActivity.this, SweetAlertDialog.SUCCESS_TYPE);
						dialog.setTitleText("Good");
						dialog.setContentText("Your data are secured.");
						dialog.setConfirmText("OK");
						dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog dialog) {
								// CLEAR_TOP with NEW_TASK opens LoginActivityN and removes
								// activities above an existing instance of it in the task. This
								// screen does not call finish itself.
								startActivity(new Intent(
										getApplicationContext(),
										LoginActivityN.class)
										.addFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP)
										.addFlags(
												Intent.FLAG_ACTIVITY_NEW_TASK));
							}
						});
						dialog.show();
					}
					else
						Toast.makeText(getApplicationContext(),
								"Confirm password does not match.",
								Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.simplemenu, menu);
		return true;
	}

	/**
	 * Destroys the banner before the superclass teardown so the ad view goes away with the
	 * activity.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * The toolbar Up arrow closes the screen through closeActivity, like the back key. Other items
	 * get the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				closeActivity();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
