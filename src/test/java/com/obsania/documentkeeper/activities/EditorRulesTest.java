/*
 * Covers rules shared by the four editors that hold images or files (secret notes, documents,
 * business cards and the file manager), and deletion through list_document. VIEW mode must show a
 * record read-only, and a blank title must be refused with nothing stored or copied. An edit whose
 * save fails must leave the stored record and the folder as they were. A confirmed delete must
 * remove only that record's files. Each test seeds records and files through EntryScreens, drives
 * the screens, and then reads DataStore and copiesDir directly to check the outcome.
 */
package com.obsania.documentkeeper.activities;

import static com.obsania.documentkeeper.activities.EntryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.BusinessCardsModel;
import com.obsania.documentkeeper.dbmodel.DocumentModel;
import com.obsania.documentkeeper.dbmodel.FileModel;
import com.obsania.documentkeeper.dbmodel.PersonalNoteModel;

import unnamed.DataStore;
import unnamed.EditMode;
import unnamed.EntryType;

/** Rules the four image and file editors share, and deleting their records from the list. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    /** The title cannot be edited, and Save is not offered. */
    private static void assertReadOnlyTitle(Activity editor, String title) {
        // A null key listener is how the test detects a read-only EditText; the field must still
        // show the title.
        EditText field = editor.findViewById(R.id.etTitle);
        assertEquals(title, field.getText().toString());
        assertNull(field.getKeyListener());
        // The main looper is idled first, so pending work such as menu creation has run before the
        // save item is looked up.
        idle();
        assertFalse(((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save).isVisible());
    }

    /** A list without the add cell, whose first cell shows no cancel button. */
    private static void assertListWithoutEditing(Activity editor, int items) {
        // The item count must equal the number of files, with no extra cell for adding. A hidden
        // cancel button on the first cell means no file can be removed.
        assertEquals(items, ((RecyclerView) editor.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, cell(editor, 0).findViewById(R.id.img_cancel).getVisibility());
    }

    @Test
    public void viewModeShowsTheRecordReadOnly() throws Exception {
        // One kept file serves every model: the notes, document and file models list it, and the
        // card uses it for both sides.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(keptFile("1.png", "1").getPath()));

        PersonalNoteModel note = new PersonalNoteModel();
        note.setTitle("Wifi");
        note.setDescription("code 4711");
        note.setFilePath(paths);
        SecretNotes_Entery noteEditor = open(SecretNotes_Entery.class, EditMode.VIEW, note);
        assertReadOnlyTitle(noteEditor, "Wifi");
        // In notes the description is locked as well as the title.
        assertNull(((EditText) noteEditor.findViewById(R.id.etDescription)).getKeyListener());
        assertListWithoutEditing(noteEditor, 1);

        DocumentModel document = new DocumentModel();
        document.setTitle("Licence");
        document.setFilePath(paths);
        document_Entery documentEditor = open(document_Entery.class, EditMode.VIEW, document);
        assertReadOnlyTitle(documentEditor, "Licence");
        assertListWithoutEditing(documentEditor, 1);

        FileModel file = new FileModel();
        file.setTitle("Flat");
        file.setFilePath(paths);
        file.setFileName(new ArrayList<>(Arrays.asList("Lease")));
        filemanager_Entery fileEditor = open(filemanager_Entery.class, EditMode.VIEW, file);
        assertReadOnlyTitle(fileEditor, "Flat");
        assertListWithoutEditing(fileEditor, 1);

        BusinessCardsModel card = new BusinessCardsModel();
        card.setTitle("Dr. Weiss");
        card.setFrontPath(paths.get(0));
        card.setRearPath(paths.get(0));
        businesscard_Entery cardEditor = open(businesscard_Entery.class, EditMode.VIEW, card);
        assertReadOnlyTitle(cardEditor, "Dr. Weiss");
        cardEditor.findViewById(R.id.front_preview).performClick();
        // In VIEW mode a tap on the card editor's front preview must start nothing, neither a
        // picker nor an image viewer.
        assertNull(shadowOf(cardEditor).getNextStartedActivity());
    }

    /** A blank title stops every editor with "Oops...": no record, no copy of a picked image. */
    @Test
    public void everyEditorRefusesABlankTitle() throws Exception {
        File photo = userFile("photo.png", "photo");
        // The editors are tried in turn. The card editor picks a front image and the notes and
        // document editors pick through cell 0. The file manager picks nothing, because its picks
        // go through a naming dialog first.
        for (Class<? extends Activity> screen : Arrays.asList(SecretNotes_Entery.class, document_Entery.class,
                businesscard_Entery.class, filemanager_Entery.class)) {
            Activity editor = open(screen, EditMode.NEW, null);
            if (editor instanceof businesscard_Entery) {
                editor.findViewById(R.id.front_preview).performClick();
                answerImagePicker(editor, photo);
            } else if (!(editor instanceof filemanager_Entery)) {
                cell(editor, 0).findViewById(R.id.imageView).performClick();
                answerImagePicker(editor, photo);
            }
            // Three spaces must count as a blank title, not as a real one.
            type(editor, R.id.etTitle, "   ");
            save(editor);
            assertEquals("Empty field!", dialog("Oops...").getContentText());
            assertFalse(editor.isFinishing());
        }
        // After all four attempts no entry type may hold a record, and copiesDir must be missing
        // or empty, so the picked photo was never copied.
        for (EntryType type : EntryType.values()) {
            assertEquals(0, records(type).length());
        }
        assertFalse(copiesDir().exists() && copiesDir().list().length > 0);
    }

    /** An edit that cannot be stored says so, and keeps the record and its files, with no new copies. */
    @Test
    public void anEditThatCannotBeStoredSaysSoAndKeepsTheOriginals() throws Exception {
        // kept is rewritten each round; gone names a file that is never created.
        File kept = new File(copiesDir(), "1.png");
        String gone = new File(copiesDir(), "gone.png").getPath();
        // Run for the three types whose records keep a list of files. Business cards keep two
        // single paths instead.
        for (EntryType type : Arrays.asList(EntryType.SecretNotes, EntryType.Document, EntryType.FileManager)) {
            keptFile("1.png", "old scan");
            // The record carries description, filePath and fileName together, so the same JSON
            // serves notes, documents and files alike.
            JSONObject record = new JSONObject().put("id", "7").put("title", "Old").put("description", "")
                    .put("filePath", new JSONArray().put(kept.getPath())).put("fileName", new JSONArray().put("A"));
            store(type, record);
            Activity editor = open(editFromList(type));
            // First failure: the record is removed after the editor opened. The save must then
            // report "Your data is not saved!" and must not put the record back.
            new DataStore(context()).remove(type, "7"); // the record is gone before the save
            save(editor);
            assertEquals(type.name(), "Your data is not saved!", dialog("Oops...").getContentText());
            assertEquals(0, records(type).length());

            // Second failure: the added path has no file behind it, so copying fails. The stored
            // record must be byte-for-byte unchanged and the folder must hold only 1.png, meaning
            // no partial copies remain and the original stays.
            record.getJSONArray("filePath").put(gone); // an image is gone, so it cannot be copied
            record.getJSONArray("fileName").put("B");
            store(type, record);
            save(open(editFromList(type)));
            assertEquals(type.name(), "Your data is not saved!", dialog("Oops...").getContentText());
            assertEquals(record.toString(), records(type).getJSONObject(0).toString());
            assertEquals(Arrays.asList("1.png"), Arrays.asList(copiesDir().list()));
            // The record is removed so the next type starts with an empty store.
            new DataStore(context()).remove(type, "7");
        }
    }

    /** Deleting from the list, once confirmed, removes the record and its own files only. */
    @Test
    public void deletingARecordFromItsListRemovesItsFiles() throws Exception {
        // This file belongs to no seeded record and must survive all three deletions.
        File other = keptFile("other.png", "another record's");
        File a = keptFile("a.png", "a"), b = keptFile("b.pdf", "b");
        JSONArray both = new JSONArray().put(a.getPath()).put(b.getPath());
        // Each record shape points at a.png and b.pdf: notes and files through a filePath array,
        // and the card through frontPath and rearPath.
        JSONObject[] records = {
                new JSONObject().put("title", "Note").put("description", "").put("filePath", both),
                new JSONObject().put("title", "Card").put("frontPath", a.getPath()).put("rearPath", b.getPath()),
                new JSONObject().put("title", "Files").put("filePath", both).put("fileName", new JSONArray().put("A").put("B"))};
        EntryType[] types = {EntryType.SecretNotes, EntryType.BusinessCard, EntryType.FileManager};
        for (int i = 0; i < types.length; i++) {
            // The two files are recreated each round, because the previous delete removed them.
            keptFile("a.png", "a");
            keptFile("b.pdf", "b");
            // put adds the id to the same JSONObject and returns it, so the record is stored with
            // id "9".
            store(types[i], records[i].put("id", "9"));
            list_document list = openList(types[i]);
            cell(list, 0).findViewById(R.id.btnDelete).performClick();
            // The record is deleted only after the "Are you sure?" dialog is confirmed.
            confirm("Are you sure?");
            assertEquals(0, records(types[i]).length());
            assertFalse(types[i].name(), a.exists() || b.exists());
        }
        assertTrue(other.exists());
    }
}
