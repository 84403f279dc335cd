/*
 * Checks the upload worker against files in a local drive_appdata folder, which the tests treat as
 * Drive's app data. Each upload marks a manual backup as requested, runs doWork to completion and
 * drains the main looper, then returns the saved file id. One test uploads three times and expects
 * exactly one file, named by the newest id, after each; the other runs without a zip and expects a
 * retry with the request left in place.
 */
package com.obsania.documentkeeper.Workers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestWorkerBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import unnamed.AppConstants;
import unnamed.PrefsHelper;

/** The upload worker keeps one backup on Drive and resets the backup request only on success. */
@RunWith(RobolectricTestRunner.class)
public class UploadZipTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The first test writes this zip before uploading; the second leaves it absent so the upload
     * fails.
     */
    private final File zip = new File(context.getExternalFilesDir(null), "Document_Keeper/document_keeper.zip");

    private ListenableWorker.Result result;

    /** Runs the worker off the main thread as WorkManager would, then the Drive task listeners it posts. */
    private String upload() throws Exception {
        // Sets the request keys so each test can check afterwards whether the worker reset them.
        PrefsHelper.putString(context, AppConstants.backupStateKey, "yes");
        PrefsHelper.putString(context, AppConstants.backupTypeKey, "manual");
        uploadZip worker = TestWorkerBuilder.from(context, uploadZip.class, new SynchronousExecutor()).build();
        // get waits for doWork to finish; idle then runs what it posted to the main looper, so the
        // id below is read only after both.
        result = Executors.newSingleThreadExecutor().submit(worker::doWork).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Read through getString, so a missing id comes back as "Default_Value", as the failure
        // test expects.
        return PrefsHelper.getString(context, AppConstants.driveFileIdKey);
    }

    private String[] drive() {
        // list returns null when the folder does not exist, which the failure test relies on.
        return new File(context.getFilesDir(), "drive_appdata").list();
    }

    @Test
    public void eachBackupReplacesThePreviousUpload() throws Exception {
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), new byte[] {1, 2, 3});
        String first = upload();
        assertEquals(ListenableWorker.Result.success(), result);
        // Exactly one file, named by the returned id, shows a single backup was stored.
        assertArrayEquals(new String[] {first}, drive());

        String second = upload();
        assertNotEquals(first, second);
        assertArrayEquals(new String[] {second}, drive());

        // A previous upload that is gone from Drive: the new one is still remembered.
        new File(context.getFilesDir(), "drive_appdata/" + second).delete();
        // Even with the previous file already deleted, the upload must succeed and leave only the
        // new file.
        String third = upload();
        assertNotEquals(second, third);
        assertArrayEquals(new String[] {third}, drive());
        // After a success both request keys read as the unset default, so the worker cleared them.
        assertEquals("Default_Value", PrefsHelper.getString(context, AppConstants.backupStateKey));
        assertEquals("Default_Value", PrefsHelper.getString(context, AppConstants.backupTypeKey));
    }

    @Test
    public void failedUploadResetsNothingAndIsTriedAgain() throws Exception {
        // No zip exists in this test, so the upload fails and no file id is saved.
        assertEquals("Default_Value", upload());
        assertEquals(ListenableWorker.Result.retry(), result);
        // null means the drive_appdata folder was never created.
        assertNull(drive());
        // The request keys survive, so the retried run still sees a pending manual backup.
        assertEquals("yes", PrefsHelper.getString(context, AppConstants.backupStateKey));
        assertEquals("manual", PrefsHelper.getString(context, AppConstants.backupTypeKey));
    }
}
