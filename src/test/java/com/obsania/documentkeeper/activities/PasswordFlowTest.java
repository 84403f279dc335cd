/*
 * Drives the password screens the way a user meets them and checks what each one writes to
 * preferences and which screen it opens next. The tests cover first-time setup, login with typed
 * password or biometrics, the forgotten-password path and password change. Setup state comes from
 * either the setup screen itself or storePassword, which writes the same keys the setup screen
 * writes. Typing, reading fields and confirming dialogs use helpers statically imported from
 * EntryScreens. The next screen is read through nextScreen after each click.
 */
package com.obsania.documentkeeper.activities;

import static com.obsania.documentkeeper.activities.EntryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.obsania.documentkeeper.R;

import unnamed.PasswordHasher;
import unnamed.PrefsHelper;

/** Setup, login, forgotten and changed password, through the screens as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class PasswordFlowTest {

    /**
     * Fragment tag the biometric prompt is looked up by; finding it in the fragment manager is how
     * the tests tell that the prompt was shown.
     */
    private static final String PROMPT = "androidx.biometric.BiometricFragment";
    /**
     * The Robolectric application; the preferences written through it are the ones the activities
     * under test read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so a second call sees
     * the following start; with none started it returns null and this line throws.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Puts the app in the registered state without going through setup: hashed password
     * "1234"-style input, the set flag, a question and the hashed answer "Rex" that the
     * forgotten-password tests type.
     */
    private void storePassword(String password) {
        PrefsHelper.putString(context, "password", PasswordHasher.hash(password));
        PrefsHelper.putBoolean(context, "is_password_set", true);
        PrefsHelper.putString(context, "SEC_QUESTION", "Your pet name?");
        PrefsHelper.putString(context, "SEC_ANSWER", PasswordHasher.hash("Rex"));
    }

    @Test
    public void setupStoresPasswordAndAnswerThenOpensLogin() {
        FingerprintActivity setup = Robolectric.buildActivity(FingerprintActivity.class).setup().get();
        type(setup, R.id.etNewPwd, "1234");
        type(setup, R.id.etConfirmPwd, "1234");
        type(setup, R.id.etAns, "Rex");
        setup.findViewById(R.id.btnSave).performClick();

        assertEquals(PasswordHasher.hash("1234"), PrefsHelper.getString(context, "password"));
        assertEquals(PasswordHasher.hash("Rex"), PrefsHelper.getString(context, "SEC_ANSWER"));
        // The stored question is whatever the setup screen holds as selected; untouched, that is
        // the first choice checked just below.
        assertEquals(setup.selectedQues, PrefsHelper.getString(context, "SEC_QUESTION"));
        assertEquals("Your lucky number is?", setup.selectedQues);
        assertTrue(PrefsHelper.getBoolean(context, "is_password_set"));
        // The login screen is asserted only after the "Good" dialog is confirmed, the order this
        // flow is expected to follow.
        confirm("Good");
        assertEquals(LoginActivityN.class.getName(), nextScreen(setup));
    }

    @Test
    public void setupRulesEachShowTheirMessageAndStoreNothing() {
        // Each row is new password, confirm password, answer, expected toast, and breaks exactly
        // one rule; e.g. row three has a 4-char new password but a 2-char confirm, so only the
        // confirm-length message fits.
        String[][] cases = {
                {"", "", "Rex", "Please Enter Password!"},
                {"12", "12", "Rex", "New password should be minimum 4 char."},
                {"1234", "12", "Rex", "Confirm password should be minimum 4 char"},
                {"1234", "1234", "", "Enter Answer of Security Ques.!"},
                {"1234", "5678", "Rex", "Confirm password does not match."},
        };
        // One screen serves every case; each row retypes all three fields, so no value carries
        // over from the previous row.
        FingerprintActivity setup = Robolectric.buildActivity(FingerprintActivity.class).setup().get();
        for (String[] c : cases) {
            type(setup, R.id.etNewPwd, c[0]);
            type(setup, R.id.etConfirmPwd, c[1]);
            type(setup, R.id.etAns, c[2]);
            setup.findViewById(R.id.btnSave).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // "Default_Value" is what reading the absent password key yields here, so it proves no
        // failed attempt wrote a hash, and no success dialog appeared either.
        assertFalse(PrefsHelper.getBoolean(context, "is_password_set"));
        assertEquals("Default_Value", PrefsHelper.getString(context, "password"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void skipOpensHomeAndStoresNothing() {
        FingerprintActivity setup = Robolectric.buildActivity(FingerprintActivity.class).setup().get();
        setup.findViewById(R.id.tvskipreg).performClick();
        assertEquals(Start_Page.class.getName(), nextScreen(setup));
        assertFalse(PrefsHelper.getBoolean(context, "is_password_set"));
    }

    /**
     * One login screen checks, in turn, an empty field, a wrong password, the right one and the
     * forgotten-password link.
     */
    @Test
    public void loginChecksThePassword() {
        storePassword("1234");
        LoginActivityN login = Robolectric.buildActivity(LoginActivityN.class).setup().get();
        login.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Enter Password!", ShadowToast.getTextOfLatestToast());

        type(login, R.id.etNewPwd, "9999");
        login.findViewById(R.id.btnSave).performClick();
        assertEquals("Password does not match!", ShadowToast.getTextOfLatestToast());
        // A wrong password empties the field, and the null start below shows the user stays on the
        // login screen.
        assertEquals("", text(login, R.id.etNewPwd));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.etNewPwd, "1234");
        login.findViewById(R.id.btnSave).performClick();
        assertEquals(Start_Page.class.getName(), nextScreen(login));

        login.findViewById(R.id.tv_frgPwd).performClick();
        assertEquals(FCPwdActivity.class.getName(), nextScreen(login));
    }

    @Test
    public void biometricPromptShowsOnlyWhenBiometricsAreReady() {
        LoginActivityN ready = Robolectric.buildActivity(LoginActivityN.class).setup().get();
        // The prompt is posted to the main looper, so it must be run before the fragment can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login", ready.promptInfo.getTitle());
        assertNotNull(ready.getSupportFragmentManager().findFragmentByTag(PROMPT));

        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class)))
                .setCanAuthenticate(false);
        // A fresh screen is built after biometrics are reported unavailable, so its check at
        // creation sees the new state.
        LoginActivityN noHardware = Robolectric.buildActivity(LoginActivityN.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(noHardware.getSupportFragmentManager().findFragmentByTag(PROMPT));
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() {
        storePassword("1234");
        FCPwdActivity forgot = Robolectric.buildActivity(FCPwdActivity.class).setup().get();
        // The question shown is the one storePassword wrote, read back from preferences.
        assertEquals("Your pet name?", text(forgot, R.id.tv_secques));

        type(forgot, R.id.etAns, "Max");
        forgot.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Answer does not match!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(forgot, R.id.etAns));
        // A wrong answer clears the answer field and keeps the answer section visible for another
        // try.
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.ll_SecAns).getVisibility());

        type(forgot, R.id.etAns, "Rex");
        forgot.findViewById(R.id.btnConfirm).performClick();
        // The right answer swaps the answer section for the new-password section.
        assertEquals(View.GONE, forgot.findViewById(R.id.ll_SecAns).getVisibility());
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.ll_newlogin).getVisibility());

        // "12" is under the 4-char minimum, so the short-password toast shows and nothing is
        // saved.
        type(forgot, R.id.etNewPwd, "12");
        forgot.findViewById(R.id.btnLogin).performClick();
        assertEquals("New password should be minimum 4 char.", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.etNewPwd, "abcd");
        type(forgot, R.id.etConfirmPwd, "abcd");
        forgot.findViewById(R.id.btnLogin).performClick();
        confirm("Good");
        assertEquals(LoginActivityN.class.getName(), nextScreen(forgot));

        // A new login screen proves the forgotten path replaced the stored hash: the old "1234"
        // now fails and "abcd" opens the home screen.
        LoginActivityN login = Robolectric.buildActivity(LoginActivityN.class).setup().get();
        type(login, R.id.etNewPwd, "1234");
        login.findViewById(R.id.btnSave).performClick();
        assertEquals("Password does not match!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etNewPwd, "abcd");
        login.findViewById(R.id.btnSave).performClick();
        assertEquals(Start_Page.class.getName(), nextScreen(login));
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        storePassword("1234");
        ChnagePwdActivity change = Robolectric.buildActivity(ChnagePwdActivity.class).setup().get();
        type(change, R.id.etOldPwd, "0000");
        type(change, R.id.etNewPwd, "abcd");
        type(change, R.id.etConfirmPwd, "abcd");
        change.findViewById(R.id.btnLogin).performClick();
        // A wrong old password clears that field and leaves the stored hash at the "1234" one.
        assertEquals("Old Password not match!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(change, R.id.etOldPwd));
        assertEquals(PasswordHasher.hash("1234"), PrefsHelper.getString(context, "password"));

        // Only the old field was cleared, so the new field still holds "abcd"; "abce" makes the
        // confirm field alone differ.
        type(change, R.id.etOldPwd, "1234");
        type(change, R.id.etConfirmPwd, "abce");
        change.findViewById(R.id.btnLogin).performClick();
        assertEquals("Confirm password does not match.", ShadowToast.getTextOfLatestToast());

        type(change, R.id.etConfirmPwd, "abcd");
        change.findViewById(R.id.btnLogin).performClick();
        // The hash is stored before the "Good" dialog is confirmed, and the login screen opens
        // after it.
        assertEquals(PasswordHasher.hash("abcd"), PrefsHelper.getString(context, "password"));
        confirm("Good");
        assertEquals(LoginActivityN.class.getName(), nextScreen(change));
    }
}
