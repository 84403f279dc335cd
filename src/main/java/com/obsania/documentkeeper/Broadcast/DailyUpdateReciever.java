/*
 * Backs up the app's data when a broadcast arrives and a saved backup state is set. onReceive
 * stores the context, builds the progress dialog, saves data and sets mode to "zip", then calls
 * startBackup. On a background thread, startBackup zips the data folder and writes an
 * AES-encrypted copy of the archive into copyFolder. When that finishes, it enqueues the uploadZip
 * worker, which reads the encrypted copy. The fields context, mode and dialog are shared between
 * these steps, so onReceive must set them before startBackup runs.
 */
package com.obsania.documentkeeper.Broadcast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.Workers.uploadZip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AppConstants;
import unnamed.BackgroundTask;
import unnamed.DataStore;
import unnamed.NetworkUtils;
import unnamed.Logger;
import unnamed.PrefsHelper;
import unnamed.ProgressDialogHelper;

public class DailyUpdateReciever extends BroadcastReceiver {

    /**
     * Set in onReceive; startBackup casts it to Activity to build its BackgroundTask.
     */
    public Context context;
    /**
     * Only the value "zip" makes both the background step and the post step do anything, so the
     * empty default does nothing.
     */
    public String mode = "";
    /**
     * Each of these three paths is appended to getExternalFilesDir(null); copyFolder matches the
     * folder uploadZip reads from.
     */
    public String dataFolder = "/.document_keeper/";
    public String zipPath = "/document_keeper.zip";
    public String copyFolder = "/Document_Keeper/";

    /**
     * Built in onReceive and shown in startBackup without a null check.
     */
    public AlertDialog dialog;


    public void startBackup() {
        dialog.show();
        BackgroundTask backgroundTask = new BackgroundTask((Activity) context) {
            @Override
            public void doInBackground() {
                try {
                    if (mode.equals("zip")) {
                        zipDirectory(context.getExternalFilesDir(null) + dataFolder,
                                context.getExternalFilesDir(null) + zipPath);
                        // Must follow zipDirectory, because it encrypts the archive that call has
                        // just written.
                        copyZipToFolder();
                    }
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
            }

            @Override
            public void onPostExecute() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The upload is queued only after the background step has ended, so the encrypted
                // file already exists when the worker starts.
                if (mode.equals("zip")) {
                    OneTimeWorkRequest uploadRequest = new OneTimeWorkRequest.Builder(uploadZip.class)
                            .build();
                    WorkManager.getInstance(context).enqueue(uploadRequest);
                }
            }
        };
        backgroundTask.execute();
    }
    public void encryptAndCopy(FileInputStream inFile, FileOutputStream outFile)
            throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        SecretKeySpec secretKey = new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes(), "AES");
        // The transformation "AES" leaves mode and padding to the provider's defaults, so the
        // output is longer than the input by up to one block.
        Cipher cipher = Cipher.getInstance("AES");
        // encryption pass
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        CipherOutputStream cs = new CipherOutputStream(outFile, cipher);
        BufferedOutputStream ba = new BufferedOutputStream(cs);
        BufferedInputStream bi = new BufferedInputStream(inFile);
        // The 8-byte chunks are batched by the buffered streams before they reach the cipher.
        byte[] data = new byte[8];
        int read = 0;
        while ((read = bi.read(data)) != -1) {
            ba.write(data, 0, read);
        }
        ba.flush();
        // Closing the outer stream closes the CipherOutputStream, which writes the final padded
        // block; without it the file would end short.
        ba.close();
        bi.close();
        try {
            // Removes the plain archive at zipPath, so only the encrypted copy is kept.
            new File(context.getExternalFilesDir(null) + zipPath).delete();
        } catch (Exception e) {
        }
    }
    public void copyZipToFolder() {
        try {
            File backupDir = new File(context.getExternalFilesDir(null) + copyFolder);
            if (!backupDir.exists()) {
                backupDir.mkdirs();
            }
            // Resolves to the same file as zipPath.
            File inFile = new File(context.getExternalFilesDir(null), "document_keeper.zip");
            File outFile = new File(context.getExternalFilesDir(null) + copyFolder, "document_keeper.zip");
            // If no archive exists, nothing is written and the old copy stays.
            if (inFile.exists()) {
                encryptAndCopy(new FileInputStream(inFile), new FileOutputStream(outFile));
            }
        } catch (Exception e) {
        }
    }
    /**
     * Writes each direct child of sourceDirectory as one flat entry named after the file, so files
     * a.txt and b.pdf become the entries "a.txt" and "b.pdf".
     */
    private void zipDirectory(String sourceDirectory, String zipFilePath) {
        try {
            FileOutputStream dest = new FileOutputStream(zipFilePath);
            ZipOutputStream out = new ZipOutputStream(dest);
            byte[] buffer = new byte[1024];
            File sourceDir = new File(sourceDirectory);
            File[] sourceFiles = sourceDir.listFiles();
            for (int i = 0; i < sourceFiles.length; i++) {
                FileInputStream input = new FileInputStream(sourceFiles[i]);
                int count = 0;
                ZipEntry entry = new ZipEntry(sourceFiles[i].getName());
                out.putNextEntry(entry);
                // Copies up to 1024 bytes at a time until read reports no more data.
                while ((count = input.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                out.closeEntry();
                input.close();
            }
            out.close();
        } catch (IOException e) {
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        ProgressDialogHelper.Builder builder = new ProgressDialogHelper.Builder();
        builder.setContext(context);
        builder.setMessage("Wait.....");
        builder.setTheme(R.style.Custom);
        builder.setCancelable(false);
        dialog = builder.build();
        String backupState = PrefsHelper.getString(context, AppConstants.backupStateKey);
        // "Default_Value" means no backup is pending; uploadZip resets the state to it after a
        // successful upload, so backups stop until the state is set again.
        if (!backupState.equals("Default_Value")) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                File dataDir = new File(context.getExternalFilesDir(null) + dataFolder);
                if (!dataDir.exists()) {
                    dataDir.mkdirs();
                }
                DataStore dataStore = new DataStore(context);
                // Runs before the data folder is zipped.
                dataStore.saveData();
                // Must be set before startBackup, because both of its steps check it.
                mode = "zip";
                dialog.setMessage("Backuping.....");
                AppConstants.statusMessage = "Daily Backup Upload";
                startBackup();
            } else {
                Toast.makeText(context, "No Internet Connection. Daily Update Failed!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
