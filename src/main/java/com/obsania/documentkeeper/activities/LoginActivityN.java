/*
 * Unlocks the app with either a typed password or, on API 23 and up, a biometric prompt. onCreate
 * checks biometric capability, sets biometricState to 0 when it cannot be used, and builds the
 * prompt and its callbacks. onResume shows the prompt whenever the activity returns to the
 * foreground while biometricState is still 1. A biometric success opens Start_Page through
 * proceedAfterAuth and openStartPage. A typed password is hashed with PasswordHasher and compared
 * with the "password" value from PrefsHelper, and a match opens Start_Page as a new task. The
 * forgot-password link opens FCPwdActivity.
 */
package com.obsania.documentkeeper.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;

import java.util.concurrent.Executor;

import unnamed.FontApplier;
import unnamed.PasswordHasher;
import unnamed.PrefsHelper;

public class LoginActivityN extends AppCompatActivity {

    //  to check if API level 23/higher and if biometrics supported on device
    public int biometricState = 1;
    public EditText passwordInput;
    public Button saveButton;
    public TextView forgotPasswordLink;
    /**
     * The biometric fields are assigned only inside the API 23+ branch of onCreate and stay null
     * otherwise; onResume repeats the same SDK check before using them.
     */
    public BiometricManager biometricManager;
    public Executor mainExecutor;
    public BiometricPrompt biometricPrompt;
    public BiometricPrompt.PromptInfo promptInfo;
    public AdView adView;

    /**
     * Static entry point used by the biometric success callback, which passes LoginActivityN.this.
     */
    public static void proceedAfterAuth(LoginActivityN activity) {
        activity.openStartPage();
    }
    /**
     * Starts Start_Page with no intent flags, so this screen stays in the back stack; the password
     * path below clears the task instead.
     */
    public final void openStartPage() {
        Intent intent = new Intent(this, Start_Page.class);
        startActivity(intent);
    }

    /**
     * Hide keyboard.
     */
    public void hideKeyboard(){
        // Hides the soft keyboard using the focused view's window token, so the Toasts shown
        // afterwards are not hidden behind it.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            // Without a focused view there is no window token, so nothing is hidden.
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // All three views come from activity_login and must be found before the listeners below
        // are attached to them.
        passwordInput = (EditText) findViewById(R.id.etNewPwd);
        saveButton = (Button) findViewById(R.id.btnSave);
        forgotPasswordLink = (TextView) findViewById(R.id.tv_frgPwd);
        //  set font to all views
        FontApplier fontApplier = new FontApplier(getAssets(), "Montserrat-Regular.otf");
        // Applied after setContentView so that every view under the content root is covered.
        fontApplier.apply((ViewGroup)findViewById(android.R.id.content));

        //  biometric check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            biometricManager = BiometricManager.from(this);
            // Checks with BIOMETRIC_WEAK. Any result not listed below leaves biometricState at 1,
            // so the prompt will still be shown in onResume.
            switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    biometricState = 0;
                    Log.e("MY_APP_TAG", "No biometric features available on this device.");
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                    biometricState = 0;
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                    break;
                // No fingerprint is enrolled, so the prompt is turned off and a Toast suggests
                // enrolling one.
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    biometricState = 0;
                    Log.e("MY_APP_TAG", "The user hasn't associated " +
                            "any biometric credentials with their account.");
                    Toast.makeText(getApplicationContext(), "Use fingerprint authentication" +
                            " for more Security.", Toast.LENGTH_SHORT).show();
                    break;
            }

            // The main executor makes the callbacks run on the UI thread, where Toasts and
            // startActivity can be called.
            mainExecutor = ContextCompat.getMainExecutor(this);
            biometricPrompt = new BiometricPrompt(this,
                    mainExecutor, new BiometricPrompt.AuthenticationCallback() {
                // Also called when the user taps the Cancel negative button or dismisses the
                // prompt; the user stays on this screen and can type the password instead.
                @Override
                public void onAuthenticationError(int errorCode,
                                                  CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    Toast.makeText(getApplicationContext(),
                            "Authentication error: " + errString, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAuthenticationSucceeded(
                        BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    Toast.makeText(getApplicationContext(),
                            "Authentication succeeded!", Toast.LENGTH_SHORT).show();
                    proceedAfterAuth(LoginActivityN.this);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    Toast.makeText(getApplicationContext(), "Authentication failed",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            });

            BiometricPrompt.PromptInfo.Builder builder =
                    new BiometricPrompt.PromptInfo.Builder();
            builder.setTitle("Login");
            builder.setSubtitle("Login to your Document Keeper.");
            builder.setDescription("Place your finger on fingerprint sensor to verify your identity");
            // The builder's build() requires negative button text here, because device-credential
            // fallback is not allowed.
            builder.setNegativeButtonText("Cancel");
            promptInfo = builder.build();
        }

        //  request focus
        passwordInput.setFocusable(true);

        //  submit button click handler
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-input check comes first, so an empty string never reaches
                // PasswordHasher.
                String enteredPassword = passwordInput.getText().toString();
                hideKeyboard();
                if(passwordInput.getText().toString().length() == 0){
                    Toast.makeText(getApplicationContext(), "Please Enter Password!",
                            Toast.LENGTH_SHORT).show();
                } else if(!PrefsHelper.getString(getApplicationContext(), "password").equals(PasswordHasher.hash(enteredPassword))){
                    // Clears the field after a mismatch so the next attempt starts from empty.
                    passwordInput.setText("");
                    Toast.makeText(getApplicationContext(), "Password does not match!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(LoginActivityN.this, Start_Page.class);
                    // CLEAR_TASK together with NEW_TASK makes Start_Page the root of a fresh task,
                    // so pressing back from it does not return to the login screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        //  forgot password
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens password recovery on top of this screen; when the user comes back,
                // onResume shows the biometric prompt again if it is enabled.
                Intent intent = new Intent(LoginActivityN.this, FCPwdActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // adView is null-checked because nothing in this class creates it.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Only calls super; no extra state is restored.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so coming back from another activity brings
        // the prompt back while biometricState is 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && biometricState == 1) {
            biometricPrompt.authenticate(promptInfo);
        }
    }

    /**
     * Only calls super; no extra state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Only calls super; stopping does not cancel or reset the biometric prompt.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
