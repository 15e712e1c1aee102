/*
 * Posts an expense record with a PDF attachment to the attendance API and returns the server's
 * JSON reply. uploadImage picks the add or edit endpoint from expense_detail_id and builds a
 * multipart form with the same fields in both cases, adding expense_detail_id first when editing.
 * It then sends the form synchronously and parses the whole response body as one JSON object. Any
 * failure is logged and turns into a null result.
 */
package com.jalrivo.gov_attendance.UploadImage;

import android.content.Context;
import android.util.Log;

import com.jalrivo.gov_attendance.Bean.StoreData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class JSONParser {

    static ArrayList<String> filenames = new ArrayList<>();

    /**
     * This blocks the calling thread until the server answers, since execute() is synchronous, so
     * it must not run on Android's main thread. It returns null rather than throwing when the
     * network, the file or the JSON parsing fails.
     */
    public static JSONObject uploadImage(String part, Context context,
                                         String advance_amount, String amount, String remarks,
                                         String no_of_persons, String from_date, String to_date, String project_code,
                                         String expense_head_id, String expense_detail_id ) {

        StoreData storeData = new StoreData(context);
        StringBuilder url = new StringBuilder();
        // "-1" means a new expense; any other id edits an existing one
        if (expense_detail_id.equalsIgnoreCase("-1")) {
            // The user token from StoreData goes in the query string rather than the form, so the
            // add and edit endpoints differ only in their path.
            url.append("https://attendance.example/api/addexpense?token=").append(storeData.getUsertoken());
        } else {
            url.append("https://attendance.example/api/editexpense?token=").append(storeData.getUsertoken());
        }

        try {
            MultipartBody requestBody;
            if (expense_detail_id.equalsIgnoreCase("-1")) {
                // part is used as a directory prefix and the fixed name is appended directly, so
                // it must end with a separator: "/files/" gives "/files/sample_attachments.pdf",
                // while "/files" would give "/filessample_attachments.pdf".
                requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("project_code", project_code)
                        .addFormDataPart("expense_head_id", expense_head_id)
                        .addFormDataPart("advance_amount", advance_amount)
                        .addFormDataPart("amount", amount)
                        .addFormDataPart("remarks", remarks)
                        .addFormDataPart("no_of_persons", no_of_persons)
                        .addFormDataPart("to_date", to_date)
                        .addFormDataPart("from_date", from_date)
                        .addFormDataPart("attachments", "sample_attachments.pdf",
                                RequestBody.create(MediaType.parse("application/pdf"), new File(part + "sample_attachments.pdf")))
                        .build();
            } else {
                // This is the add form's field set plus expense_detail_id, which identifies the
                // record being changed.
                requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("expense_detail_id", expense_detail_id)
                        .addFormDataPart("project_code", project_code)
                        .addFormDataPart("expense_head_id", expense_head_id)
                        .addFormDataPart("advance_amount", advance_amount)
                        .addFormDataPart("amount", amount)
                        .addFormDataPart("remarks", remarks)
                        .addFormDataPart("no_of_persons", no_of_persons)
                        .addFormDataPart("to_date", to_date)
                        .addFormDataPart("from_date", from_date)
                        .addFormDataPart("attachments", "sample_attachments.pdf",
                                RequestBody.create(MediaType.parse("application/pdf"), new File(part + "sample_attachments.pdf")))
                        .build();
            }
            Request request = new Request.Builder().url(url.toString()).post(requestBody).build();

            OkHttpClient client = new OkHttpClient();
            Response response = client.newCall(request).execute();

            // string() reads the whole body into memory and closes it. The HTTP status is not
            // checked, so a non-2xx reply is parsed too; if it is not a JSON object, the
            // JSONException lands in the generic catch below.
            String res = response.body().string();
            Log.e("TAG", "Error: " + res);
            return new JSONObject(res);

        } catch (UnknownHostException | UnsupportedEncodingException e) {
            Log.e("TAG", "Error: " + e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e("TAG", "Other Error: " + e.getLocalizedMessage());
        }
        // This is reached only after an exception, so callers must treat null as a failed upload.
        return null;

    }

}
