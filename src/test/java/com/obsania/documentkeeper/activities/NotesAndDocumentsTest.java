/*
 * Drives the secret-note and document editors and viewers through shared static helpers such as
 * open, answerImagePicker, type and save, then reads what was stored. New records must hold fresh
 * copies of the picked images inside the app's copies folder. An edit must replace the record
 * under a new id and delete the old copies, while the old images stay on as new copies. Picking
 * skips images that are already chosen. Tapping an image in a viewer opens
 * ViewPagerExampleActivity with the image list and the tapped position.
 */
package com.obsania.documentkeeper.activities;

import static com.obsania.documentkeeper.activities.EntryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.obsania.documentkeeper.R;

import unnamed.EditMode;
import unnamed.EntryType;

/** Secret notes and documents with their images: editors, picking, viewers. */
@RunWith(RobolectricTestRunner.class)
public class NotesAndDocumentsTest {

    /** Checks the stored paths are fresh copies, in the app's folder, of the given files. */
    private static void assertCopiesOf(JSONArray paths, File... sources) throws Exception {
        // The copies must match the sources one for one and in the same order.
        assertEquals(sources.length, paths.length());
        for (int i = 0; i < sources.length; i++) {
            File copy = new File(paths.getString(i));
            // Canonical forms are compared so that two spellings of the same folder count as
            // equal.
            assertEquals(copiesDir().getCanonicalFile(), copy.getParentFile().getCanonicalFile());
            // Equal content ties each copy to the source at the same index.
            assertEquals(read(sources[i].getPath()), read(copy.getPath()));
        }
    }

    @Test
    public void newNoteCopiesThePickedImagesAndStoresTheNote() throws Exception {
        // Two picked images with distinct content, so their copies can be told apart.
        File receipt = userFile("receipt.jpg", "receipt"), ticket = userFile("ticket.png", "ticket");
        SecretNotes_Entery editor = open(SecretNotes_Entery.class, EditMode.NEW, null);
        cell(editor, 0).findViewById(R.id.imageView).performClick();
        answerImagePicker(editor, receipt, ticket);
        // The spaces around the title are expected to be trimmed before saving, leaving "Trip".
        type(editor, R.id.etTitle, " Trip ");
        type(editor, R.id.etDescription, "Rome, May");
        save(editor);

        JSONObject note = records(EntryType.SecretNotes).getJSONObject(0);
        assertEquals(1, records(EntryType.SecretNotes).length());
        assertEquals("Trip", note.getString("title"));
        assertEquals("Rome, May", note.getString("description"));
        assertCopiesOf(note.getJSONArray("filePath"), receipt, ticket);
        // Saving shows a "Saved" dialog, and the editor is left finishing.
        confirm("Saved");
        assertTrue(editor.isFinishing());
    }

    @Test
    public void newDocumentCopiesThePickedImagesAndStoresTheDocument() throws Exception {
        // Six pages are copied within a few milliseconds, which checks that no copy overwrites
        // another.
        File[] pages = new File[6];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = userFile("passport" + i + ".jpg", "page " + i);
        }
        document_Entery editor = open(document_Entery.class, EditMode.NEW, null);
        cell(editor, 0).findViewById(R.id.imageView).performClick();
        answerImagePicker(editor, pages);
        type(editor, R.id.etTitle, "Passport");
        save(editor);

