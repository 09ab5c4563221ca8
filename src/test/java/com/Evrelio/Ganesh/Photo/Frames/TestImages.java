/*
 * Helpers shared by the tests: they build a gradient test photo in memory or as a PNG file, render
 * a view to a bitmap, count pixels near a colour and build two-finger touch events. The gradient
 * makes pixel positions easy to tell apart in checks, and the file form lets tests hand a real
 * image to screens that load by URI or path.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Photos that the tests make: a colour gradient, in memory or as a file. */
final class TestImages {

    private TestImages() {
    }

    static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Integer division keeps each channel in range: red runs from 40 up to just under
                // 240 and green from 60 up to just under 210. With a width of 120 and x = 60, red
                // is 40 + 12000 / 120 = 140.
                bitmap.setPixel(x, y, Color.rgb(40 + 200 * x / width, 60 + 150 * y / height, 120));
            }
        }
        return bitmap;
    }

    static File photoFile(File file, int width, int height) throws IOException {
        // The parent folders are created first, so a fresh cache or temp path can be written to.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file decodes back to exactly this gradient at the same size.
            photo(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the view draws, on a transparent bitmap of its size. */
    static Bitmap draw(View view) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // fail.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Opaque pixels within tolerance of the colour on each channel. */
    static int count(Bitmap bitmap, int color, int tolerance) {
        int found = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Pixels that are even slightly transparent are never counted, and a difference
                // equal to the tolerance still matches.
                if (Color.alpha(p) == 255 && Math.abs(Color.red(p) - Color.red(color)) <= tolerance
                        && Math.abs(Color.green(p) - Color.green(color)) <= tolerance
                        && Math.abs(Color.blue(p) - Color.blue(color)) <= tolerance) {
                    found++;
                }
            }
        }
        return found;
    }

    /** A touch event with the given first pointers of two fingers at (x0, y0) and (x1, y1). */
    static MotionEvent twoFingers(long time, int action, MotionEvent.PointerProperties[] ids,
                                  float x0, float y0, float x1, float y1, int pointers) {
        // Both coordinates are always filled in; the pointers argument decides how many of them
        // the event uses, so one is enough for a single-finger step.
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // Down time and event time are the same, pressure and size are 1, and no meta state,
        // buttons or edge flags are set.
        return MotionEvent.obtain(time, time, action, pointers, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
