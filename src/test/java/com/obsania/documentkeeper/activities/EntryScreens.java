package com.obsania.documentkeeper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.obsania.documentkeeper.R;

import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.DataStore;
import unnamed.EditMode;
import unnamed.EntryType;

/** Drives the record screens as a user does: start them, tap cells, answer pickers and dialogs. */
final class EntryScreens {

    private EntryScreens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Mode is always put, even when null. The model extra is left out when the model is null.
     */
    static <T extends Activity> T open(Class<T> screen, EditMode mode, Serializable model) {
        Intent intent = new Intent(context(), screen).putExtra("mode", mode);
        if (model != null) {
            intent.putExtra("model", model);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen an intent names, as the system does for a started intent. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, whose class is started the way the system
        // would start it.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** A file the user has on the phone, outside the app's folder. */
    static File userFile(String name, String content) throws IOException {
        // Lies under the external files folder but outside copiesDir, so saved records must copy
        // these files.
        File dir = new File(context().getExternalFilesDir(null), "phone");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** A file already kept in the app's folder, as a saved record's copy. */
    static File keptFile(String name, String content) throws IOException {
        File file = new File(copiesDir(), name);
        // The copies folder may not exist yet in a fresh test.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    static File copiesDir() {
        return new File(context().getExternalFilesDir(null), ".document_keeper");
    }

    static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * FileProvider keeps the folders it resolved in a static cache; each test has its own folders,
     * so forget the previous test's.
     */
    static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A file's content Uri from the app's FileProvider. */
    static Uri contentUri(File file) {
        forgetFileProviderRoots();
        // The authority must match a provider the app declares, and the file must lie under that
        // provider's configured paths, or getUriForFile throws.
        return FileProvider.getUriForFile(context(), context().getPackageName() + ".fprovider", file);
    }

    /** The picker's answer: the chosen files as content Uris in the clip data, as the system gives. */
    static Intent pickerAnswer(File... files) {
        // Needs at least one file; the first one creates the clip, and the rest are added as
        // further items.
        ClipData clip = ClipData.newRawUri("", contentUri(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(contentUri(files[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    /** Answers the picker the screen has just started. */
    static void answerImagePicker(Activity screen, File... files) {
        // Takes the activity the screen started most recently, so call this right after the tap
        // that opens the picker.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // Idle so that whatever the screen posts while handling the result has run before the test
        // checks anything.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, pickerAnswer(files));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 500 rounds of 10 ms each, about 5 seconds, idling the main looper each round so work
     * finishing on other threads can post its results. Fails if the condition never becomes true.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The cell at an adapter position of the screen's list, laid out. */
    static View cell(Activity screen, int position) {
        // Idle first so the list lays out its cells. findViewHolderForAdapterPosition returns null
        // for a position that is not laid out, and the next line then fails.
        idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void save(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_save);
    }

    static SweetAlertDialog dialog(String title) {
        // The latest dialog must be a SweetAlertDialog, and its title is asserted, so a different
        // dialog fails here.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, dialog.getTitleText());
        return dialog;
    }

    static void confirm(String title) {
        dialog(title).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    static JSONArray records(EntryType type) {
        return new DataStore(context()).getRecords(type);
    }

    static void store(EntryType type, JSONObject record) {
        new DataStore(context()).add(type, record);
    }

    static list_document openList(EntryType type) {
        return open(list_document.class, new Intent(context(), list_document.class).putExtra("type", type));
    }

    /** Taps the first row's edit button in the record list and returns the editor intent it starts. */
    static Intent editFromList(EntryType type) {
        list_document list = openList(type);
        cell(list, 0).findViewById(R.id.btnEdit).performClick();
        // Returns null if the tap started nothing. Each call consumes the recorded intent.
        return shadowOf(list).getNextStartedActivity();
    }

    /** Taps the first row in the record list and returns the viewer intent it starts. */
    static Intent viewFromList(EntryType type) {
        list_document list = openList(type);
        cell(list, 0).performClick();
        return shadowOf(list).getNextStartedActivity();
    }
}
