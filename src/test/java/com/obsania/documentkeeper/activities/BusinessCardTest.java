/*
 * Drives the business card editor and viewer the way a user does. A front and a rear image are
 * picked and saved, and the test checks the stored JSON record and the copies in the app folder.
 * It also edits a stored card from the list, and opens the viewer from the list to follow the
 * image intents it starts. Records are seeded in DataStore through card(), and picks are answered
 * through the EntryScreens helpers, so each flow starts and ends in real activities.
 */
package com.obsania.documentkeeper.activities;

import static com.obsania.documentkeeper.activities.EntryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import com.obsania.documentkeeper.R;

import unnamed.EditMode;
import unnamed.EntryType;

/** Business cards: a title with a front and a rear image. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardTest {

    /**
     * Builds a stored card record in the JSON shape the editor and viewer read: a fixed id "5",
     * the title and the path of each image. The edit test relies on the id "5" to show that a save
     * produces a new id.
     */
    private static JSONObject card(String title, File front, File rear) throws Exception {
        return new JSONObject().put("id", "5").put("title", title)
                .put("frontPath", front.getPath()).put("rearPath", rear.getPath());
    }

    @Test
    public void newCardCopiesTheFrontAndRearImages() throws Exception {
        // Both images lie outside the app folder, so a saved path inside copiesDir shows the
        // editor made its own copy.
        File front = userFile("front.jpg", "front side"), rear = userFile("rear.jpg", "rear side");
        businesscard_Entery editor = open(businesscard_Entery.class, EditMode.NEW, null);
        // Each preview tap starts a picker that must be answered before the next tap, because
        // answerImagePicker takes the next activity the editor started.
        editor.findViewById(R.id.front_preview).performClick();
        answerImagePicker(editor, front);
        editor.findViewById(R.id.rear_preview).performClick();
        answerImagePicker(editor, rear);
        type(editor, R.id.etTitle, "Dr. Weiss");
        save(editor);

        assertEquals(1, records(EntryType.BusinessCard).length());
        JSONObject card = records(EntryType.BusinessCard).getJSONObject(0);
        assertEquals("Dr. Weiss", card.getString("title"));
        File frontCopy = new File(card.getString("frontPath")), rearCopy = new File(card.getString("rearPath"));
        // The parents are compared as canonical files, so two spellings of the same folder still
        // count as equal.
        assertEquals(copiesDir().getCanonicalFile(), frontCopy.getParentFile().getCanonicalFile());
        assertEquals(copiesDir().getCanonicalFile(), rearCopy.getParentFile().getCanonicalFile());
        assertEquals("front side", read(frontCopy.getPath()));
        assertEquals("rear side", read(rearCopy.getPath()));
        // The editor is expected to finish only after the "Saved" dialog is confirmed, so
        // isFinishing is checked after the confirm.
        confirm("Saved");
        assertTrue(editor.isFinishing());
    }

    /** EDIT from the list: one card remains; a replaced image's old copy goes, a kept one stays. */
    @Test
    public void editReplacesTheCardAndRemovesTheReplacedImage() throws Exception {
        // Both images are already kept copies, so the test can tell which one the save deletes.
        File oldFront = keptFile("1.png", "old front"), rear = keptFile("2.png", "rear");
        store(EntryType.BusinessCard, card("Old", oldFront, rear));
        businesscard_Entery editor = (businesscard_Entery) open(editFromList(EntryType.BusinessCard));
        editor.findViewById(R.id.front_preview).performClick();
        answerImagePicker(editor, userFile("front.jpg", "new front"));
        type(editor, R.id.etTitle, "New");
        save(editor);

        assertEquals(1, records(EntryType.BusinessCard).length());
        JSONObject card = records(EntryType.BusinessCard).getJSONObject(0);
        assertEquals("New", card.getString("title"));
        // The id differs from the seeded "5" while the count stays at 1, so an edit stores a fresh
        // record in place of the old one.
        assertNotEquals("5", card.getString("id"));
        assertEquals("new front", read(card.getString("frontPath")));
        // Only the replaced front copy is deleted; the rear path is stored unchanged and its file
        // stays on disk.
        assertFalse(oldFront.exists());
        assertEquals(rear.getPath(), card.getString("rearPath"));
        assertTrue(rear.exists());
    }

    /** The card viewer, from the list: its title; a tap on a side opens the images with that side first. */
    @Test
    public void viewerShowsTheCardAndOpensTheTappedSideFirst() throws Exception {
        File front = keptFile("1.png", "front"), rear = keptFile("2.png", "rear");
        store(EntryType.BusinessCard, card("Dr. Weiss", front, rear));
        businesscard_Entery_view viewer = (businesscard_Entery_view) open(viewFromList(EntryType.BusinessCard));
        assertEquals("Dr. Weiss", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());

        // A front tap gives the list [front, rear] and a rear tap gives [rear, front], both at
        // position 0. The tapped side is moved to the head of the list instead of being picked by
        // index.
        viewer.findViewById(R.id.front_preview).performClick();
        Intent images = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ViewPagerExampleActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(Arrays.asList(front.getPath(), rear.getPath()), images.getStringArrayListExtra("images"));
        assertEquals(0, images.getIntExtra("imgpos", -1));
        // The expected titles end in a space, and the viewer's text has to match them exactly.
        assertEquals("Front Preview ", images.getStringExtra("title"));

        viewer.findViewById(R.id.rear_preview).performClick();
        images = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Arrays.asList(rear.getPath(), front.getPath()), images.getStringArrayListExtra("images"));
        assertEquals(0, images.getIntExtra("imgpos", -1));
        assertEquals("Rear Preview ", images.getStringExtra("title"));
    }
}