        JSONObject document = records(EntryType.Document).getJSONObject(0);
        assertEquals(1, records(EntryType.Document).length());
        assertEquals("Passport", document.getString("title"));
        // Six copies made in a few milliseconds each keep their own content.
        assertCopiesOf(document.getJSONArray("filePath"), pages);
        confirm("Saved");
        assertTrue(editor.isFinishing());
    }

    /** EDIT, opened from the list's edit button, replaces the record and drops the old copies. */
    @Test
    public void editReplacesTheRecordAndRemovesTheOldCopies() throws Exception {
        // The stored record points at this copy. keptFile writes it again on each pass of the
        // loop, because the first pass's save deletes it.
        File oldCopy = new File(copiesDir(), "1.png");
        File added = userFile("new.png", "new scan");
        for (EntryType type : Arrays.asList(EntryType.SecretNotes, EntryType.Document)) {
            keptFile("1.png", "old scan");
            store(type, new JSONObject().put("id", "7").put("title", "Old").put("description", "")
                    .put("filePath", new JSONArray().put(oldCopy.getPath())));
            // editFromList yields the intent the list's edit button sends for this type, and the
            // type decides which editor class opens.
            Activity editor = open(editFromList(type));
            assertEquals(type == EntryType.Document ? document_Entery.class : SecretNotes_Entery.class, editor.getClass());
            assertEquals("Old", ((TextView) editor.findViewById(R.id.etTitle)).getText().toString());
            // One more image is picked; the record's existing image stays first in the list.
            cell(editor, 0).findViewById(R.id.imageView).performClick();
            answerImagePicker(editor, added);
            type(editor, R.id.etTitle, "New");
            save(editor);

            assertEquals(type.name(), 1, records(type).length());
            JSONObject record = records(type).getJSONObject(0);
            assertEquals("New", record.getString("title"));
            // The saved record gets a new id instead of keeping "7".
            assertNotEquals("7", record.getString("id"));
            // The old copy is gone, yet stored[0] still reads "old scan", so the old image was
            // copied again under a new path before the old file was removed.
            assertFalse(type.name(), oldCopy.exists());
            JSONArray stored = record.getJSONArray("filePath");
            assertEquals(2, stored.length());
            assertEquals("old scan", read(stored.getString(0)));
            assertEquals("new scan", read(stored.getString(1)));
        }
    }

    /**
     * Each test file holds a single letter, so the joined contents spell out which images are kept
     * and in what order.
     */
    private static String contents(List<File> files) throws IOException {
        StringBuilder contents = new StringBuilder();
        for (File file : files) {
            contents.append(read(file.getPath()));
        }
        return contents.toString();
    }

    /**
     * A pick adds each image once, however often it is picked; a cell's cancel removes just its
     * image (the header cell counts as position 0).
     */
    @Test
    public void pickingAddsEachImageOnceAndACellCancelRemovesIt() throws Exception {
        File a = userFile("a.png", "a"), b = userFile("b.png", "b"), c = userFile("c.png", "c");
        SecretNotes_Entery note = open(SecretNotes_Entery.class, EditMode.NEW, null);
        document_Entery document = open(document_Entery.class, EditMode.NEW, null);
        for (Activity editor : Arrays.asList(note, document)) {
            cell(editor, 0).findViewById(R.id.imageView).performClick();
            answerImagePicker(editor, a, b);
            cell(editor, 0).findViewById(R.id.imageView).performClick();
            // b and a are already chosen, so only c is added and the order stays a, b, c.
            answerImagePicker(editor, b, c, a);
            // The note editor keeps its picks in selectedFiles and the document editor in files.
            ArrayList<File> files = editor == note ? note.selectedFiles : document.files;
            assertEquals("abc", contents(files));
            // Four cells: the header cell at position 0 plus three images.
            assertEquals(4, ((RecyclerView) editor.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

            // Cell 2 holds b, since the header takes position 0, so cancelling it leaves "ac".
            // Cell 1 then holds a, which leaves "c".
            cell(editor, 2).findViewById(R.id.img_cancel).performClick();
            assertEquals("ac", contents(files));
            cell(editor, 1).findViewById(R.id.img_cancel).performClick();
            assertEquals("c", contents(files));
        }
    }

    /** The note viewer, opened from the list: title, text, and a tap on an image opens the viewer. */
    @Test
    public void noteViewerShowsTheNoteAndOpensATappedImage() throws Exception {
        File first = keptFile("1.png", "one"), second = keptFile("2.png", "two");
        store(EntryType.SecretNotes, new JSONObject().put("id", "1").put("title", "Wifi")
                .put("description", "code 4711").put("filePath", new JSONArray().put(first.getPath()).put(second.getPath())));
        SecretNotes_Entery_View viewer = open(SecretNotes_Entery_View.class, viewFromList(EntryType.SecretNotes));
        assertEquals("Wifi", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("code 4711", ((TextView) viewer.findViewById(R.id.etDescription)).getText().toString());
        // The viewer hides the cancel button on its image cells.
        assertEquals(View.GONE, cell(viewer, 0).findViewById(R.id.img_cancel).getVisibility());

        cell(viewer, 1).findViewById(R.id.imageView).performClick();
        // Tapping the second image, in cell 1, starts the image viewer with an empty title.
        Intent images = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ViewPagerExampleActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("", images.getStringExtra("title"));
        ViewPagerExampleActivity pager = open(ViewPagerExampleActivity.class, images);
        // The pager opens on the tapped image: cell 1 maps to the second path.
        assertEquals(second.getPath(), pager.images.get(pager.viewPager.getCurrentItem()));
    }

    /** The document viewer, opened from the list: title, every image, a tap opens them at its place. */
    @Test
    public void documentViewerShowsTheDocumentAndOpensATappedImage() throws Exception {
        File first = keptFile("1.png", "one"), second = keptFile("2.png", "two");
        store(EntryType.Document, new JSONObject().put("id", "1").put("title", "Licence")
                .put("filePath", new JSONArray().put(first.getPath()).put(second.getPath())));
        document_Entery_view viewer = open(document_Entery_view.class, viewFromList(EntryType.Document));
        assertEquals("Licence", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        // Exactly two cells, one per image, with no header cell as in the editors.
        assertEquals(2, ((RecyclerView) viewer.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, cell(viewer, 0).findViewById(R.id.img_cancel).getVisibility());

        cell(viewer, 1).findViewById(R.id.imageView).performClick();
        Intent images = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ViewPagerExampleActivity.class.getName(), images.getComponent().getClassName());
        // The viewer receives every image path in stored order, and "imgpos" is the tapped image's
        // index, 1 here.
        assertEquals(Arrays.asList(first.getPath(), second.getPath()), images.getStringArrayListExtra("images"));
        assertEquals(1, images.getIntExtra("imgpos", -1));
        assertEquals("", images.getStringExtra("title"));
    }
}
