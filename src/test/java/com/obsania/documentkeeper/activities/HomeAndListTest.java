/*
 * Drives the home screen, the import from the legacy folder and the record lists under
 * Robolectric, checking which screen each tap starts and what the store holds afterwards. The
 * static helpers run queued main-thread work, tap toolbar menu items and pop the next started
 * intent. Records are seeded through DataStore before a list is built, so the list finds them when
 * it is set up. The import tests first consume the intent started at setup, then give Start_Page a
 * target intent and call restoreFromBackup. Because the result arrives after that call returns,
 * they poll for the list to open.
 */
package com.obsania.documentkeeper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

import com.obsania.documentkeeper.R;

import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.DataStore;
import unnamed.EditMode;
import unnamed.EntryType;

/** The home screen, the legacy import and the record lists, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndListTest {

    /**
     * The application context; DataStores built on it read and write the same records the
     * activities under test use, as the later store checks show.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the main looper, so posted UI work such as list layout and dialog
     * dismissal is done before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the toolbar's menu item as a tap on it does. */
    static boolean selectMenu(Activity activity, int id) {
        // Pending work is run first so that the toolbar menu is in place when the item is looked
        // up.
        idle();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
        // Calls the activity's handler directly with the found item; the result says whether the
        // activity handled it.
        return activity.onOptionsItemSelected(item);
    }

    /**
     * Pops the oldest intent the activity started and not yet read, or returns null when there is
     * none, so each started screen is seen once.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        // Only the target class is compared; each test checks the extras itself.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static ActivityController<list_document> list(EntryType type) {
        // The list shows the records of the EntryType passed as the serializable "type" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), list_document.class).putExtra("type", type);
        // setup takes the activity through create, start and resume; the idle after it lets the
        // list finish laying out its rows before it is returned.
        ActivityController<list_document> controller = Robolectric.buildActivity(list_document.class, intent).setup();
        idle();
        return controller;
    }

    private void store(EntryType type, String id, String title) throws Exception {
        // Each call builds a fresh DataStore on the shared context, so seeded records are visible
        // to activities created afterwards.
        new DataStore(context).add(type, new JSONObject().put("id", id).put("title", title));
    }

    private static File file(File dir, String name) throws Exception {
        // The file holds its own name as content, so a copy can be traced back to its source by
        // reading it.
        File file = new File(dir, name);
        FileWriter writer = new FileWriter(file);
        writer.write(name);
        // Closing flushes the content before the file is used.
        writer.close();
        return file;
    }

    @Test
    public void eachHomeCardOpensItsListAndTheMenuOpensSettings() {
        Start_Page home = Robolectric.buildActivity(Start_Page.class).setup().get();
        // The cards are in the same order as EntryType.values(): card i must open the list whose
        // type is values()[i]. Reordering either side breaks the check at index i.
        int[] cards = {R.id.cv_documents, R.id.cv_cards, R.id.cv_pwdm, R.id.cv_bcard, R.id.cv_insure,
                R.id.cv_notes, R.id.cv_files};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            Intent intent = next(home);
            assertOpens(list_document.class, intent);
            // For example, the third card, cv_pwdm, must send EntryType.values()[2].
            assertEquals(EntryType.values()[i], intent.getSerializableExtra("type"));
        }
        // The settings item must report itself handled and start SettingActivity.
        assertTrue(selectMenu(home, R.id.action_setting));
        assertOpens(SettingActivity.class, next(home));
    }

    /** Waits for the legacy import to open the target list, then checks its dialog is closed. */
    private static Intent awaitList(Start_Page home) throws InterruptedException {
        // Stays null until the import starts a screen.
        Intent opened = null;
        // Polls for up to 10 seconds. Each pass sleeps 10 ms, runs queued main-thread work, then
        // checks for a started intent, and the loop stops at the first one found.
        for (long end = System.currentTimeMillis() + 10000; opened == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle();
            opened = next(home);
        }
        // A null here means the import never led to the target screen within the deadline.
        assertNotNull("the target list opens", opened);
        // One more idle lets a dismissal that was posted along with the start take effect before
        // the dialog is checked.
        idle();
        assertFalse(home.progressDialog.isShowing());
        return opened;
    }

    @Test
    public void legacyImportWithNothingToImportStillOpensTheList() throws Exception {
        // The legacy folder sits at the root of external storage, apart from the app's own
        // external files directory.
        File legacy = new File(Environment.getExternalStorageDirectory(), ".document_keeper");
        legacy.mkdirs();
        file(legacy, "scan.jpg");
        Start_Page home = Robolectric.buildActivity(Start_Page.class).setup().get();
        next(home); // the permission request
        // targetIntent must be set before restoreFromBackup, because the test expects the import
        // to end by starting exactly this intent.
        home.targetIntent = new Intent(home, list_document.class).putExtra("type", EntryType.Document);
        // No record is stored, so there is nothing to repoint, yet the target list must still
        // open.
        home.restoreFromBackup(legacy);
        assertEquals(EntryType.Document, awaitList(home).getSerializableExtra("type"));
    }

    @Test
    public void legacyImportWhoseCopyFailsKeepsTheLegacyFolder() throws Exception {
        File legacy = new File(Environment.getExternalStorageDirectory(), ".document_keeper");
        legacy.mkdirs();
        file(legacy, "scan.jpg");
        store(EntryType.Cards, "1", "Visa");
        // A directory now stands at the path where the copy of scan.jpg would be written, so
        // copying that file cannot succeed.
        new File(context.getExternalFilesDir(null), ".document_keeper/scan.jpg").mkdirs();
        Start_Page home = Robolectric.buildActivity(Start_Page.class).setup().get();
        next(home); // the permission request
        home.targetIntent = new Intent(home, list_document.class).putExtra("type", EntryType.Document);
        home.restoreFromBackup(legacy);
        assertEquals(EntryType.Document, awaitList(home).getSerializableExtra("type"));
        // Because the copy failed, the legacy file is kept and the "transcheck" preference stays
        // false.
        assertTrue(new File(legacy, "scan.jpg").exists());
        assertFalse(home.getSharedPreferences("pref", 0).getBoolean("transcheck", false));
    }

    @Test
    public void legacyImportCopiesTheFolderRepointsThePathsAndOpensTheList() throws Exception {
        File legacy = new File(Environment.getExternalStorageDirectory(), ".document_keeper");
        legacy.mkdirs();
        for (String name : new String[]{"scan.jpg", "front.jpg", "rear.jpg", "note.jpg", "tax.pdf"}) {
            file(legacy, name);
        }
        // The legacy records hold absolute paths under this prefix; the import has to rewrite each
        // one to the matching file in the app's copy folder.
        String old = "/storage/emulated/0/.document_keeper/";
        DataStore legacyData = new DataStore(context);
        legacyData.add(EntryType.Document, new JSONObject().put("id", "1").put("title", "Passport")
                .put("filePath", new JSONArray().put(old + "scan.jpg").put(old + "lost.jpg")));
        legacyData.add(EntryType.BusinessCard, new JSONObject().put("id", "2").put("title", "Acme")
                .put("frontPath", old + "front.jpg").put("rearPath", old + "rear.jpg"));
        legacyData.add(EntryType.SecretNotes, new JSONObject().put("id", "3").put("title", "Diary")
                .put("description", "dear").put("filePath", new JSONArray().put(old + "note.jpg")));
        legacyData.add(EntryType.FileManager, new JSONObject().put("id", "4").put("title", "Taxes")
                .put("filePath", new JSONArray().put(old + "tax.pdf")).put("fileName", new JSONArray().put("Tax 2020")));
        // A record with no paths, stored alongside the legacy ones, which must come through the
        // import unchanged in count.
        store(EntryType.Cards, "5", "Visa");

        Start_Page home = Robolectric.buildActivity(Start_Page.class).setup().get();
        next(home); // the permission request
        home.targetIntent = new Intent(home, list_document.class).putExtra("type", EntryType.SecretNotes);
        home.restoreFromBackup(legacy);
        assertEquals(EntryType.SecretNotes, awaitList(home).getSerializableExtra("type"));
        // After a successful copy the legacy folder is removed and "transcheck" is set to true.
        assertFalse(legacy.exists());
        assertTrue(home.getSharedPreferences("pref", 0).getBoolean("transcheck", false));

        // The copy lives under the app's external files directory, in a folder with the legacy
        // name.
        String copy = new File(home.getExternalFilesDir(null), ".document_keeper").getPath() + "/";
        assertTrue(new File(copy + "tax.pdf").exists());
        DataStore data = new DataStore(context);
        JSONObject document = data.getRecords(EntryType.Document).getJSONObject(0);
        assertEquals("Passport", document.getString("title"));
        assertEquals(new JSONArray().put(copy + "scan.jpg").toString(), document.getJSONArray("filePath").toString());
        JSONObject card = data.getRecords(EntryType.BusinessCard).getJSONObject(0);
        assertEquals(copy + "front.jpg", card.getString("frontPath"));
        assertEquals(copy + "rear.jpg", card.getString("rearPath"));
        JSONObject note = data.getRecords(EntryType.SecretNotes).getJSONObject(0);
        assertEquals("dear", note.getString("description"));
        assertEquals(copy + "note.jpg", note.getJSONArray("filePath").getString(0));
        JSONObject files = data.getRecords(EntryType.FileManager).getJSONObject(0);
        assertEquals(copy + "tax.pdf", files.getJSONArray("filePath").getString(0));
        assertEquals("Tax 2020", files.getJSONArray("fileName").getString(0));
        // Four legacy records plus the Cards record give exactly one record for every type but
        // PasswordManager and InsurancePolicy. This shows the import neither duplicates nor drops
        // any record.
        for (EntryType type : EntryType.values()) {
            assertEquals(type.name(), type == EntryType.PasswordManager || type == EntryType.InsurancePolicy ? 0 : 1,
                    data.getRecords(type).length());
        }
    }

    @Test
    public void anEmptyListShowsItsTypesEmptyState() {
        // Each row gives a type, the header expected on its empty list and the drawable its icon
        // must be created from.
        Object[][] cases = {
                {EntryType.Document, "No Any Documents Yet!", R.drawable.ic_documents},
                {EntryType.Cards, "No Any Type Cards Yet!", R.drawable.ic_cards},
                {EntryType.PasswordManager, "No Any Passwords Yet!", R.drawable.ic_pwdmanager},
                {EntryType.BusinessCard, "No Any Business Cards Yet!", R.drawable.ic_busincard},
                {EntryType.InsurancePolicy, "No Any Insurances Yet!", R.drawable.ic_insurp},
                {EntryType.SecretNotes, "No Any Personal Notes Yet!", R.drawable.ic_personotes},
                {EntryType.FileManager, "No Any Files Yet!", R.drawable.ic_allfiles},
        };
        for (Object[] c : cases) {
            list_document list = list((EntryType) c[0]).get();
            // With no records the list is hidden and the empty-state layout is shown.
            assertEquals(View.GONE, list.recyclerView.getVisibility());
            assertEquals(View.VISIBLE, list.noDataLayout.getVisibility());
            assertEquals(c[1], list.headerText.getText().toString());
            assertTrue(list.subHeaderText.getText().toString().startsWith("Click '+' Button to add "));
            // Robolectric records which resource a drawable was loaded from; that id is compared
            // with the expected icon.
            assertEquals(c[2], shadowOf(list.categoryIcon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void rowsShowTitlesAndOpenTheTypesViewerAndEditorWithTheRecord() throws Exception {
        // Each row pairs with the same index in types: the viewer class first, then the editor
        // class.
        Class<?>[][] screens = {
                {Card_Entery_View.class, Card_Entery.class},
                {Pwd_Entery_View.class, Pwd_Entery.class},
                {Insurance_Entery_View.class, Insurance_Entery.class},
        };
        EntryType[] types = {EntryType.Cards, EntryType.PasswordManager, EntryType.InsurancePolicy};
        for (int i = 0; i < types.length; i++) {
            store(types[i], "1", "First");
            // The second record's title is the type name, so row 1 can be told apart from row 0.
            store(types[i], "2", types[i].name());
            list_document list = list(types[i]).get();
            assertEquals(View.GONE, list.noDataLayout.getVisibility());
            // Both records are laid out as child rows, and the second stored record appears at
            // index 1.
            assertEquals(2, list.recyclerView.getChildCount());
            View row = list.recyclerView.getChildAt(1);
            assertEquals(types[i].name(), ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());

            row.performClick();
            Intent view = next(list);
            // Tapping a row opens that type's viewer, whose action bar title must be the record's
            // title.
            assertOpens(screens[i][0], view);
            AppCompatActivity viewer = (AppCompatActivity) Robolectric.buildActivity(
                    screens[i][0].asSubclass(Activity.class), view).setup().get();
            assertEquals(types[i].name(), viewer.getSupportActionBar().getTitle());

            // The row's edit button opens the editor in EDIT mode, and the editor's title field is
            // filled in from the record.
            row.findViewById(R.id.btnEdit).performClick();
            Intent edit = next(list);
            assertOpens(screens[i][1], edit);
            assertEquals(EditMode.EDIT, edit.getSerializableExtra("mode"));
            Activity editor = Robolectric.buildActivity(screens[i][1].asSubclass(Activity.class), edit).setup().get();
            assertEquals(types[i].name(), ((TextView) editor.findViewById(R.id.etTitle)).getText().toString());
        }
    }

    @Test
    public void plusOpensANewEditorAndTheListReloadsOnResume() {
        ActivityController<list_document> controller = list(EntryType.Cards);
        list_document list = controller.get();
        list.addButton.performClick();
        Intent add = next(list);
        assertOpens(Card_Entery.class, add);
        assertEquals(EditMode.NEW, add.getSerializableExtra("mode"));

        // The list is paused and stopped, as it would be under the editor, so the later restart
        // and resume must reload it to show the new record.
        controller.pause().stop();
        Card_Entery editor = Robolectric.buildActivity(Card_Entery.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.etTitle)).setText("Visa");
        // Saving goes through the editor's toolbar save action, as a tap on it would.
        selectMenu(editor, R.id.action_save);
        // The list is brought back to the front; the idle lets the reloaded rows lay out.
        controller.restart().start().resume();
        idle();
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
        assertEquals("Visa", ((TextView) list.recyclerView.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRecordAndItsFiles() throws Exception {
        // An internal file that the record points to; the delete must remove it along with the
        // record.
        File scan = file(context.getFilesDir(), "scan.jpg");
        new DataStore(context).add(EntryType.Document, new JSONObject().put("id", "1").put("title", "Passport")
                .put("filePath", new JSONArray().put(scan.getPath())));
        list_document list = list(EntryType.Document).get();
        View delete = list.recyclerView.getChildAt(0).findViewById(R.id.btnDelete);

        delete.performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", dialog.getTitleText());
        // Cancelling the confirmation leaves both the record and its file in place.
        dialog.cancel();
        assertEquals(1, new DataStore(context).getRecords(EntryType.Document).length());
        assertTrue(scan.exists());

        delete.performClick();
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The confirm button is found by the SweetAlert library's own resource id.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The same dialog changes its title to "Deleted!" rather than a new dialog opening.
        assertEquals("Deleted!", dialog.getTitleText());
        assertEquals(0, new DataStore(context).getRecords(EntryType.Document).length());
        assertFalse(scan.exists());
        // Removing the last record switches the list to its empty state.
        assertEquals(View.VISIBLE, list.noDataLayout.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());
    }

    @Test
    public void aDeleteThatFailsSaysSoAndKeepsTheRecord() throws Exception {
        // Unlike the other seeded records, this one has no "id" field; confirming its delete must
        // report "Oops..." and leave it stored.
        new DataStore(context).add(EntryType.Document, new JSONObject().put("title", "Passport"));
        list_document list = list(EntryType.Document).get();
        list.recyclerView.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("Oops...", dialog.getTitleText());
        assertEquals(1, new DataStore(context).getRecords(EntryType.Document).length());
    }
}
