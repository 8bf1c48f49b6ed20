/*
 * Runs the app from its manifest launcher activity against the harness's API and walks the chain
 * of activities it starts, one screen at a time. start opens each activity and hands it to print.
 * It then takes the next started intent, skipping any that resolve to no class of the build, and
 * pauses and stops the old screen before opening the new one. print lists visible texts through
 * texts and collect and writes PNGs through save. NATIVE graphics mode and the fixed 360x640dp
 * portrait xhdpi qualifiers give the views real pixels to draw.
 */
package com.application.zomatomerchant;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program (README's start command; the default test run leaves it out): the API
 * stand-in on a free port of 127.0.0.1, the app pointed at it, the manifest's launcher activity,
 * then each activity the app starts in turn. Each screen is printed (its class and visible texts,
 * those of a dialog it shows and the latest toast) and saved as a PNG under the build directory's
 * {@code screens/} (a dialog in a PNG of its own).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class Launcher {

    /**
     * Caps the walk: the loop breaks once screen 12 is printed, even if more activities were
     * started.
     */
    private static final int MAX_SCREENS = 12;

    @Test
    public void start() throws Exception {
        // The output folder comes from the screens.dir system property, defaulting to
        // target/screens; the result of mkdirs is not checked, so a folder that cannot be made
        // shows up later as a failed file write.
        File screens = new File(System.getProperty("screens.dir", "target/screens"));
        screens.mkdirs();
        try (AppHarness harness = AppHarness.start()) {
            System.out.println("API stand-in: " + harness.api.baseUrl());
            Intent intent = harness.launchIntent();
            if (intent == null) fail("The manifest declares no launcher activity.");
            // An intent that maps to no class of the build cannot be opened, so the run stops,
            // printing the message as well as failing with it.
            if (harness.activityClass(intent) == null) {
                String message = "The launcher activity " + intent.getComponent().getClassName()
                        + " (src/main/AndroidManifest.xml) is not a class of the build.";
                System.out.println(message);
                fail(message);
            }
            ActivityController<? extends Activity> current = harness.open(intent);
            for (int n = 1; ; n++) {
                print(n, current.get(), screens);
                Intent next = harness.nextStartedActivity();
                // Intents aimed outside the app, such as a browser view, are printed and dropped
                // until one for an app activity is found or none is left.
                while (next != null && harness.activityClass(next) == null) {
                    System.out.println("   (started outside the app: " + next + ")");
                    next = harness.nextStartedActivity();
                }
                if (next == null || n == MAX_SCREENS) break;
                // The old screen is paused and stopped as when another activity covers it; only a
                // finishing one is destroyed, so the others stay alive behind the new screen.
                current.pause().stop();
                if (current.get().isFinishing()) current.destroy();
                current = harness.open(next);
            }
        }
    }

    private static void print(int n, Activity activity, File dir) throws IOException {
        String name = activity.getClass().getSimpleName();
        System.out.println();
        System.out.println("== Screen " + n + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts(activity.getWindow().getDecorView())) System.out.println("   " + text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog owned by this activity is listed, so a dialog left from an earlier
        // screen is not put under this one.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("   -- dialog:");
            for (String text : texts(dialog.getWindow().getDecorView())) System.out.println("   " + text);
            save(dialog.getWindow().getDecorView(), new File(dir, String.format("%02d-%s-dialog.png", n, name)));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   -- toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The number comes first so files sort in order; for example, screen 3 of ZomatoActivity
        // becomes 03-ZomatoActivity.png.
        File png = new File(dir, String.format("%02d-%s.png", n, name));
        save(activity.getWindow().getDecorView(), png);
        System.out.println("   [" + png.getPath() + "]");
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString().replace('\n', ' '));
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Saves what the view draws as a PNG (with {@code @GraphicsMode(NATIVE)} on the test class). */
    public static void save(View root, File file) throws IOException {
        // A view not yet laid out has no size, and a bitmap cannot have a zero dimension, so
        // nothing is written in that case.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
