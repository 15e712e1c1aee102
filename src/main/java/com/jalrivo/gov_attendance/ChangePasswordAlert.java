/*
 * Shows a full-screen dialog with no title bar that holds current, new and confirm password
 * fields, and sends a password change to the server. The submit button compares the new and
 * confirm fields and checks connectivity, then calls reset_password. reset_password shows a
 * progress dialog and posts the three field values as JSON, with the stored user token in the
 * query string. The progress dialog is hidden when Volley answers. On success the hosting activity
 * is replaced by MainActivity; on any error only a toast is shown and the form stays open.
 */
package com.jalrivo.gov_attendance;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class to show Change password alert
 */

public class ChangePasswordAlert extends DialogFragment {



    EditText confirm_pass;
    EditText newpass;
    Dialog dialog1;
    String mobile_no;
    /**
     * Captured from getActivity() in onCreateDialog so the Volley callbacks, which run later, have
     * an activity for toasts, startActivity and finish.
     */
    Activity activity;
    EditText currentpass;
    /**
     * Spinner used below Lollipop in place of dialog1; each reset_password call creates only one
     * of the two, and the same SDK check picks which one to show and dismiss.
     */
    ProgressDialog dialogp;
    String otp;
    Dialog dialog;
    /**
     * Supplies the user token that reset_password appends to the request URL.
     */
    private StoreData storeData;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView, because Android rejects window features
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.changepassword);
        storeData = new StoreData(getActivity());
        newpass = (EditText) dialog.findViewById(R.id.newpass);
        currentpass = (EditText) dialog.findViewById(R.id.currentpass);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setBackgroundColor(Color.WHITE);
        confirm_pass = (EditText) dialog.findViewById(R.id.conformpass);
        Button positive_button = (Button) dialog.findViewById(R.id.positive_button);


        activity = getActivity();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The comparison is exact and case-sensitive, so "Abc" and "abc" are rejected; two
                // empty fields count as matching and go on to the request.
                if (newpass.getText().toString().equals(confirm_pass.getText().toString())) {

                        if (InternetConnet.InternetConnection.checkConnection(getActivity())) {

                            reset_password(newpass.getText().toString(),confirm_pass.getText().toString());
                        } else {
                            // The snackbar is anchored on the R.id.ho layout inside the dialog, so
                            // it appears over the dialog and not behind it on the activity.
                            Snackbar snackbar = Snackbar
                                    .make((RelativeLayout) dialog.findViewById(R.id.ho), "Sorry! Not connected to internet" + "", Snackbar.LENGTH_LONG);
                            // Changing message text color
                            View sbView = snackbar.getView();
                            TextView textView = (TextView) sbView.findViewById(com.google.android.material.R.id.snackbar_text);
                            textView.setTextColor(Color.RED);
                            snackbar.show();
                        }

                } else {

                    Toast.makeText(getActivity(), "Password doesn't match", Toast.LENGTH_LONG).show();

                }


            }
        });


        dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the fragment without sending anything.
                dismiss();

            }
        });


        return dialog;
    }


    /**
     * The JSON body is read from the currentpass, newpass and confirm_pass fields at send time, so
     * the two arguments do not change what is sent.
     */
    public void reset_password(String newPassword, String confirmPassword) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            try {
                dialog1 = new Dialog(getActivity());
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.custom_progress_dialog);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A cancelable spinner can be closed with back, but the request keeps running and
                // its callbacks still call dismiss on it.
                dialog1.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            dialogp = new ProgressDialog(getActivity());
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {
                dialog1.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        JSONObject js_params = new JSONObject();
        try {
            js_params.put("current_password", currentpass.getText().toString());
            js_params.put("new_password", newpass.getText().toString());
            js_params.put("confirm_password", confirm_pass.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token is passed as a query parameter and is the only credential in the request
        // besides the current password in the body.
        String url = "https://portal.example/api/changepassword?token=" + storeData.getUsertoken();
        // A new RequestQueue is created on every call.
        RequestQueue queue2 = Volley.newRequestQueue(getActivity());
        // With a non-null body, this JsonObjectRequest constructor sends a POST.
        queue2.add(new JsonObjectRequest(url, js_params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog1.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }


                Toast.makeText(activity, "Your Password has changed.", Toast.LENGTH_LONG).show();

                Intent resetPasswordIntent = new Intent(activity, MainActivity.class);
                // If MainActivity is already in the back stack, the activities above it are
                // cleared, and then the hosting activity finishes itself.
                resetPasswordIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(resetPasswordIntent);
                activity.finish();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog1.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }


                // Every failure, including network and server errors, shows this same message.
                Toast.makeText(activity, "Invalid Credentials", Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");

                return headers;

            }
        });
    }

    /**
     * On exactly API 21 an AppCompatButton is tinted through its support method; every other case
     * goes through ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }


}
