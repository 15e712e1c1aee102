/*
 * Runs the app's start path under Robolectric and reports what appears. TestSupport.launch
 * supplies the intent of the screen to open, and that activity is built from the intent's class
 * name and taken through setup. The activity's name and visible texts are printed, and its window
 * is drawn to a PNG. print walks the view tree depth-first and skips any view that is not VISIBLE,
 * together with everything inside it.
 */
package com.jalrivo.gov_attendance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a person would (README: the start command): the stand-in server runs, SplashActivity is
 * launched, its delay runs out, and the screen it reaches is printed (activity and visible texts) and saved as
 * target/screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Rule
    public TestSupport server = new TestSupport();

    @Test
    public void start() throws Exception {
        Intent next = TestSupport.launch();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // An always-true condition makes this await a single pass through TestSupport's wait
        // before the screen is read.
        TestSupport.await(() -> true);
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(root);
        // The decor view is measured and laid out at exactly 1080 by 1920 pixels before drawing,
        // since a view that was never laid out has zero size and draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The PNG is written one folder above the directory named by the stub.dir system property,
        // and the try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("stub.dir") + "/../screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
