/*
 * Robolectric tests that drive the photo editor directly, through its public methods, its views
 * and permission callbacks, and check the rules it keeps: scaling and frame lookup, GIF capture
 * and encoding, permission prompts, back navigation, the paid flag, caption checks, the
 * photo-required guard and sticker handles. Most tests first put a photo in the shared static
 * HomeActivity.selectedImage and then start the editor through EditorJobsTest.start. The @After
 * hook clears that static again, so one test's photo never carries into the next.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** The rules, branches and error paths that the editor's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @After
    public void clearPhoto() {
        // selectedImage is static and outlives the activity, so it has to be cleared by hand after
        // every test.
        HomeActivity.selectedImage = null;
    }

    private static MainActivity editorWithPhoto() {
        // The photo must be in place before start, because the editor is given only an empty
        // Intent and takes its picture from this static.
        HomeActivity.selectedImage = TestImages.photo(120, 150);
        return EditorJobsTest.start(new Intent());
    }

    private static String alertMessage() {
        // Reads the message of the most recent alert dialog, as the permission tests use it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void scaleBitmapFitsInsideTheBoundsKeepingTheAspect() {
        MainActivity editor = EditorJobsTest.start(new Intent());
        // A 500x500 square in a 1080x1920 box is limited by the width, so it comes out 1080x1080.
        Bitmap square = editor.scaleBitmap(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888), 1080, 1920);
        assertEquals(1080, square.getWidth());
        assertEquals(1080, square.getHeight());
        // A 400x100 strip in a 200x200 box is scaled by 200/400, which gives 200x50.
        Bitmap wide = editor.scaleBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888), 200, 200);
        assertEquals(200, wide.getWidth());
        assertEquals(50, wide.getHeight());
        Bitmap broken = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // With zero bounds the same bitmap object comes back, unscaled, not a copy.
        assertSame(broken, editor.scaleBitmap(broken, 0, 0));
    }

    @Test
    public void showFrameMapsPositionsToFramesAThroughL() {
        MainActivity editor = editorWithPhoto();
        ImageView frame = editor.findViewById(R.id.fg);
        // Positions 0 to 11 map in order to the drawables a through l.
        int[] frames = {R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f,
                R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l};
        for (int i = 0; i < frames.length; i++) {
            editor.showFrame(i);
            Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), frames[i]);
            assertTrue("frame " + i, expected.sameAs(((BitmapDrawable) frame.getDrawable()).getBitmap()));
        }
        // Position 12 is past the table, and the overlay then shows the selected photo itself.
        editor.showFrame(12);
        assertSame(MainActivity.selectedBitmap, ((BitmapDrawable) frame.getDrawable()).getBitmap());
    }

    @Test
    public void eachAnimationCapturesItsOwnFrameCount() {
        MainActivity editor = editorWithPhoto();
        String[] names = {"color_1", "color_2", "color_3", "color_4", "color_5", "color_6", "other"};
        // The expected frame counts for each animation name; "other" takes the count that applies
        // to any name not listed.
        int[] counts = {8, 8, 23, 20, 24, 12, 12};
        int total = 0;
        for (int i = 0; i < names.length; i++) {
            editor.gifColorName = names[i];
            // captureFrames is called directly, so the capture runs on the test thread and not as
            // a background task.
            editor.new GifFrameCaptureTask().captureFrames();
            assertEquals(names[i], counts[i], editor.gifFrameCount);
            total += counts[i];
        }
        // The encoded GIF holds every frame captured across all seven runs, 8+8+23+20+24+12+12 =
        // 107, so captures add to one another rather than replace.
        assertEquals(total, frameCount(editor.encodeGif()));
    }

    static int frameCount(byte[] gif) {
        // getNumImages(true) lets the reader scan the whole stream, so it returns the true frame
        // count and never -1.
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif))) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            return reader.getNumImages(true);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void gifEncoderKeepsManyColoursCloseAcrossTableResets() throws Exception {
        // A fixed seed makes the noisy picture the same on every run.
        Random random = new Random(7);
        int width = 160;
        int height = 120;
        Bitmap noisy = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Red is one of 0, 85, 170 or 255 at random, green rises by 2 per row and blue
                // falls by 1 per column, which gives far more distinct colours than one palette
                // can hold.
                noisy.setPixel(x, y, Color.rgb(random.nextInt(4) * 85, 2 * y, 255 - x));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        encoder.start(out);
        encoder.addFrame(noisy);
        encoder.addFrame(TestImages.photo(width, height));
        encoder.finish();

        byte[] gif = out.toByteArray();
        assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
        assertEquals(2, frameCount(gif));
        // ImageIO.read decodes only the first frame, the noisy one, so it is compared pixel by
        // pixel with its source.
        java.awt.image.BufferedImage first = ImageIO.read(new ByteArrayInputStream(gif));
        long error = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = noisy.getPixel(x, y);
                int b = first.getRGB(x, y);
                // The decoded pixel is packed ARGB, so red is bits 16 to 23, green 8 to 15 and
                // blue 0 to 7.
                error += Math.abs(Color.red(a) - ((b >> 16) & 0xFF)) + Math.abs(Color.green(a) - ((b >> 8) & 0xFF))
                        + Math.abs(Color.blue(a) - (b & 0xFF));
            }
        }
        // The bound is on the mean absolute error per channel, summed error divided by 3 x 160 x
        // 120 = 57600 channel values.
        assertTrue("mean error " + error / (3.0 * width * height), error / (3.0 * width * height) < 12);
    }

    @Test
    public void cameraDenialShowsTheCameraAlert() {
        MainActivity editor = editorWithPhoto();
        // Request code 321 belongs to the camera; denying it brings up an alert.
        editor.onRequestPermissionsResult(321, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permission must checked", alertMessage());
        // The alert's positive button asks for the permission again under the same code.
        EditorJobsTest.click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(321, shadowOf(editor).getLastRequestedPermission().requestCode);

        // Empty result arrays count as neither granted nor denied and end in the toast.
        editor.onRequestPermissionsResult(321, new String[0], new int[0]);
        assertEquals("Please enable permissions.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveBelowAndroid10AsksForStorageWith987ThenSaves() {
        MainActivity editor = editorWithPhoto();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 28 to take the pre-Android-10 branch, and the finally block puts the
        // real value back so later tests see the true level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            EditorJobsTest.click(editor.findViewById(R.id.savebtn));
            // Save opens a dialog first, and only its keep_going button goes on to the permission
            // request.
            EditorJobsTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.keep_going));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Code 987 is the storage request, and it asks for WRITE_EXTERNAL_STORAGE.
        assertEquals(987, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        editor.onRequestPermissionsResult(987, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Write external Storage permission must checked", alertMessage());

        editor.onRequestPermissionsResult(987, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once storage is granted, the image is written and SaveActivity is started with its path
        // in the "ss" extra.
        String path = shadowOf(editor).getNextStartedActivity().getStringExtra("ss");
        // The file has to sit straight inside a Ganesh_Frames folder in external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Ganesh_Frames").getPath(), new File(path).getParent());
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void backClosesEveryOpenPanelBeforeLeavingAndThenGoesHome() {
        MainActivity editor = editorWithPhoto();
        // isRated is stored as true before any back press, so the screens the back presses go to
        // below are the rated-user path.
        editor.getSharedPreferences("myPrefs", Activity.MODE_PRIVATE).edit().putBoolean("isRated", true).commit();
        EditorJobsTest.click(editor.findViewById(R.id.loadeffects));
        EditorJobsTest.click(editor.findViewById(R.id.gif));
        assertTrue(editor.gifPanelVisible);

        // The first back only closes the open GIF panel and starts no activity.
        editor.onBackPressed();
        assertFalse(editor.gifPanelVisible);
        assertEquals(View.GONE, editor.findViewById(R.id.gif_view).getVisibility());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Later back presses leave the editor, first for the frames screen and then for home.
        editor.onBackPressed();
        assertEquals(FramesActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        editor.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchaseIsUnpaidUntilTheFlagIsSet() {
        MainActivity editor = editorWithPhoto();
        EditorJobsTest.click(editor.findViewById(R.id.loadframes));
        assertFalse(MainActivity.isPremium);
        // With no removeads flag stored, both the static isPremium and PurchaseChecker say unpaid.
        assertFalse(PurchaseChecker.isPurchased(editor));

        editor.getSharedPreferences("removeads", Activity.MODE_PRIVATE).edit().putBoolean("isAdsremoved", true).commit();
        // The flag is read again on the next frames click, so setting it mid-run turns isPremium
        // on.
        EditorJobsTest.click(editor.findViewById(R.id.loadframes));
        assertTrue(MainActivity.isPremium);
    }

    @Test
    public void captionNeedsTextForFontsColourAndSave() {
        MainActivity editor = editorWithPhoto();
        EditorJobsTest.click(editor.findViewById(R.id.textbtn));
        Dialog dialog = ShadowDialog.getLatestDialog();

        // With no text typed, the font button, the colour button and save all refuse, and each one
        // uses its own toast wording.
        EditorJobsTest.click(dialog.findViewById(R.id.f12));
        assertEquals("Please enter the text", ShadowToast.getTextOfLatestToast());
        EditorJobsTest.click(dialog.findViewById(R.id.color_btn));
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        EditorJobsTest.click(dialog.findViewById(R.id.save));
        // A refused save leaves the dialog open and adds no caption, so every overlay slot stays
        // GONE.
        assertTrue(dialog.isShowing());
        for (OverlayItem slot : MainActivity.itemViews) {
            assertEquals(View.GONE, slot.getVisibility());
        }

        EditText caption = dialog.findViewById(R.id.editText);
        caption.setText("x");
        // Clearing text that was typed resets typedCaption to null, so a stale caption is never
        // kept.
        caption.setText("");
        assertNull(editor.typedCaption);
        EditorJobsTest.click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void everyToolNeedsAPhotoFirst() {
        // No photo is set here, so every tool must refuse.
        MainActivity editor = EditorJobsTest.start(new Intent());
        int[] tools = {R.id.loadframes, R.id.loadeffects, R.id.stickerbtn, R.id.textbtn, R.id.gif, R.id.savebtn};
        for (int tool : tools) {
            // The toast is reset before each click, so the check below sees only that click's
            // toast and never one left by an earlier tool.
            ShadowToast.reset();
            EditorJobsTest.click(editor.findViewById(tool));
            assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        }
        // No popup or dialog may have opened on the way.
        assertEquals(View.GONE, editor.findViewById(R.id.popup).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        EditorJobsTest.click(editor.findViewById(R.id.gallerybtn));
        // A cancelled result for request code 1, the gallery pick, ends in its own toast, which
        // differs from the tools' toast in case.
        editor.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("Please select Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stickerHandlesScaleAndDelete() {
        MainActivity editor = editorWithPhoto();
        FrameLayout canvas = editor.findViewById(R.id.rl);
        StickerView sticker = new StickerView(editor);
        sticker.setImageDrawable(new ColorDrawable(Color.BLUE));
        canvas.addView(sticker);
        MainActivity.stickerViews.add(sticker);
        // The sticker is given an explicit 400x400 layout, so its handle positions are fixed for
        // the touches below.
        sticker.layout(0, 0, 400, 400);
        sticker.setImageDrawable(new ColorDrawable(Color.BLUE));

        // A press at (10, 10) is not taken by the sticker.
        assertFalse(sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // This drag starts on the scale handle near the lower right corner; afterwards the blue
        // fill reaches the pixel at (30, 200).
        EditorJobsTest.drag(sticker, 300, 300, 400, 400);
        Bitmap scaled = TestImages.draw(sticker);
        assertEquals(Color.BLUE, scaled.getPixel(30, 200));

        // A drag at (0, 0) hits the delete handle, which takes the sticker off the canvas and out
        // of the shared stickerViews list.
        EditorJobsTest.drag(sticker, 0, 0, 0, 0);
        assertNull(sticker.getParent());
        assertFalse(MainActivity.stickerViews.contains(sticker));
    }
}
