/*
 * Drives the file manager editor and viewer. In the editor a file is added by tapping header cell
 * 0 and naming it in a dialog. The test then answers the ACTION_GET_CONTENT picker with a content
 * Uri from the app's FileProvider. The editor fills its selectedFiles and fileNames lists off the
 * test thread, so the tests poll them with waitUntil. A save stores a record whose filePath and
 * fileName arrays match by index. The viewer, opened from the list, hands each file to another app
 * with ACTION_VIEW and a MIME type chosen from the file's extension.
 */
package com.obsania.documentkeeper.activities;

import static com.obsania.documentkeeper.activities.EntryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import com.obsania.documentkeeper.R;

import unnamed.EditMode;
import unnamed.EntryType;

/** The file manager: named files picked through the system picker, kept, and opened in other apps. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * The FileProvider's static cache of resolved folders is cleared before each test, because
     * each test gets fresh folders.
     */
    @Before
    public void setUp() {
        forgetFileProviderRoots();
    }

    /** Taps the header cell, enters the name, and returns the picker the editor then starts. */
    private static Intent askForFile(filemanager_Entery editor, String name) {
        // Cell 0 is the editor's add cell; tapping it shows the naming dialog, which is then the
        // latest dialog.
        cell(editor, 0).findViewById(R.id.imageView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_Filename)).setText(name);
        dialog.findViewById(R.id.btnNSave).performClick();
        // The dialog must close on save before the editor starts the picker returned below.
        assertFalse(dialog.isShowing());
        return shadowOf(editor).getNextStartedActivity();
    }

    /** Names and picks a file, answering the system picker with its content Uri. */
    private static void addFile(filemanager_Entery editor, String name, File file) throws Exception {
        // The count is taken first, so addFile works however many files are already listed.
        // waitUntil then allows up to about 5 seconds (500 rounds of 10 ms) for exactly one more
        // file to arrive.
        int before = editor.selectedFiles.size();
        Intent picker = askForFile(editor, name);
        Uri content = contentUri(file);
        // This answer puts a single Uri in the intent's data, unlike pickerAnswer, which fills
        // clip data.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(content));
        waitUntil(() -> editor.selectedFiles.size() == before + 1);
    }

    /**
     * In the editor, cell 0 is the add cell, so file n sits at position n + 1. The viewer has no
     * such cell, so its first file sits at 0.
     */
    private static String name(Activity screen, int position) {
        return ((TextView) cell(screen, position).findViewById(R.id.tvFileTitle)).getText().toString();
    }

    /**
     * The record gets a fixed id "3", and the paths and names are stored as parallel arrays, so
     * file i is called names[i].
     */
    private static JSONObject fileRecord(String title, File[] files, String... names) throws Exception {
        JSONArray paths = new JSONArray();
        for (File file : files) {
            paths.put(file.getPath());
        }
        return new JSONObject().put("id", "3").put("title", title).put("filePath", paths)
                .put("fileName", new JSONArray(Arrays.asList(names)));
    }

    @Test
    public void newFileIsNamedPickedCopiedAndStored() throws Exception {
        File scan = userFile("lease scan.pdf", "%PDF lease");
        filemanager_Entery editor = open(filemanager_Entery.class, EditMode.NEW, null);
        Intent picker = askForFile(editor, "Lease");
        // The picker asks for content and accepts a list of MIME types that must include PDF.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertTrue(Arrays.asList(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("application/pdf"));
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(contentUri(scan)));
        waitUntil(() -> editor.selectedFiles.size() == 1);
        assertEquals("Lease", name(editor, 1));
        // The listed file is the editor's temporary copy of the picked content; it is kept here to
        // check that it is deleted after the save.
        File temporary = editor.selectedFiles.get(0);
        type(editor, R.id.etTitle, "Flat");
        save(editor);

        assertEquals(1, records(EntryType.FileManager).length());
        JSONObject record = records(EntryType.FileManager).getJSONObject(0);
        assertEquals("Flat", record.getString("title"));
        assertEquals("Lease", record.getJSONArray("fileName").getString(0));
        File copy = new File(record.getJSONArray("filePath").getString(0));
        assertEquals(copiesDir().getCanonicalFile(), copy.getParentFile().getCanonicalFile());
        // The stored copy keeps the ".pdf" extension and lives in copiesDir, while the name the
        // user typed ("Lease") is kept in fileName.
        assertTrue(copy.getName().endsWith(".pdf"));
        assertEquals("%PDF lease", read(copy.getPath()));
        confirm("Saved");
        assertTrue(editor.isFinishing());
        // The temporary copy must be gone once the save is confirmed, so only the kept copy
        // remains.
        assertFalse(temporary.exists());
    }

    /**
     * A blank name becomes "Name"; a pick backed out of, or of a file already listed, leaves no
     * name behind; a cell's cancel removes its file and its name; a thumbnail tap in the editor
     * opens nothing.
     */
    @Test
    public void namingRulesAndCellCancel() throws Exception {
        filemanager_Entery editor = open(filemanager_Entery.class, EditMode.NEW, null);
        // A name made only of spaces must be stored as "Name".
        addFile(editor, "   ", userFile("a.pdf", "a"));
        assertEquals("Name", name(editor, 1));

        Intent picker = askForFile(editor, "Ghost");
        // The picker is backed out of with RESULT_CANCELED and no data. No name may be left
        // behind, which is why "Tax" then lands at cell 2 and not 3.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_CANCELED, null);
        idle();
        File b = userFile("b.txt", "b");
        addFile(editor, "Tax", b);
        assertEquals("Tax", name(editor, 2));
        // Picking b.txt again, under a new name, must leave the two existing names unchanged.
        picker = askForFile(editor, "Again");
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contentUri(b)));
        waitUntil(() -> editor.fileNames.size() == 2);
        assertEquals(Arrays.asList("Name", "Tax"), editor.fileNames);

        // In the editor a thumbnail tap must start no activity; files are opened only from the
        // viewer.
        cell(editor, 1).findViewById(R.id.imageView).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());

        // The cancel on cell 1 removes the first file, "Name", from both lists at once, so "Tax"
        // moves up to cell 1.
        cell(editor, 1).findViewById(R.id.img_cancel).performClick();
        assertEquals(Arrays.asList("Tax"), editor.fileNames);
        assertEquals(1, editor.selectedFiles.size());
        assertTrue(editor.selectedFiles.get(0).getName().endsWith("b.txt"));
        assertEquals("Tax", name(editor, 1));
    }

    /** EDIT from the list: one record remains, with a fresh copy of each file under its name. */
    @Test
    public void editReplacesTheRecordAndRemovesTheOldCopies() throws Exception {
        // Five kept files, 0.pdf to 4.pdf, are named "Part 0" to "Part 4".
        File[] kept = new File[5];
        String[] names = new String[kept.length];
        for (int i = 0; i < kept.length; i++) {
            kept[i] = keptFile(i + ".pdf", "part " + i);
            names[i] = "Part " + i;
        }
        store(EntryType.FileManager, fileRecord("Old", kept, names));
        filemanager_Entery editor = (filemanager_Entery) open(editFromList(EntryType.FileManager));
        // "Part 1" at cell 2 confirms the offset of one for the header cell.
        assertEquals("Part 1", name(editor, 2));
        type(editor, R.id.etTitle, "Flat");
        save(editor);

        assertEquals(1, records(EntryType.FileManager).length());
        JSONObject record = records(EntryType.FileManager).getJSONObject(0);
        assertEquals("Flat", record.getString("title"));
        // A new id with a count of 1 shows the edit stored a fresh record in place of the old one.
        assertNotEquals("3", record.getString("id"));
        assertEquals(new JSONArray(Arrays.asList(names)).toString(), record.getJSONArray("fileName").toString());
        for (int i = 0; i < kept.length; i++) {
            // Each fresh copy holds the same content, in the same order, while every old kept file
            // is deleted.
            assertEquals("part " + i, read(record.getJSONArray("filePath").getString(i)));
            assertFalse(kept[i].exists());
        }
    }

    /** The file viewer, from the list: a tap hands the file to another app through the FileProvider. */
    @Test
    public void viewerOpensAStoredFileThroughTheFileProvider() throws Exception {
        File lease = keptFile("1.pdf", "%PDF lease");
        store(EntryType.FileManager, fileRecord("Flat", new File[] {lease}, "Lease"));
        filemanager_Entery_view viewer = (filemanager_Entery_view) open(viewFromList(EntryType.FileManager));
        assertEquals("Flat", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Lease", name(viewer, 0));

        cell(viewer, 0).findViewById(R.id.imageView).performClick();
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The read grant lets the receiving app open the content Uri, which must be the
        // FileProvider Uri of the kept file.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(contentUri(lease), open.getData());
    }

    /** Each extension opens with the MIME type it maps to; a missing file or app is reported, not opened. */
    @Test
    public void viewerMapsExtensionsToTypesAndReportsAMissingFileOrApp() throws Exception {
        File[] files = {keptFile("1.docx", "w"), keptFile("2.txt", "t"), keptFile("3.jpg", "j"),
                keptFile("4.xyz", "x"), keptFile("5.zip", "z"), new File(copiesDir(), "6.pdf")};
        String[] types = {"application/msword", "text/plain", "image/jpeg", "*/*", "application/zip"};
        store(EntryType.FileManager, fileRecord("Mixed", files, "W", "T", "J", "X", "Z", "Gone"));
        filemanager_Entery_view viewer = (filemanager_Entery_view) open(viewFromList(EntryType.FileManager));
        for (int i = 0; i < types.length; i++) {
            cell(viewer, i).findViewById(R.id.imageView).performClick();
            assertEquals(files[i].getName(), types[i], shadowOf(viewer).getNextStartedActivity().getType());
        }
        // The missing file must produce the toast and start no activity.
        cell(viewer, 5).findViewById(R.id.imageView).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File does not exists."));
        assertNull(shadowOf(viewer).getNextStartedActivity());
        // With checkActivities(true), Robolectric fails startActivity when no activity resolves
        // the intent. The viewer must catch that and report "File can not be opened." instead of
        // starting anything.
        shadowOf(viewer.getApplication()).checkActivities(true);
        cell(viewer, 0).findViewById(R.id.imageView).performClick();
        assertEquals("File can not be opened.", ShadowToast.getTextOfLatestToast());
    }
}
