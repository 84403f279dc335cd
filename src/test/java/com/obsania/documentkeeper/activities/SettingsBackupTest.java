/*
 * Drives the settings screen: the change-password button, and a manual backup from the click
 * through to the finished upload. A fresh screen is built before each test. After a backup click,
 * finishBackup waits for the receiver's dialog to close. The test then decrypts the zipped copy
 * and compares it with the app's data file. It then waits on the app's WorkManager upload through
 * upload. The last test checks that a broadcast with no request, or a request with no network,
 * writes nothing and shows no dialog.
 */
package com.obsania.documentkeeper.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.Workers.uploadZip;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AppConstants;
import unnamed.DataStore;
import unnamed.EntryType;
import unnamed.PrefsHelper;

/** The settings screen: change password, and a Drive backup from the button to the upload. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackupTest {

    /**
     * The Robolectric application; preferences, files and WorkManager are read through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SettingActivity settings;

    @Before
    public void setUp() {
        // Built anew for each test, so the backup receiver and its dialog start out empty.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Lets the receiver's background task end and the main looper run what it posts. */
    private void finishBackup() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, running main-looper work between
        // sleeps; if the dialog never closes it simply returns and the assertions after it fail.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = settings.backupReceiver.dialog;
            // A dialog that exists but no longer shows means the backup task has finished and
            // dismissed it.
            if (dialog != null && !dialog.isShowing()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** The state of the one upload the app's WorkManager holds, or null while it holds none. */
    private WorkInfo.State upload() {
        try {
            // Uploads are tagged with the uploadZip class name; any other count than one yields
            // null, which the waiting condition never accepts.
            List<WorkInfo> uploads = WorkManager.getInstance(context).getWorkInfosByTag(uploadZip.class.getName()).get();
            return uploads.size() == 1 ? uploads.get(0).getState() : null;
        } catch (Exception e) {
            // The future's checked exceptions become an AssertionError, so the lambda given to
            // waitUntil need not declare them.
            throw new AssertionError(e);
        }
    }

    private File external(String path) {
        // Paths are under the app's external files directory, where the backup folder and zip copy
        // are written.
        return new File(context.getExternalFilesDir(null), path);
    }

    @Test
    public void changePasswordOpensItsScreen() {
        settings.findViewById(R.id.btnChangePwd).performClick();
        assertEquals(ChnagePwdActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backupUploadsTheEncryptedDataZipToDrive() throws Exception {
        // A stored note makes sure the data file exists before the backup zips it.
        new DataStore(context).add(EntryType.SecretNotes, new JSONObject().put("id", "1").put("title", "Note"));
        settings.findViewById(R.id.btnBackup).performClick();
        // The click records a pending manual backup in preferences before any work runs.
        assertEquals("yes", PrefsHelper.getString(context, AppConstants.backupStateKey));
        assertEquals("manual", PrefsHelper.getString(context, AppConstants.backupTypeKey));

        finishBackup();
        AlertDialog wait = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Backuping.....", shadowOf(wait).getMessage().toString());
        assertFalse(wait.isShowing());

        // The copy is the AES-encrypted zip of .document_keeper, which holds the data file.
        File copy = external("Document_Keeper/document_keeper.zip");
        Cipher cipher = Cipher.getInstance("AES");
        // Decrypting with this key must yield a zip whose single entry is dockeep.txt; the bytes
        // must equal the internal data file.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes(), "AES"));
        ZipInputStream zip = new ZipInputStream(
                new ByteArrayInputStream(cipher.doFinal(Files.readAllBytes(copy.toPath()))));
        ZipEntry entry = zip.getNextEntry();
        assertEquals("dockeep.txt", entry.getName());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        zip.transferTo(data);
        assertArrayEquals(Files.readAllBytes(new File(context.getFilesDir(), "dockeep.txt").toPath()),
                data.toByteArray());
        assertNull(zip.getNextEntry());
        // The zip at the root of the external directory is gone once the copy is moved under
        // Document_Keeper.
        assertFalse(external("document_keeper.zip").exists());

        // uploadZip runs through the app's own WorkManager: one upload kept, its id remembered, state reset.
        EntryScreens.waitUntil(() -> upload() == WorkInfo.State.SUCCEEDED
                && "Default_Value".equals(PrefsHelper.getString(context, AppConstants.backupTypeKey)));
        // The uploaded file is remembered by its id, and the app-data folder holds that one file
        // named by it.
        String fileId = PrefsHelper.getString(context, AppConstants.driveFileIdKey);
        assertArrayEquals(new String[] {fileId}, new File(context.getFilesDir(), "drive_appdata").list());
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class))
                .getNotification(110);
        // Notification 110 carries the finished state, titled "Completed".
        assertEquals("Completed", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Default_Value", PrefsHelper.getString(context, AppConstants.backupStateKey));
        assertEquals("Default_Value", PrefsHelper.getString(context, AppConstants.backupTypeKey));
    }

    @Test
    public void noBackupWithoutARequestNorWithoutNetwork() throws Exception {
        // setPackage keeps the broadcast inside the app; no backup was requested, so the receiver
        // opens no dialog and makes no folder.
        Intent backup = new Intent(SettingActivity.BACKUP_ACTION).setPackage(context.getPackageName());
        settings.sendBroadcast(backup);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(external(".document_keeper").exists());

        // With no active network the request fails with a toast before any dialog or folder, and
        // the "yes" state stays pending.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        settings.findViewById(R.id.btnBackup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection. Daily Update Failed!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(external(".document_keeper").exists());
        assertEquals("yes", PrefsHelper.getString(context, AppConstants.backupStateKey));
    }
}
