/*
 * The content is requested inside onCreateView before the WebView is looked up. This ordering is
 * possible because Volley delivers the reply later on the main thread, by which time webView is
 * assigned. GetDetails chooses a spinner type by SDK level, shows it, and queues a GET for the
 * stored organisation id. Each of the two callbacks dismisses the spinner before doing anything
 * else. The text key and title fields are read only when the reply arrives and when the view is
 * created, so a subclass must set them before then.
 */
package com.jalrivo.gov_attendance;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.AboutModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fragment that fetches the organisation's content record and shows its "faq" HTML (or the text named
 * by key, for About and PrivacyPolicy) in a WebView. A
 * spinner stays up until the request succeeds or fails.
 */
public class Faq extends Fragment {

    WebView webView;
    ImageButton expand_collapse;
    public String fileName = "aboutus.html";
    // Which text of the content record is shown, and the screen title (About and PrivacyPolicy set their own).
    String key = "faq";
    String title = "FAQ's";
    StoreData storeData;
    /**
     * Only one of these two spinner fields is created, depending on the SDK level. Every later
     * show or dismiss call repeats the same SDK test so it touches the one that exists.
     */
    ProgressDialog progressDialog;
    Dialog dialog;
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.about, container, false);

        storeData = new StoreData(getActivity());
        GetDetails();

        webView = (WebView) view.findViewById(R.id.WebView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so that scripts embedded in the fetched HTML run when it is
        // loaded.
        webSettings.setJavaScriptEnabled(true);

        return view;
    }


    private void GetDetails() {
        // On Lollipop and above a custom transparent Dialog is used. If building it throws, dialog
        // stays null, the later show and dismiss calls throw into their own catch blocks, and the
        // request still runs without a spinner.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The spinner is cancelable, so the user can close it early; the request keeps
                // running and its callbacks still call dismiss.
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Please wait ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
        }
        requestQueue = Volley.newRequestQueue(getActivity());

        // The organisation id from StoreData is appended as the last path segment.
        String url = "https://attendance.example/api/aboutus/" + storeData.getOrganization_id();
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressDialog.show();
        }
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                }
                JSONObject object = null;
                try {
                    // AboutModel is filled and then not used further here. Only the string
                    // named by key reaches the WebView.
                    object = response.getJSONObject("Details");
                    // All four fields must be present. A missing one throws before loadData, so
                    // the page stays blank even when the field named by key exists.
                    AboutModel aboutModel = new AboutModel();
                    aboutModel.setId(object.getString("id"));
                    aboutModel.setAbout_us(object.getString("about_us"));
                    aboutModel.setFaq(object.getString("faq"));
                    aboutModel.setPrivacy_policy(object.getString("privacy_policy"));
                    // CRLF pairs are removed before the HTML is passed to loadData; lone "\n"
                    // characters are kept.
                    webView.loadData(object.getString(key).replace("\r\n", ""), "text/html", "UTF-8");

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only dismiss the spinner and log, leaving the WebView empty.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");

                return params;
            }
        };

        requestQueue.add(request_json);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // title is read here, so a different value must be set before the view is created for it
        // to show.
        activity.setTitle(title);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
