/*
 * Sends an edit of an existing expense with an image attachment to the attendance API and returns
 * the parsed JSON reply. uploadImage walks the list of image paths, records each file name in the
 * static filenames list and builds a multipart form per path. It then executes the request left
 * over from the final pass and clears the caller's path list once a body has been read. Network,
 * file or parse failures are logged and yield null.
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

public class JSONParserEdit {

    /**
     * Because this is static, names appended by every call stay in it for the life of the class.
     */
    static ArrayList<String> filenames=new ArrayList<>();

    public static JSONObject uploadImage(ArrayList<String> part, Context context,
                                         String advance_amount,String amount,String remarks,
                                         String project_code,String expense_head_id,String expense_detail_id){

        StoreData storeData = new StoreData(context);
        String url = "https://attendance.example/api/editexpense?token="+storeData.getUsertoken();

        try {
            // This stays null if part is empty, because only the loop assigns it.
            Request request = null;
            RequestBody requestBody;
            // only the request built for the last file is sent
            for (int i=0;i<part.size();i++) {
                File sourceFile = new File(part.get(i));
                Log.d("TAG", "File...::::" + sourceFile + " : " + sourceFile.exists());
                final MediaType MEDIA_TYPE = MediaType.parse("image/*");
                // This keeps the name after the last "/", so "/sdcard/DCIM/a.jpg" gives "a.jpg". A
                // path with no "/" gives lastIndexOf -1, so the whole string is kept.
                String filename = part.get(i).substring(part.get(i).lastIndexOf("/") + 1);
                filenames.add(filename);
                requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("expense_detail_id",expense_detail_id)
                        .addFormDataPart("project_code",project_code)
                        .addFormDataPart("expense_head_id",expense_head_id)
                        .addFormDataPart("advance_amount", advance_amount)
                        .addFormDataPart("amount",amount)
                        .addFormDataPart("remarks",remarks)
                        .addFormDataPart("attachments", filename,
                                RequestBody.create(MEDIA_TYPE, sourceFile))
                        .build();

                request = new Request.Builder().url(url).post(requestBody).build();
            }
            OkHttpClient client = new OkHttpClient();
            // This is a synchronous call that blocks until the reply arrives.
            Response response = client.newCall(request).execute();

            String res = response.body().string();
            Log.e("TAG", "Error: " + res);
            // The caller's list is emptied only after the body was read; on any earlier exception
            // the paths are left in place.
            part.clear();
            return new JSONObject(res);

        } catch(UnknownHostException | UnsupportedEncodingException e){
            Log.e("TAG", "Error: " + e.getLocalizedMessage());
        }catch(Exception e){
            Log.e("TAG", "Other Error: " + e.getLocalizedMessage());
        }
        return null;

    }

}
