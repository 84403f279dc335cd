/*
 * Uploads the encrypted archive from the Document_Keeper folder to the Drive app data space
 * through DriveHelper and reports progress in one notification. After a successful upload, it
 * deletes the previously stored Drive file, if there is one. It then stores the new file id and
 * resets the backup state and backup type to "Default_Value", which stops the broadcast receiver
 * from starting another backup. doWork blocks on the upload task and asks WorkManager to retry if
 * it fails. The delete callbacks are not awaited, so they may finish after doWork has returned.
 */
package com.obsania.documentkeeper.Workers;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.activities.ZiaApp;

import java.io.File;

import unnamed.AppConstants;
import unnamed.DriveHelper;
import unnamed.PrefsHelper;

public class uploadZip extends Worker {

    public DriveHelper driveHelper;
    public String backupFolder = "/Document_Keeper/";
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;

    public uploadZip(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        // The application context is used so the helper does not hold the short-lived context
        // passed in.
        driveHelper = new DriveHelper(getApplicationContext());
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), ZiaApp.notificationChannelId);
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public ListenableWorker.Result doWork(){
        notificationBuilder.setContentTitle("Uploading..")
                .setContentText(AppConstants.statusMessage)
                .setSmallIcon(R.drawable.splashicon);
        // The bar shows halfway (50 of 100) when the upload starts, 75 after it succeeds and 100
        // when it is done.
        notificationBuilder.setProgress(100,50,false);
        // The fixed id 110 makes every later notify update this same notification instead of
        // adding a new one.
        notificationManager.notify(110, notificationBuilder.build());
        File zipFile = new File(getApplicationContext().getExternalFilesDir(null) +
                backupFolder + "/document_keeper.zip");
        // "appDataFolder" is Drive's hidden per-app space; the task yields the new file's id.
        Task<String> task = driveHelper.uploadFile(zipFile.getAbsolutePath(),
                "document_keeper.zip", "application/zip", "appDataFolder");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(final String fileId) {
                // Read before the new id is stored, so it still names the old upload.
                final String prevFileId = PrefsHelper.getString(getApplicationContext(),AppConstants.driveFileIdKey);
                notificationBuilder.setProgress(100,75,false);
                notificationManager.notify(110, notificationBuilder.build());
                // remove the previously uploaded backup before remembering the new one
                if(!prevFileId.equals("Default_Value")) {
                    Task<String> deleteTask = driveHelper.deleteFile(prevFileId);
                    deleteTask.addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String s) {
                                        // The new id is stored, and the state is reset, only after
                                        // the delete has finished.
                                        PrefsHelper.putString(getApplicationContext(),AppConstants.driveFileIdKey,fileId);
                                        notificationBuilder.setProgress(100,100,false)
                                                .setContentTitle("Completed");
                                        notificationManager.notify(110, notificationBuilder.build());
                                        PrefsHelper.putString(getApplicationContext(), AppConstants.backupStateKey, "Default_Value");
                                        PrefsHelper.putString(getApplicationContext(), AppConstants.backupTypeKey, "Default_Value");
                        }
                    });
                    deleteTask.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The new id replaces the old one even when the delete fails, so the
                            // old Drive file is no longer tracked.
                            PrefsHelper.putString(getApplicationContext(),AppConstants.driveFileIdKey,fileId);
                            notificationBuilder.setProgress(100,100,false)
                                    .setContentTitle("Completed");
                            notificationManager.notify(110, notificationBuilder.build());
                            PrefsHelper.putString(getApplicationContext(), AppConstants.backupStateKey, "Default_Value");
                            PrefsHelper.putString(getApplicationContext(), AppConstants.backupTypeKey, "Default_Value");
                        }
                    });
                }else{
                    // First upload: there is no earlier file to remove.
                    PrefsHelper.putString(getApplicationContext(),AppConstants.driveFileIdKey,fileId);
                    notificationBuilder.setProgress(100,100,false)
                            .setContentTitle("Completed");
                    notificationManager.notify(110, notificationBuilder.build());
                    PrefsHelper.putString(getApplicationContext(), AppConstants.backupStateKey, "Default_Value");
                    PrefsHelper.putString(getApplicationContext(), AppConstants.backupTypeKey, "Default_Value");
                }

            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only logs the error; the retry comes from Tasks.await throwing below.
                e.printStackTrace();
            }
        });
        // The work is done only once the upload has ended; a failed upload is tried again later.
        try {
            // Tasks.await blocks the worker's background thread and throws if the upload task
            // fails.
            Tasks.await(task);
        } catch (Exception e) {
            return ListenableWorker.Result.retry();
        }
        // Returned once the upload succeeds, whatever the outcome of the delete.
        return ListenableWorker.Result.success();
    }

}
