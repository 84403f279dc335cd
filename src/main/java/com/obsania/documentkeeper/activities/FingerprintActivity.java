/*
 * Sets up the first password together with a security question. The form takes a new password, its
 * confirmation, a question picked from a fixed list and an answer. After validation it stores
 * hashes of the password and the answer, the question text, and is_password_set. A success dialog
 * then restarts the task at LoginActivityN. The keys SEC_QUESTION and SEC_ANSWER are the ones
 * FCPwdActivity later reads to allow a reset. The skip link opens Start_Page and stores nothing.
 */
package com.obsania.documentkeeper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obsania.documentkeeper.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import unnamed.FontApplier;
import unnamed.PasswordHasher;
import unnamed.PrefsHelper;

public class FingerprintActivity extends AppCompatActivity {
	public EditText newPasswordField, confirmPasswordField, answerField;
	public Spinner questionSpinner;
	/**
	 * Holds the question text last reported by the spinner listener and stays empty until a
	 * selection is reported. This text, not a position, is what gets saved.
	 */
	public String selectedQues = "";
	public Button saveButton;
	public TextView skipRegisterView;

	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// check if no view has focus:
		View view = this.getCurrentFocus();
		if (view == null) {
			return;
		}
		inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fingerprint);
		skipRegisterView = findViewById(R.id.tvskipreg);
		newPasswordField = findViewById(R.id.etNewPwd);
		confirmPasswordField = findViewById(R.id.etConfirmPwd);
		answerField = findViewById(R.id.etAns);

		saveButton = findViewById(R.id.btnSave);

		questionSpinner = findViewById(R.id.sp_ques);
		// The array order is the spinner order. Because the full question text is stored, the
		// reset screen can show it without this list.
		String[] questions = {"Your lucky number is?", "Where were you born?",
				"Your favourite food is?", "Your best friend name?",
				"Your pet name?"};
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				FingerprintActivity.this, android.R.layout.simple_spinner_dropdown_item, questions);
		questionSpinner.setAdapter(dataAdapter);

		FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
		fontApplier.apply((ViewGroup) findViewById(android.R.id.content));

		questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
			                           int pos, long id) {
				selectedQues = (String) parent.getItemAtPosition(pos);
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation stops at the first failure: empty password, new under 4, confirm
				// under 4, then empty answer, and only then the equality check. For example, abcd
				// and abcd with no answer gets the answer toast.
				if (newPasswordField.getText().toString().length() == 0)
					Toast.makeText(getApplicationContext(),
							"Please Enter Password!", Toast.LENGTH_SHORT)
							.show();
				else if (newPasswordField.getText().toString().length() < 4)
					Toast.makeText(getApplicationContext(),
							"New password should be minimum 4 char.",
							Toast.LENGTH_SHORT).show();
				else if (confirmPasswordField.getText().toString().length() < 4)
					Toast.makeText(getApplicationContext(),
							"Confirm password should be minimum 4 char",
							Toast.LENGTH_SHORT).show();
				else if (answerField.getText().toString().length() == 0)
					Toast.makeText(getApplicationContext(),
							"Enter Answer of Security Ques.!",
							Toast.LENGTH_SHORT).show();
				else {

					if (newPasswordField
							.getText()
							.toString()
							.equals(confirmPasswordField.getText().toString())) {
						hideKeyboard();
						PrefsHelper.putString(getApplicationContext(),
								"password",
								PasswordHasher.hash(confirmPasswordField
										.getText().toString()));
						// The answer is hashed exactly as typed, with no trimming or case change,
						// and FCPwdActivity hashes the typed text the same way. So an answer saved
						// as Paris is not matched by paris or by Paris with a trailing space.
						PrefsHelper.putString(getApplicationContext(),
								"SEC_ANSWER", PasswordHasher.hash(answerField.getText()
										.toString()));

						PrefsHelper.putBoolean(getApplicationContext(), "is_password_set", true);
						PrefsHelper.putString(getApplicationContext(), "SEC_QUESTION", selectedQues);

						SweetAlertDialog dialog = new SweetAlertDialog(FingerprintActivity.this, SweetAlertDialog.SUCCESS_TYPE);
						dialog.setTitleText("Good");
						dialog.setContentText("Your data are secured.");
						dialog.setConfirmText("OK");
						dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog dialog) {
								Intent secondScreen = new Intent(getApplicationContext(), LoginActivityN.class);
								secondScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// CLEAR_TASK with NEW_TASK empties the task before LoginActivityN
								// starts, so back cannot return to this setup form.
								secondScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								secondScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(secondScreen);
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

		// When the Skip Registration clicked
		skipRegisterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipping leaves is_password_set and both security keys unwritten and simply
				// moves on to Start_Page.
				Intent welComeIntent = new Intent(FingerprintActivity.this, Start_Page.class);
				welComeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				welComeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(welComeIntent);
			}
		});


	}
}
