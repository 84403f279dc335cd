/*
 * Holds every record in memory as one JSONObject that maps each EntryType name to a JSONArray,
 * loads it once in the constructor and rewrites the whole internal file after each add and each
 * successful remove. getRecords returns the live array, creating and storing an empty one on first
 * use, so add and remove change the object the file is written from. saveData flushes the data and
 * then copies the file to an external folder. Read, write and copy failures are logged, not
 * thrown.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps every record as one JSON object, a JSONArray per EntryType name, in the internal file
 * dockeep.txt encoded by BackupDecoder. Each change is written at once, so a new instance sees it.
 */
public class DataStore {
    private static final String FILE_NAME = "dockeep.txt";

    private final Context context;
    /**
     * Loaded once per instance; changes made through one instance reach another only if that one
     * is constructed after the write.
     */
    private final JSONObject data;

    public DataStore(Context context) {
        this.context = context;
        data = load();
    }

    public void add(EntryType type, JSONObject record) {
        getRecords(type).put(record);
        write();
    }

    /** Removes the record whose "id" equals id; false when there is none. */
    public boolean remove(EntryType type, String id) {
        JSONArray records = getRecords(type);
        for (int i = 0; i < records.length(); i++) {
            // optString yields null for a record without "id", so such a record never matches; a
            // null id argument, or an entry that is not an object, throws NullPointerException
            // here.
            if (id.equals(records.optJSONObject(i).optString("id", null))) {
                // Only the first match is removed before returning, so records sharing an id need
                // one call each.
                records.remove(i);
                write();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored array, not a copy; records put into it reach the file only when write
     * next runs.
     */
    public JSONArray getRecords(EntryType type) {
        JSONArray records = data.optJSONArray(type.name());
        if (records == null) {
            records = new JSONArray();
            try {
                data.put(type.name(), records);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return records;
    }

    /** Copies the data file into <external files>/.document_keeper/, the folder a backup zips. */
    public void saveData() {
        // Writes first so the copied file reflects the current in-memory data.
        write();
        File dir = new File(context.getExternalFilesDir(null), ".document_keeper");
        if (!dir.exists()) {
            // If the folder cannot be made, opening the output below throws and the failure is
            // only logged.
            dir.mkdirs();
        }
        try {
            // copy closes both streams itself.
            copy(new FileInputStream(file()), new FileOutputStream(new File(dir, FILE_NAME)));
        } catch (IOException e) {
            Logger.log("DataStore copy failed: " + e);
        }
    }

    private File file() {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    private JSONObject load() {
        File file = file();
        if (file.exists()) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(new FileInputStream(file), bytes);
                // The file holds Base64 text; bad Base64 raises IllegalArgumentException, which is
                // caught below.
                String json = BackupDecoder.decode(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                // A blank file decodes to blank text, which JSONObject would reject, so it falls
                // through to a new object.
                if (!json.trim().isEmpty()) {
                    return new JSONObject(json);
                }
            } catch (IOException | JSONException | IllegalArgumentException e) {
                Logger.log("DataStore read failed: " + e);
            }
        }
        // A missing, blank or unreadable file yields an empty store, and the next add or remove
        // then overwrites the file with that data.
        return new JSONObject();
    }

    private void write() {
        try {
            // FileOutputStream truncates the file, so each write replaces the whole content with
            // the encoded current data.
            OutputStream out = new FileOutputStream(file());
            out.write(BackupDecoder.encode(data.toString()).getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (IOException e) {
            Logger.log("DataStore write failed: " + e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Both streams are closed even when reading or writing throws.
            in.close();
            out.close();
        }
    }
}
