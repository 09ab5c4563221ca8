// Stand-in for com.zomato.photofilters.imageprocessors.Filter from the photofilters library. The
// real library is not served by the package registries here, and it processes pixels in a native
// (NativeImageProcessor) library that cannot load under Robolectric. This one is pure Java: a 4x5
// colour matrix applied to every ARGB pixel.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * A photo filter: a 4x5 colour matrix applied to each pixel of a bitmap.
 *
 * <p>The matrix rows give the new red, green, blue and alpha; the columns multiply the old red,
 * green, blue and alpha and the last one is an offset (0-255 scale), as in
 * android.graphics.ColorMatrix. Results are clamped to 0-255.
 */
public class Filter {

    private final String name;
    private final float[] matrix;

    /**
     * @param name   label of the filter, for readability in debugging output
     * @param matrix 20 values, row-major 4x5; copied
     */
    public Filter(String name, float[] matrix) {
        this.name = name;
        // The library's Filter takes no matrix; it holds sub-filters added with addSubFilter.
        this.matrix = matrix.clone();
    }

    /**
     * Applies the colour matrix to every pixel. A mutable bitmap is changed in place and returned;
     * otherwise a mutable ARGB_8888 copy is filtered and returned.
     */
    public Bitmap processFilter(Bitmap bitmap) {
        // A null bitmap throws here, while the library returns null unchanged.
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = target.getWidth();
        int height = target.getHeight();
        int[] pixels = new int[width * height];
        target.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = matrix;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float a = (c >>> 24) & 0xFF;
            float r = (c >> 16) & 0xFF;
            float g = (c >> 8) & 0xFF;
            float b = c & 0xFF;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
        target.setPixels(pixels, 0, width, 0, 0, width, height);
        return target;
    }

    private static int clamp(float value) {
        int v = Math.round(value);
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    @Override
    public String toString() {
        return "Filter[" + name + "]";
    }
}
