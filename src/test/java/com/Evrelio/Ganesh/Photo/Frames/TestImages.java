package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Bitmap;
import android.graphics.Color;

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
                bitmap.setPixel(x, y, Color.rgb(40 + 200 * x / width, 60 + 150 * y / height, 120));
            }
        }
        return bitmap;
    }

    static File photoFile(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
