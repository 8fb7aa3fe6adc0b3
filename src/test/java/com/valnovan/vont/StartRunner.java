/*
 * Uses a fixed 411x891dp screen at xxhdpi, so the window, and with it the saved picture, always
 * has the same size (about 1233x2673 px). It prints the application and activity classes that
 * actually ran, together with the file path.
 */
package com.valnovan.vont;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: VontApplication and the launcher screen, VontActivity, then writes a PNG of
 * the window to app/target/screenshots/start.png. Not a *Test class, so `mvn test` skips it; run
 * it with `mvn -q test -Pstart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartRunner {
    @Test
    public void start() throws Exception {
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            // Lets the first layout and any posted work finish before drawing.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the size of the decor view, so the picture covers the whole window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The screenshot.dir system property overrides the folder; otherwise the path is
            // relative to the working directory.
            File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
            dir.mkdirs();
            File out = new File(dir, "start.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("start: " + activity.getApplication().getClass().getName() + " / "
                    + activity.getClass().getName() + " -> " + out.getAbsolutePath());
        }
    }
}
