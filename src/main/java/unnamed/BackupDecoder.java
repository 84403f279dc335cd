package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of the data file dockeep.txt: Base64 (no line breaks) of the UTF-8 JSON text.
 */
public final class BackupDecoder {

    public static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Inverse of encode; an empty text gives an empty string. */
    public static String decode(String text) {
        // Trimming drops a trailing newline. Text that is not Base64 throws
        // IllegalArgumentException, which DataStore.load catches.
        return new String(Base64.decode(text.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
