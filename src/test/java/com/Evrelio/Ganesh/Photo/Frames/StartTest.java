/*
 * An end-to-end start test that launches the app from its launch intent, as a launcher would, and
 * checks that the editor opens with its toolbar. It then draws the whole window into a bitmap and
 * writes it as a PNG, so the screen can be looked at after the run. The qualifiers fix the screen
 * at 400x760 dp, so the picture has the same size on every run.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: launches the app the way a launcher does and writes a picture of its window
 * to target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h760dp")
public class StartTest {

    @Test
    public void launcherStartsTheEditorWithItsToolbar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so it follows the launcher activity
        // declared in the manifest and not a class named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A photo is set before launch so the editor starts with an image to draw.
        HomeActivity.selectedImage = TestImages.photo(400, 720);

        // The component name is a string, so the class is loaded by name and narrowed to Activity
        // for buildActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(activity instanceof MainActivity);
        assertEquals("Frames", ((Button) activity.findViewById(R.id.loadframes)).getText().toString());

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Areas the window leaves transparent come out white in the PNG.
        screen.eraseColor(Color.WHITE);
        window.draw(new Canvas(screen));
        // The path is relative, so the file lands under the working directory of the test run.
        File png = new File("target/editor.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
