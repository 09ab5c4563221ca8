/*
 * Robolectric tests for the screens that lead into and out of the editor: picking a photo on the
 * home screen, tapping a frame in the grid, the rating prompt's two buttons and the screen that
 * shows a saved file. Each test checks the intent a screen starts and its extras, and where that
 * intent opens the editor it starts the editor with it through EditorJobsTest.start to see what
 * the editor shows. The static selectedImage is cleared after each test because the home screen's
 * pick sets it.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The screens around the editor: home, frames, rating and the saved image. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void clearPhoto() {
        HomeActivity.selectedImage = null;
    }

    @Test
    public void homePickOpensTheEditorWithThatPhoto() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EditorJobsTest.click(home.findViewById(R.id.pick_photo));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The pick button asks for content with ACTION_GET_CONTENT for a result, and the test
        // replies to that same intent.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File photo = TestImages.photoFile(new File(home.getCacheDir(), "home.png"), 64, 48);
        // The reply carries a file URI to a 64x48 PNG, which the home screen decodes into
        // selectedImage.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(64, HomeActivity.selectedImage.getWidth());
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // The default is true, so a false result shows the extra is really there and really false.
        assertFalse(editor.getBooleanExtra("isFrames", true));
        MainActivity opened = EditorJobsTest.start(editor);
        // one1 is the view that shows the photo; its width of 64 shows it is the picked image.
        Bitmap shown = ((BitmapDrawable) ((ImageView) opened.findViewById(R.id.one1)).getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
    }

    @Test
    public void frameTapOpensTheEditorWithThatFrame() {
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
        GridView grid = frames.findViewById(R.id.frames_grid);
        // The grid offers 12 frames, the same number that showFrame maps.
        assertEquals(12, grid.getAdapter().getCount());
        grid.performItemClick(null, 7, 7);

        Intent editor = shadowOf(frames).getNextStartedActivity();
        // A default of -1 makes sure the "pos" extra is really present and holds 7.
        assertEquals(7, editor.getIntExtra("pos", -1));
        assertTrue(editor.getBooleanExtra("isFrames", false));
        MainActivity opened = EditorJobsTest.start(editor);
        Bitmap frame = ((BitmapDrawable) ((ImageView) opened.findViewById(R.id.fg)).getDrawable()).getBitmap();
        // Position 7 is the eighth frame, drawable h, in the order a through l.
        assertTrue(BitmapFactory.decodeResource(opened.getResources(), R.drawable.h).sameAs(frame));
    }

    @Test
    public void rateStoresTheRatingAndOpensTheStoreLaterOnlyCloses() {
        RateMe later = Robolectric.buildActivity(RateMe.class).setup().get();
        // "Later" only closes the screen and never stores isRated.
        EditorJobsTest.click(later.findViewById(R.id.later));
        assertTrue(later.isFinishing());
        assertFalse(later.getSharedPreferences("myPrefs", Activity.MODE_PRIVATE).getBoolean("isRated", false));

        RateMe rate = Robolectric.buildActivity(RateMe.class).setup().get();
        EditorJobsTest.click(rate.findViewById(R.id.rate));
        // "Rate" stores isRated, opens the store page for this package through a market: URI and
        // then finishes.
        assertTrue(rate.getSharedPreferences("myPrefs", Activity.MODE_PRIVATE).getBoolean("isRated", false));
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + rate.getPackageName(), store.getDataString());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void saveScreenShowsTheSavedImage() throws Exception {
        // The saved file is a 90x40 PNG in the JVM temp folder, passed by path in the "ss" extra
        // as the editor passes it.
        File saved = TestImages.photoFile(new File(System.getProperty("java.io.tmpdir"), "saved.png"), 90, 40);
        SaveActivity screen = Robolectric.buildActivity(SaveActivity.class,
                new Intent().putExtra("ss", saved.getPath())).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        assertEquals(90, shown.getWidth());
        assertEquals(40, shown.getHeight());
    }
}
