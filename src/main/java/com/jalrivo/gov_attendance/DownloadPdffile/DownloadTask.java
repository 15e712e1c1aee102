/*
 * Creating the object is the whole call: the constructor appends .pdf to the name and starts an
 * AsyncTask at once. The task shows a non-cancelable dialog on the main thread and streams the
 * HTTP body to a file on a background thread. Back on the main thread it dismisses the dialog and
 * either toasts the stored error or hands a content URI to a viewer. The error string is written
 * in doInBackground and read in onPostExecute, which AsyncTask runs afterwards.
 */
package com.jalrivo.gov_attendance.DownloadPdffile;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a report PDF as soon as it is constructed: the file is fetched off the main thread, saved as
 * <fileName>.pdf in the app's Download folder and then opened with a PDF viewer through the app's
 * FileProvider. When the download fails or no viewer is installed a toast says so.
 */
public class DownloadTask {
    private static final String TAG = "DownloadTask";
    private Context context;
    private String downloadUrl;
    private String fileName;
    /**
     * Shared by onPreExecute and onPostExecute. If creating or showing it throws, the exception is
     * only printed and the download still runs; the dismiss is wrapped in a try the same way.
     */
    private ProgressDialog progressDialog;

    public DownloadTask(Context context, String downloadUrl, String fileName) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        // The suffix is added only here, so callers pass the bare name. For example, "report"
        // becomes report.pdf in both the dialog text and the saved file.
        this.fileName = fileName + ".pdf";
        new DownloadingTask().execute();
    }

    private class DownloadingTask extends AsyncTask<Void, Void, File> {
        /**
         * Reason shown in the failure toast: either the HTTP status text or the exception message.
         */
        private String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Downloading " + fileName + " ...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected File doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                connection.connect();
                // Any status other than 200 stops before a file is created. For example, a 404
                // produces the toast "Download Failed: Server returned HTTP 404".
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    error = "Server returned HTTP " + connection.getResponseCode();
                    return null;
                }
                // This is the app-specific external Downloads folder. When getExternalFilesDir
                // returns null, the file goes under the internal files directory in a Download
                // subfolder instead.
                File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (folder == null) {
                    folder = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
                }
                // The mkdirs result is ignored. An existing folder is fine, and a folder that
                // cannot be made makes the FileOutputStream below throw, which the catch turns
                // into the error message.
                folder.mkdirs();
                // A file with the same name is overwritten, because FileOutputStream truncates it.
                File outputFile = new File(folder, fileName);
                InputStream is = connection.getInputStream();
                OutputStream os = new FileOutputStream(outputFile);
                byte[] buffer = new byte[4096];
                int len;
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.close();
                is.close();
                return outputFile;
            } catch (Exception e) {
                Log.e(TAG, "Download Error", e);
                error = e.getMessage();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(File outputFile) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (outputFile == null) {
                Toast.makeText(context, "Download Failed: " + error, Toast.LENGTH_LONG).show();
                return;
            }
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(context, "com.jalrivo.attendance_mulugu.fileprovider", outputFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            // The read grant lets the viewer open the content URI, and NEW_TASK lets startActivity
            // work when the context is not an activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No application found to open the PDF. It is saved at " + outputFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
