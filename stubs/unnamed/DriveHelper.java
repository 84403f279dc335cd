// Stand-in for Google Drive (a server; sign-in is not rebuilt): uploads go to a local folder.
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Keeps "uploaded" files in the app's files/drive_appdata folder, which stands for Drive's
 * appDataFolder. Each upload is stored under a new unique id. The work is done on the calling
 * thread (the caller is a Worker), and the returned Task is already complete; its listeners run
 * on the main thread as usual.
 */
public class DriveHelper {

    private final File folder;

    public DriveHelper(Context context) {
        folder = new File(context.getFilesDir(), "drive_appdata");
    }

    /**
     * Copies the file at path into the folder under a new id and gives that id. The name, mime
     * type and Drive folder are not kept. Fails when the source file is missing.
     */
    public Task<String> uploadFile(String path, String name, String mime, String driveFolder) {
        TaskCompletionSource<String> result = new TaskCompletionSource<>();
        File source = new File(path);
        if (!source.isFile()) {
            result.setException(new FileNotFoundException("No file to upload: " + path));
            return result.getTask();
        }
        String id = UUID.randomUUID().toString();
        File target = new File(folder, id);
        folder.mkdirs();
        try (InputStream in = new FileInputStream(source);
                OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            result.setResult(id);
        } catch (IOException e) {
            target.delete();
            result.setException(e);
        }
        return result.getTask();
    }

    /** Removes the file stored under id and gives the id back. Fails on an unknown id. */
    public Task<String> deleteFile(String id) {
        TaskCompletionSource<String> result = new TaskCompletionSource<>();
        File file = new File(folder, id);
        if (!file.isFile()) {
            result.setException(new FileNotFoundException("No file with id " + id));
        } else if (!file.delete()) {
            result.setException(new IOException("Could not delete file " + id));
        } else {
            result.setResult(id);
        }
        return result.getTask();
    }
}
