/*
 * A result-returning screen that requests runtime permissions. Callers use the static
 * startActivityForResult, which packs the permission names into the "permissions" extra. onCreate
 * answers RESULT_OK at once when no names were passed or PermissionsChecker finds none lacking;
 * otherwise it asks the system. onRequestPermissionsResult then returns RESULT_OK only when every
 * result is granted, and RESULT_CANCELED otherwise.
 */
package com.jalrivo.gov_attendance.UploadImage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks for the permissions it is started with and answers RESULT_OK when all are granted.
 */
public class PermissionsActivity extends AppCompatActivity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A null array counts as nothing to ask for, so the caller gets RESULT_OK without any
        // dialog.
        if (permissions == null || !new PermissionsChecker(this).lacksPermissions(permissions)) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starting from length > 0 makes an empty result array count as refused. With results
        // {granted, denied}, granted becomes true, then stays true, then turns false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        setResult(granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }
}
