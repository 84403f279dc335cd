// Stand-in for the image picker library, which is not served: it opens the system picker instead.
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Picks images through the system's own picker (ACTION_GET_CONTENT for image/*). The system
 * picker offers no camera, folder title or preselection, so showCamera, folderMode, folderTitle
 * and origin are accepted and have no effect. The limit is applied by getImages, which keeps at
 * most that many of the returned images.
 */
public class ImagePicker {

    /** Kept from create() so the static getImages can copy content Uris into the cache dir. */
    private static Context appContext;
    private static int maxImages = Integer.MAX_VALUE;

    private final Activity activity;
    private boolean multiple;
    private int limit = Integer.MAX_VALUE;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new ImagePicker(activity);
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker folderMode() {
        return this;
    }

    public ImagePicker multiple() {
        return multiple(true);
    }

    public ImagePicker multiple(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    public ImagePicker folderTitle(String title) {
        return this;
    }

    public ImagePicker origin(ArrayList<Image> images) {
        return this;
    }

    /** Opens the system image picker; its answer comes to onActivityResult with requestCode. */
    public void start(int requestCode) {
        maxImages = multiple ? limit : 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The images in a picker result (its data Uri and clip data), as files: a file Uri gives its
     * own path, a content Uri is copied into the app's cache dir (one file per Uri). Uris that cannot be read are
     * skipped.
     */
    public static List<Image> getImages(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<Image> images = new ArrayList<>();
        for (Uri uri : uris) {
            if (images.size() >= maxImages) {
                break;
            }
            String path = toPath(uri);
            if (path != null) {
                images.add(new Image(path));
            }
        }
        return images;
    }

    private static String toPath(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme) || appContext == null) {
            return null;
        }
        // The path given is of a copy in the cache dir, while the library gives the picked image's
        // own file path.
        ContentResolver resolver = appContext.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File dir = new File(appContext.getCacheDir(), "picked_images");
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            dir.mkdirs();
            // Named after the Uri, so that an image picked again is the same file.
            File file = new File(dir, UUID.nameUUIDFromBytes(uri.toString().getBytes()) + "." + (ext == null ? "jpg" : ext));
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
