/*
 * Uploads visit records saved locally, each with its photo, to the attendance API. onHandleIntent
 * loads VisitedEntity rows through DBHelper. For rows whose address reads "Offline", it first
 * reverse-geocodes the coordinates; then it hands each row to PostLocations. PostLocations sends a
 * multipart POST holding place, address, purpose, time and a JPEG. On success it calls
 * updateVisitrecord for that row and deletes the image file. SetReducedImageSize builds the
 * uploaded JPEG by subsampling toward screen size, applying the Exif rotation and scaling to 720
 * pixels wide. Uploads run asynchronously, so several rows can be in flight at once.
 */
package com.jalrivo.gov_attendance.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Camera.CameraUtils;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.VisitedEntity;
import com.jalrivo.gov_attendance.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class VisitedLocationsIntentServices extends IntentService {

    public static final String TAG = "visited_locations";
    StoreData storeData;
    private List<Address> addresses;
    private Geocoder geocoder;
    ImageView mtestimg;
    private DBHelper dbHelper;
    private String fulladdress;
    private List<VisitedEntity> visits;
    /**
     * Sample size passed to CameraUtils.optimizeBitmap before each upload.
     */
    public static final int BITMAP_SAMPLE_SIZE = 8;
    private RequestQueue requestQueue;

    public VisitedLocationsIntentServices() {
        super("visited_locations");
        // Redelivery makes the system restart the service with the same intent if the process dies
        // mid-run.
        setIntentRedelivery(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storeData = new StoreData(this);
        dbHelper = new DBHelper(this);
        mtestimg = new ImageView(this);
    }

    public VisitedLocationsIntentServices(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The "inputExtra" value is only logged.
        String input = intent.getStringExtra("inputExtra");
        Log.d(TAG, input + " - devon");
        visits = dbHelper.getVisitedLocations(this);

        if (visits.size() != 0) {
            for (VisitedEntity event : visits) {
                LatLng latLng = new LatLng(event.getLatitude(), event.getLongitude());
                Log.v("-----------", "fetch_visited_Location");

                // Rows whose stored address equals "Offline", ignoring case, are reverse-geocoded
                // before upload; all other rows go out with their stored address.
                if (event.getFulladdress().equalsIgnoreCase("Offline")) {

                    Double latitude = event.getLatitude();
                    Double longitude = event.getLongitude();
                    geocoder = new Geocoder(this, Locale.getDefault());

                    try {
                        addresses =
                                geocoder.getFromLocation(
                                        latitude,
                                        longitude,
                                        // get just a single address
                                        1);
                        // An empty result list makes get(0) throw, and a null address line makes
                        // the check below throw; both land in the catch, which uploads with a
                        // fallback address.
                        fulladdress = addresses.get(0).getAddressLine(0);
                        // An empty address line means nothing is posted for this row in this run.
                        if (!fulladdress.equalsIgnoreCase("")) {
                            storeData.setFulladdress(fulladdress);
                            event.setFulladdress(fulladdress);
                            Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, event.getImagepath());
                            PostLocations(bitmap, event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Even when geocoding fails, the row is still uploaded, with this text as
                        // its location.
                        event.setFulladdress("Sorry, Unable to fetch your address");
                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, event.getImagepath());
                        PostLocations(bitmap, event);
                    }
                } else {
                    try {
                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, event.getImagepath());
                        PostLocations(bitmap, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void PostLocations(final Bitmap bitmap, final VisitedEntity entity) {
        // The user token travels unencoded in the query string.
        String url = "https://attendance-api.example/api/punchedlocation?token=" + storeData.getUsertoken();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The row is updated first, then its image file is removed. After that,
                        // the file is gone for any later run that still reads this row.
                        dbHelper.updateVisitrecord(entity.get_id());
                        try {
                            File imageFile = new File(entity.getImagepath());
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            int statusCode = response.statusCode;
                            // Only status 505 gets a user message: the "msg" field of a JSON body,
                            // or generic text if the body is not JSON. Status 400 and all other
                            // codes are dropped silently.
                            switch (statusCode) {
                                case 400:
                                    break;
                                case 505:
                                    String body = new String(response.data);
                                    try {
                                        JSONObject jsonobject = new JSONObject(body);
                                        Toast.makeText(VisitedLocationsIntentServices.this, jsonobject.optString("msg"), Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(VisitedLocationsIntentServices.this, "Please try again later!", Toast.LENGTH_LONG).show();
                                    }
                                    break;
                            }
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // address is read but not used; the location sent comes from the entity.
                String address = storeData.getFulladdress();
                params.put("client_name", entity.getPlace());
                params.put("location", entity.getFulladdress());
                params.put("comments", entity.getPurpose());
                params.put("punched_time", entity.getTime());
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The image is read again from the entity's file path each time Volley asks for
                // the body.
                Bitmap reducedBitmap = SetReducedImageSize(entity.getImagepath());

                ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
                // JPEG quality 70 out of 100.
                reducedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArray);

                byte[] imageInByte = byteArray.toByteArray();
                if (imageInByte != null) {
                    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    sdfDate.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String strDate = "" + sdfDate.format(new Date());
                    // The name joins user id, GMT time and a random 1 to 100, e.g. user 42 gives
                    // "42_<yyyy-MM-dd-HH-mm-ss>_57.jpg". Two uploads in the same second collide
                    // only if they draw the same number.
                    String imgname = storeData.getUserid() + "_" + strDate + "_" + getRandomIntBetweenRange(1, 100) + ".jpg";
                    params.put("image", new DataPart(imgname, imageInByte, "image/jpeg"));
                }
                return params;
            }
        };
        // Volley waits 5000 ms before the first timeout, then applies its default retry count and
        // backoff multiplier.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each upload builds its own request queue from the application context.
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.add(multipartRequest);
    }

    /**
     * Returns an int in [min, max] inclusive: for 1..100,
     * Math.random()*100+1 lies in [1, 101) and is truncated.
     */
    public static int getRandomIntBetweenRange(int min, int max) {

        return (int) ((Math.random() * ((max - min) + 1)) + min);
    }


    private Bitmap SetReducedImageSize(String path) {

        // Screen pixel size is the reference for how far the photo is subsampled.
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int WIDTH = outMetrics.widthPixels;
        int HEIGHT = outMetrics.heightPixels;
        int bitmapWidth;
        int bitmapHeight;

        // SampleSizeを求めるために、Bitmapのサイズを取得
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        bitmapWidth = options.outWidth;
        bitmapHeight = options.outHeight;

        // 縦横の縮小率を取得
        int widthRatio = bitmapWidth / WIDTH;
        // Integer division, e.g. 4000x3000 on a 1080x1920 screen gives 3 and 1, so inSampleSize is
        // 1. A photo smaller than the screen gives 0, which BitmapFactory treats as 1.
        int heightRatio = bitmapHeight / HEIGHT;

        // 縮小率を設定
        options.inSampleSize = Math.min(widthRatio, heightRatio);
        options.inJustDecodeBounds = false;

        // 設定された縮小率でBitmapのファイルを読み込む
        Bitmap original = BitmapFactory.decodeFile(path, options);

        // 現在の画像の向きを取得
        int angle = 0;
        // The centre comes from the full-size bounds, not the subsampled size.
        float centerX = bitmapWidth / 2f;
        float centerY = bitmapHeight / 2f;

        ExifInterface exifInterface = null;

        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A missing orientation tag yields 0, matching no case below, so the angle stays 0.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

        Matrix matrix = new Matrix();

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                matrix.setRotate(270);
                break;
        }

        // This second decode with the same options also resets options.outWidth and outHeight to
        // the subsampled size, which createBitmap then uses as the crop area.
        Bitmap adjustedBitmap = BitmapFactory.decodeFile(path, options);
        // This call replaces the rotation set in the switch, pivoting on the centre computed
        // above.
        matrix.setRotate(angle, centerX, centerY);
        Bitmap rotatedBitmap = Bitmap.createBitmap(adjustedBitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
        int targetWidth = 720;
        // The ratio comes from the unrotated width; e.g. 1000x750 gives 0.72, so the output is
        // 720x540.
        double ratio = (double) targetWidth / (double) (adjustedBitmap.getWidth());
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(rotatedBitmap, targetWidth, (int) (adjustedBitmap.getHeight() * ratio), true);
        // Only the second decode is recycled; the rotated and scaled copies are separate bitmaps.
        if (adjustedBitmap != null) {
            adjustedBitmap.recycle();
        }
        return resizeBitmap;
    }
}
