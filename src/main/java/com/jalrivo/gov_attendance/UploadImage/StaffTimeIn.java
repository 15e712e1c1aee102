/*
 * Uploads a staff time-in or time-out record with a photo to the attendance API and returns the
 * parsed JSON reply. uploadImage chooses the endpoint from status and builds a multipart form
 * whose field names carry the matching time_in_ or time_out_ prefix. It sends the form
 * synchronously with the user token in the query string and parses the body as JSON. Each call
 * adds the photo's file name to the static filenames list; failures are logged and return null.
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

public class StaffTimeIn {

    static ArrayList<String> filenames=new ArrayList<>();
    /**
     * Because this is static, each call overwrites the body built by the previous one; it is read
     * only within the same call that set it.
     */
    private static MultipartBody requestBody;

    /**
     * This blocks on the network call, so it belongs off the main thread. part is the full path of
     * the photo file, and the same datetime, location and coordinates fill whichever field set is
     * chosen.
     */
    public static JSONObject uploadImage(
            String part, Context context, String latitude,String longitude,String location,int status,
            String time_in_deviation,String datetime,String version, String isSupervisor, String employeeId){


        StoreData storeData = new StoreData(context);
        // status 0 records a time-in, anything else a time-out
        String route = status==0?"timeinV3":"timeoutV3";
        String url = "https://attendance.example/api/"+route+"?token="+storeData.getUsertoken();

        try {
            Request request;
            File sourceFile = new File(part);
            final MediaType MEDIA_TYPE = MediaType.parse("image/*");
            // Only the text after the last "/" is kept, e.g. "/storage/pics/in_01.jpg" becomes
            // "in_01.jpg", which is sent as the part's file name.
            String filename = part.substring(part.lastIndexOf("/") + 1);
            filenames.add(filename);
            // route is "timeinV3" exactly when status is 0, so this test follows status: 0 builds
            // the time-in fields, and any other value, such as 1, builds the time-out fields.
            if (route.equalsIgnoreCase("timeinV3")){
                requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("time_in_latitude", latitude)
                        .addFormDataPart("time_in_longitude", longitude)
                        .addFormDataPart("time_in_location", location)
                        .addFormDataPart("time_in_deviation",time_in_deviation)
                        .addFormDataPart("time_in", datetime)
                        .addFormDataPart("version", version)
                        .addFormDataPart("is_supervisor",isSupervisor)
                        .addFormDataPart("dropdown_employee_id", employeeId)
                        .addFormDataPart("time_in_image", filename,
                                RequestBody.create(MEDIA_TYPE, sourceFile))
                        .build();
            }else {

                // Here time_in_deviation supplies the time_out_deviation field, and the photo goes
                // under time_out_image.
                requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("time_out_latitude", latitude)
                        .addFormDataPart("time_out_longitude", longitude)
                        .addFormDataPart("time_out_location", location)
                        .addFormDataPart("time_out_deviation",time_in_deviation)
                        .addFormDataPart("time_out", datetime)
                        .addFormDataPart("version", version)
                        .addFormDataPart("is_supervisor",isSupervisor)
                        .addFormDataPart("dropdown_employee_id", employeeId)
                        .addFormDataPart("time_out_image", filename,
                                RequestBody.create(MEDIA_TYPE, sourceFile))
                        .build();
            }

            request = new Request.Builder().url(url).post(requestBody).build();


            OkHttpClient client = new OkHttpClient();
            Response response = client.newCall(request).execute();

            // The status code is not examined. A body that is not a JSON object makes the
            // JSONObject constructor throw, which is caught below, so null is returned.
            String res = response.body().string();
            Log.e("TAG", "Error: " + res);
            return new JSONObject(res);

        } catch(UnknownHostException | UnsupportedEncodingException e){
            Log.e("TAG", "Error: " + e.getLocalizedMessage());
        }catch(Exception e){
            Log.e("TAG", "Other Error: " + e.getLocalizedMessage());
        }
        // This is reached only after a caught exception.
        return null;
    }
}
