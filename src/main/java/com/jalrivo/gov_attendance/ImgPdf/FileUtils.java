package com.jalrivo.gov_attendance.ImgPdf;

import android.content.Context;

/**
 * File helper of the home screen, made for its activity (HomeActivity keeps one; it calls nothing
 * on it).
 */
public class FileUtils {
    private final Context context;

    public FileUtils(Context context) {
        this.context = context;
    }
}
