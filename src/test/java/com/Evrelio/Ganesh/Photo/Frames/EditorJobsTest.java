/*
 * Runs MainActivity under Robolectric with a photo already selected, and drives each feature
 * through its views the way a user would. The helpers start the activity, idle the paused main
 * looper and send clicks or touches. Each test then checks the bitmaps shown, the intents started,
 * the dialogs and the files written. Posted work runs only when idle is called, so every
 * interaction is followed by it.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** The editor's jobs, driven through its views as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

    /**
     * A fresh editor started for each test by startWithPhoto.
     */
    private MainActivity activity;

    @Before
    public void startWithPhoto() {
        // The photo has to be set before start, because the editor shows it on creation; the first
        // test checks that the same Bitmap instance lands in one1.
        HomeActivity.selectedImage = TestImages.photo(200, 240);
        activity = start(new Intent());
    }

    @After
    public void clearPhoto() {
        // selectedImage is static, so clearing it stops one test's photo leaking into the next.
        HomeActivity.selectedImage = null;
    }

    static MainActivity start(Intent intent) {
        // setup runs the create, start, resume and visible steps.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        // In Robolectric's paused looper mode, posted tasks and layout run only when the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        // performClick returns false when no click listener is set, so an unwired button fails
        // here.
        assertTrue(view.performClick());
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with no meta state; it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // A single MOVE carries the whole offset.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private Bitmap shown(int id) {
        // The cast assumes the ImageView holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void startReadsDownloadedFrameForPositionTwelveAndUp() throws Exception {
        // The frame file is written where the editor looks for downloaded frames: the app's
        // external Download folder, named by position.
        File frame = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + activity.getPackageName() + "/Download/MNYPF12.png");
        TestImages.photoFile(frame, 30, 40);
        MainActivity editor = start(new Intent().putExtra("pos", 12));

        Bitmap shownFrame = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.fg)).getDrawable()).getBitmap();
        // A width of 30 proves the frame came from the written file rather than a bundled
        // drawable.
        assertEquals(30, shownFrame.getWidth());
        assertSame(HomeActivity.selectedImage, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.one1)).getDrawable()).getBitmap());
    }

    /** Decodes the picked file itself, where Robolectric's own shadow hands back a blank bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream once decoding finishes.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @Config(shadows = DecodingMedia.class)
    public void galleryPickShowsThePhoto() throws Exception {
        click(activity.findViewById(R.id.gallerybtn));
        // The gallery button opens a chooser dialog, and its gallery entry starts a chooser intent
        // with request code 1.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());

        File picked = TestImages.photoFile(new File(activity.getCacheDir(), "picked.png"), 60, 30);
        // receiveResult delivers the result to the editor's onActivityResult with the picked
        // file's URI.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(60, shown(R.id.one1).getWidth());
        // The width of 60 shows the picked file, not the starting 200x240 photo, is now displayed.
        assertEquals("Picture selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraAsksPermissionThenShowsTheCapture() throws Exception {
        click(activity.findViewById(R.id.gallerybtn));
        Dialog chooser = ShadowDialog.getLatestDialog();
        click(chooser.findViewById(R.id.btn_camera));
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        // The explanation dialog's keep_going button leads to the permission request with code
        // 321.
        click(explain.findViewById(R.id.keep_going));
        assertEquals(321, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A resolvable camera activity is registered so the capture intent has a target once
        // permission is granted.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Robolectric does not answer permission requests, so the grant is passed in by hand.
        activity.onRequestPermissionsResult(321, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, capture.requestCode);
        // The output URI has to come from the app's FileProvider authority.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.Evrelio.Ganesh.Photo.Frames.provider", output.getAuthority());
        // The capture is written where the editor expects it, before the result comes back.
        TestImages.photoFile(new File(activity.cameraImagePath), 70, 80);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertEquals(70, shown(R.id.one1).getWidth());
    }

    @Test
    public void framesStripPutsTheChosenFrameOverThePhoto() {
        click(activity.findViewById(R.id.loadframes));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popup).getVisibility());

        // image5 corresponds to the bundled frame drawable e, and picking it closes the popup
        // strip.
        click(activity.findViewById(R.id.image5));
        Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), R.drawable.e);
        assertTrue(frame.sameAs(shown(R.id.fg)));
        assertEquals(View.GONE, activity.findViewById(R.id.popup).getVisibility());
    }

    @Test
    public void effectsListsEachFilterAndTapShowsTheFilteredPhoto() {
        click(activity.findViewById(R.id.loadeffects));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // One row per filter in the pack.
        assertEquals(com.zomato.photofilters.FilterPack.getFilterPack(activity).size(), list.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());

        // Measuring and laying out makes the RecyclerView create its children; without this
        // getChildAt(0) is null.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 100);
        click(list.getChildAt(0));

        Bitmap photo = MainActivity.selectedBitmap;
        Bitmap filtered = shown(R.id.one1);
        // The pixel changes while the size stays the same, so the filter ran on the full photo and
        // not on a thumbnail.
        assertNotEquals(photo.getPixel(10, 10), filtered.getPixel(10, 10));
        assertEquals(photo.getWidth(), filtered.getWidth());
    }

    @Test
    public void stickerIsPlacedMovedAndSavedWithoutHandles() {
        click(activity.findViewById(R.id.stickerbtn));
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.stickers_recycler_view);
        // The sticker dialog offers 22 stickers; the first is tapped.
        assertEquals(22, grid.getAdapter().getItemCount());
        click(grid.getChildAt(0).findViewById(R.id.sticker_image));

        FrameLayout canvas = activity.findViewById(R.id.rl);
        StickerView sticker = MainActivity.stickerViews.get(0);
        assertSame(canvas, sticker.getParent());
        // Idling lets the new view be laid out, so its size and placement exist before touches.
        idle();
        float cx = sticker.getWidth() / 2f;
        float cy = sticker.getHeight() / 2f;
        Bitmap before = TestImages.draw(sticker);
        drag(sticker, cx, cy, cx + 40, cy + 30);
        Bitmap withHandles = TestImages.draw(sticker);
        assertFalse(before.sameAs(withHandles));
        // The pixel that sat at the centre has moved by exactly the drag offset, (40, 30).
        assertEquals(before.getPixel((int) cx, (int) cy), withHandles.getPixel((int) cx + 40, (int) cy + 30));

        click(activity.findViewById(R.id.savebtn));
        Bitmap saved = TestImages.draw(sticker);
        assertFalse(withHandles.sameAs(saved));
        // After save the handles are hidden, so no red delete-handle pixels remain, allowing a
        // tolerance of 8.
        assertEquals(0, TestImages.count(saved, Color.rgb(220, 50, 50), 8));
    }

    @Test
    public void captionIsSavedIntoAFreeSlotAndATapShowsItsHandles() {
        click(activity.findViewById(R.id.textbtn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText caption = dialog.findViewById(R.id.editText);
        caption.setText("Happy Chaturthi");
        // The text watcher copies the caption into the activity as it changes.
        assertEquals("Happy Chaturthi", activity.typedCaption);
        click(dialog.findViewById(R.id.f3));
        assertNotNull(caption.getTypeface());

        click(dialog.findViewById(R.id.color_btn));
        ColorSeekBar bar = dialog.findViewById(R.id.colorSlider);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A down and up at the bar's middle picks a colour, which then becomes the caption's text
        // colour.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 2);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 2);
        assertEquals(bar.getColor(), caption.getCurrentTextColor());

        click(dialog.findViewById(R.id.save));
        assertFalse(dialog.isShowing());
        OverlayItem slot = MainActivity.itemViews[0];
        assertEquals(View.VISIBLE, slot.getVisibility());
        // The caption goes into the first free overlay slot, index 0, which becomes the selected
        // one.
        assertEquals(0, activity.selectedOverlayIndex);

        idle();
        Bitmap hidden = TestImages.draw(slot);
        assertEquals(0, TestImages.count(hidden, Color.rgb(220, 50, 50), 8));
        // The caption colour is matched with a tolerance of 40 to allow for anti-aliased text
        // edges.
        assertTrue(TestImages.count(hidden, bar.getColor(), 40) > 0);
        touch(slot, MotionEvent.ACTION_DOWN, slot.getWidth() / 2f, slot.getHeight() / 2f);
        touch(slot, MotionEvent.ACTION_UP, slot.getWidth() / 2f, slot.getHeight() / 2f);
        // A tap on the slot brings its red handle back.
        assertTrue(TestImages.count(TestImages.draw(slot), Color.rgb(220, 50, 50), 8) > 0);
    }

    @Test
    public void photoIsDraggedAndPinchZoomed() {
        ImageView photo = activity.findViewById(R.id.one1);
        drag(photo, 10, 10, 60, 30);
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        // The translation equals the drag offset: 60 - 10 = 50 and 30 - 20 = 20.
        assertEquals(50f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);

        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // twoFingers builds multi-pointer events. The second pointer goes down 100 px from the
        // first and then moves to 200 px away, so the distance doubles and the scale reaches 2.
        photo.dispatchTouchEvent(TestImages.twoFingers(now, MotionEvent.ACTION_DOWN, ids, 100, 100, 100, 100, 1));
        photo.dispatchTouchEvent(TestImages.twoFingers(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 100, 100, 200, 100, 2));
        photo.dispatchTouchEvent(TestImages.twoFingers(now, MotionEvent.ACTION_MOVE, ids, 100, 100, 300, 100, 2));
        photo.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void gifChoiceShowsItsAnimationAndRemoveClearsIt() {
        click(activity.findViewById(R.id.gif));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gif_view).getVisibility());

        // The heart choice selects the color_3 animation and shows it in gif_img.
        click(activity.findViewById(R.id.iv_gif_heart));
        assertTrue(activity.gifColorSelected);
        assertEquals("color_3", activity.gifColorName);
        Bitmap animation = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_3);
        assertTrue(animation.sameAs(shown(R.id.gif_img)));

        click(activity.findViewById(R.id.remove_gif));
        assertNull(((ImageView) activity.findViewById(R.id.gif_img)).getDrawable());
        assertFalse(activity.gifColorSelected);
    }

    @Test
    public void saveWritesTheCanvasAsJpegAndShowsIt() {
        click(activity.findViewById(R.id.savebtn));

        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), shown.getComponent().getClassName());
        String path = shown.getStringExtra("ss");
        // The JPEG goes under the app's external files directory, in Ganesh_Frames.
        assertTrue(path.startsWith(activity.getExternalFilesDir(null) + "/Ganesh_Frames/"));
        assertTrue(path.endsWith(".jpeg"));
        View canvas = activity.findViewById(R.id.rl);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(canvas.getHeight(), saved.getHeight());
        // Saving clears the static selected image.
        assertNull(HomeActivity.selectedImage);
    }

    @Test
    public void saveWithAnimationWritesAnAnimatedGif() throws Exception {
        click(activity.findViewById(R.id.gif));
        click(activity.findViewById(R.id.iv_gif_heart));
        click(activity.findViewById(R.id.savebtn));

        // A save with an animation finishes off the main thread, so the test polls for the started
        // activity.
        Intent shown = awaitStarted();
        assertEquals(SaveActivity.class.getName(), shown.getComponent().getClassName());
        File gif = new File(shown.getStringExtra("ss"));
        // The name is gif_, eight digits, then three two-digit groups, all within the editor's
        // save directory.
        assertTrue(gif.getName().matches("gif_\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.gif"));
        assertEquals(activity.saveDirectoryPath, gif.getParent());

        // The JVM's ImageIO reads the written GIF so its frames can be counted: 23, each as wide
        // as the canvas.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new FileInputStream(gif))) {
            reader.setInput(in);
            assertEquals(23, reader.getNumImages(true));
            View canvas = activity.findViewById(R.id.rl);
            assertEquals(canvas.getWidth(), reader.read(0).getWidth());
        }
        // The editor finishes itself after starting SaveActivity.
        assertTrue(activity.isFinishing());
    }

    private Intent awaitStarted() throws InterruptedException {
        Intent shown = null;
        // The test waits up to 300 rounds of 50 ms (about 15 s), idling each round so the
        // main-thread work the save posts can run. It returns null on timeout.
        for (int i = 0; i < 300 && shown == null; i++) {
            Thread.sleep(50);
            idle();
            shown = shadowOf(activity).getNextStartedActivity();
        }
        return shown;
    }

    @Test
    public void gifFramesAreDrawnOnTheMainThreadAndAFailedOneIsTakenAgain() throws Exception {
        final AtomicBoolean failNext = new AtomicBoolean();
        final AtomicBoolean drawnOffMain = new AtomicBoolean();
        View item = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                // compareAndSet only ever moves the flag from false to true, so one off-main draw
                // is enough to fail the check at the end.
                drawnOffMain.compareAndSet(false, Looper.myLooper() != Looper.getMainLooper());
                if (failNext.getAndSet(false)) {
                    throw new IllegalStateException("draw failed");
                }
            }
        };
        ((FrameLayout) activity.findViewById(R.id.rl)).addView(item, 20, 20);
        click(activity.findViewById(R.id.gif));
        click(activity.findViewById(R.id.iv_gif_heart));
        // The first frame draw throws once; the save still yields all 23 frames and shows the
        // failure toast.
        failNext.set(true);
        click(activity.findViewById(R.id.savebtn));

        Intent shown = awaitStarted();
        assertEquals(SaveActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("failed to save try again later"));
        assertEquals(23, RulesTest.frameCount(Files.readAllBytes(new File(shown.getStringExtra("ss")).toPath())));
        assertFalse(drawnOffMain.get());
    }

    @Test
    public void backClosesPanelsThenAsksForARatingThenGoesToFrames() {
        click(activity.findViewById(R.id.loadframes));
        // The first back only closes the open frames strip.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.popup).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        // With no rating stored, the next back opens RateMe.
        assertEquals(RateMe.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.getSharedPreferences("myPrefs", Activity.MODE_PRIVATE).edit().putBoolean("isRated", true).commit();
        // With isRated stored and the editor opened with isFrames, back goes to FramesActivity
        // instead.
        MainActivity framesEditor = start(new Intent().putExtra("isFrames", true));
        framesEditor.onBackPressed();
        assertEquals(FramesActivity.class.getName(), shadowOf(framesEditor).getNextStartedActivity().getComponent().getClassName());
    }
}
