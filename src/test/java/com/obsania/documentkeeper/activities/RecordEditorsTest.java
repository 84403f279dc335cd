/*
 * Opens the card, password and insurance editors and viewers and checks what reaches the data
 * store and the clipboard. newThenEdit runs one record through NEW and EDIT mode and returns it,
 * so each editor test adds only its field check. The viewer tests build a model, open it in VIEW
 * mode and pass through copyAndShare, which clicks copy buttons and reads the share intent.
 * Screens are opened, filled, saved and read back with helpers from EntryScreens, and menus and
 * started intents with helpers from HomeAndListTest.
 */
package com.obsania.documentkeeper.activities;

import static com.obsania.documentkeeper.activities.EntryScreens.*;
import static com.obsania.documentkeeper.activities.HomeAndListTest.next;
import static com.obsania.documentkeeper.activities.HomeAndListTest.selectMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;

import com.google.gson.Gson;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.AnyCardModel;
import com.obsania.documentkeeper.dbmodel.InsuranceModel;
import com.obsania.documentkeeper.dbmodel.PwdKeeperModel;

import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.EditMode;
import unnamed.EntryType;

/** The card, password and insurance editors and viewers, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class RecordEditorsTest {

    /** Saves a NEW record, then edits it and checks that it was replaced. */
    private JSONObject newThenEdit(Class<? extends Activity> screen, Class<?> model, EntryType type,
                                   int field, String... values) throws Exception {
        // values[0] is typed on creation and values[1] on edit; the field id is the one editor
        // field this check follows besides the title.
        Activity editor = open(screen, EditMode.NEW, null);
        type(editor, R.id.etTitle, "First");
        type(editor, field, values[0]);
        save(editor);
        confirm("Saved");
        // A confirmed save closes the editor, and exactly one record of the type exists
        // afterwards.
        assertTrue(editor.isFinishing());
        assertEquals(1, records(type).length());

        // The stored JSON is turned back into the screen's model class with Gson, as the EDIT
        // screen takes a Serializable model rather than the raw record.
        Serializable stored = (Serializable) new Gson().fromJson(records(type).getString(0), model);
        editor = open(screen, EditMode.EDIT, stored);
        assertEquals("First", text(editor, R.id.etTitle));
        assertEquals(values[0], text(editor, field));
        type(editor, R.id.etTitle, "Second");
        type(editor, field, values[1]);
        save(editor);
        confirm("Saved");
        assertTrue(editor.isFinishing());
        // The count staying at 1 shows an edit replaces the record instead of adding a second one.
        assertEquals(1, records(type).length());
        JSONObject record = records(type).getJSONObject(0);
        assertEquals("Second", record.getString("title"));
        return record;
    }

    @Test
    public void cardEditorStoresAndReplacesARecord() throws Exception {
        JSONObject card = newThenEdit(Card_Entery.class, AnyCardModel.class, EntryType.Cards, R.id.etCardNo,
                "4111 1111", "5500 0000");
        assertEquals("5500 0000", card.getString("cardNumber"));
    }

    @Test
    public void passwordEditorStoresAndReplacesARecord() throws Exception {
        // The spaces around " new secret " are kept, so the stored password is not trimmed.
        JSONObject pwd = newThenEdit(Pwd_Entery.class, PwdKeeperModel.class, EntryType.PasswordManager, R.id.tioePwd,
                "old secret", " new secret ");
        assertEquals(" new secret ", pwd.getString("password"));
    }

    @Test
    public void insuranceEditorStoresAndReplacesARecordWithThePickedDueDate() throws Exception {
        JSONObject policy = newThenEdit(Insurance_Entery.class, InsuranceModel.class, EntryType.InsurancePolicy,
                R.id.etAmount, "1000", "2500");
        assertEquals("2500", policy.getString("amount_insured"));

        // A second policy is added after newThenEdit's, so it lands at index 1 of the stored
        // records.
        Insurance_Entery editor = open(Insurance_Entery.class, EditMode.NEW, null);
        type(editor, R.id.etTitle, "Car");
        editor.findViewById(R.id.etDuedate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March, shown as "05-Mar-2030".
        picker.updateDate(2030, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked date reaches the field through the main looper, so it is run before the field
        // is read.
        HomeAndListTest.idle();
        assertEquals("05-Mar-2030", text(editor, R.id.etDuedate));
        save(editor);
        confirm("Saved");
        assertTrue(editor.isFinishing());
        assertEquals("05-Mar-2030", records(EntryType.InsurancePolicy).getJSONObject(1).getString("due_date"));
    }

    @Test
    public void viewModeIsReadOnlyAndAnEmptyTitleStoresNothing() {
        AnyCardModel card = new AnyCardModel();
        card.setTitle("Visa");
        PwdKeeperModel pwd = new PwdKeeperModel();
        pwd.setTitle("Mail");
        InsuranceModel policy = new InsuranceModel();
        policy.setTitle("Car");
        // Each row is screen, model to view, its record type and the title the viewer must show.
        Object[][] cases = {
                {Card_Entery.class, card, EntryType.Cards, "Visa"},
                {Pwd_Entery.class, pwd, EntryType.PasswordManager, "Mail"},
                {Insurance_Entery.class, policy, EntryType.InsurancePolicy, "Car"},
        };
        for (Object[] c : cases) {
            // asSubclass gives open the Activity subclass type it takes and fails at once if a row
            // holds another class.
            Class<? extends Activity> screen = ((Class<?>) c[0]).asSubclass(Activity.class);
            Activity viewer = open(screen, EditMode.VIEW, (Serializable) c[1]);
            EditText title = viewer.findViewById(R.id.etTitle);
            assertEquals(c[3], title.getText().toString());
            // A null key listener means the title cannot be typed into in VIEW mode.
            assertNull(title.getKeyListener());

            Activity editor = open(screen, EditMode.NEW, null);
            // A title of spaces only counts as empty: the "Oops..." dialog shows, the editor stays
            // open and no record is written.
            type(editor, R.id.etTitle, "   ");
            selectMenu(editor, R.id.action_save);
            assertEquals("Oops...", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
            assertFalse(editor.isFinishing());
            assertEquals(0, records((EntryType) c[2]).length());
        }
    }

    @Test
    public void passwordEditorFlagsAnInvalidEmail() {
        Pwd_Entery editor = open(Pwd_Entery.class, EditMode.NEW, null);
        EditText email = editor.findViewById(R.id.etEmail);
        // Each row is the email typed and the error expected, null meaning none.
        String[][] cases = {{"john@example", "Enter valid email"}, {"", "Enter Email"}, {"john@example.com", null}};
        for (String[] c : cases) {
            // Clearing the error first keeps a message from the previous row from passing the null
            // case.
            email.setError(null);
            email.setText(c[0]);
            // The email field is checked when it loses focus, so focus goes to it and then on to
            // the title.
            email.requestFocus();
            editor.findViewById(R.id.etTitle).requestFocus();
            assertEquals(c[1], email.getError() == null ? null : email.getError().toString());
        }
    }

    /** Clicks each copy button and checks what it put on the clipboard; then shares. */
    private static String copyAndShare(Activity viewer, int[] buttons, String[] copied) {
        // Button ids and expected texts pair up by index; after each click the first item of the
        // primary clip is read.
        ClipboardManager clipboard = viewer.getSystemService(ClipboardManager.class);
        for (int i = 0; i < buttons.length; i++) {
            viewer.findViewById(buttons[i]).performClick();
            assertEquals(copied[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
        // The share menu item must report handled, and the intent it starts is taken as plain-text
        // ACTION_SEND.
        assertTrue(selectMenu(viewer, R.id.action_share));
        Intent share = next(viewer);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void cardViewerShowsCopiesAndShares() {
        AnyCardModel card = new AnyCardModel();
        card.setTitle("Visa");
        card.setNameOnCard("Ann Lee");
        card.setCardType("Credit");
        card.setCardNumber("4111 1111");
        card.setExpiryMonth("07");
        card.setExpiryYear("29");
        card.setRemark("blue");
        Card_Entery_View viewer = open(Card_Entery_View.class, EditMode.VIEW, card);
        assertEquals("Visa", viewer.getSupportActionBar().getTitle());
        // Month and year are joined with a slash, so "07" and "29" show as "07/29".
        assertEquals("07/29", text(viewer, R.id.etExpMonthYear));
        assertEquals("4111 1111", viewer.cardNumberView.getText().toString());
        String shared = copyAndShare(viewer,
                new int[]{R.id.copy_title, R.id.copy_name, R.id.copy_card, R.id.copy_cardno, R.id.copy_remark},
                new String[]{"Visa", "Ann Lee", "Credit", "4111 1111", "blue"});
        // The shared text is passed as the failure message, so a mismatch shows the whole text.
        assertTrue(shared, shared.startsWith("Title :Visa\nName On Card :Ann Lee\nCard No. :4111 1111"));
    }

    @Test
    public void passwordViewerShowsCopiesAndShares() {
        PwdKeeperModel pwd = new PwdKeeperModel();
        pwd.setTitle("Mail");
        pwd.setEmailId("ann@example.com");
        pwd.setUserId("ann");
        pwd.setPassword("s3cret");
        pwd.setRemark("work");
        Pwd_Entery_View viewer = open(Pwd_Entery_View.class, EditMode.VIEW, pwd);
        assertEquals("Mail", viewer.getSupportActionBar().getTitle());
        assertEquals("Mail", text(viewer, R.id.etTitle));
        assertEquals("s3cret", text(viewer, R.id.tioePwd));
        String shared = copyAndShare(viewer, new int[]{R.id.copy_email, R.id.copy_uname, R.id.copy_remark},
                new String[]{"ann@example.com", "ann", "work"});
        assertTrue(shared, shared.startsWith("Title :Mail\nEmail :ann@example.com"));
    }

    @Test
    public void insuranceViewerShowsCopiesAndShares() {
        InsuranceModel policy = new InsuranceModel();
        policy.setTitle("Car");
        policy.setHolder_name("Ann Lee");
        policy.setPolicy_number("P-42");
        policy.setDue_date("05-Mar-2030");
        policy.setAmount_insured("2500");
        policy.setRemark("yearly");
        Insurance_Entery_View viewer = open(Insurance_Entery_View.class, EditMode.VIEW, policy);
        assertEquals("Car", viewer.getSupportActionBar().getTitle());
        String shared = copyAndShare(viewer,
                new int[]{R.id.copy_name, R.id.copy_polno, R.id.copy_duedate, R.id.copy_amt, R.id.copy_remark},
                new String[]{"Ann Lee", "P-42", "05-Mar-2030", "2500", "yearly"});
        // The expected share text follows the viewer's own labels and order exactly.
        assertTrue(shared, shared.startsWith("Policy :Car\nPolicy Holde Name :Ann Lee\nPolicy No. :P-42\n"
                + "Due Date :05-Mar-2030\nAmount Insured :2500"));
    }
}
