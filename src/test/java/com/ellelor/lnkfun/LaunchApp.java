package com.ellelor.lnkfun;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as a user would: the launcher intent, resolved through the PackageManager,
 * opens its activity; prints the view tree and writes target/launch/screenshot.png.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launchFromLauncherIntent() throws Exception {
        // Resolved as the launcher would resolve it, so a manifest without a launcher activity
        // fails here.
        Intent launcher = MainActivityTest.launcherIntent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // Closing the controller at the end of the block destroys the activity.
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, launcher).setup()) {
            // Lets work posted during the start run before the tree is read.
            ShadowLooper.idleMainLooper();
            View root = c.get().getWindow().getDecorView();
            File outDir = new File("target/launch");
            outDir.mkdirs();
            StringBuilder tree = new StringBuilder("launched " + cls.getName() + "\n");
            dump(root, 0, tree);
            System.out.print(tree);
            try (PrintWriter w = new PrintWriter(new File(outDir, "view-tree.txt"), "UTF-8")) {
                w.print(tree);
            }
            // The root must have been laid out, because createBitmap throws on a zero width or
            // height.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File png = new File(outDir, "screenshot.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // compress returns false when the bitmap was not written. Quality 100 is ignored
                // for lossless PNG.
                assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("screenshot " + png.getAbsolutePath());
        }
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // Two spaces per depth level.
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // framework-internal id
            }
        }
        // Bounds are relative to the parent, as left,top widthxheight.
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
    }
}
