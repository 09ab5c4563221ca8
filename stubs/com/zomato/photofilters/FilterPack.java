// Stand-in for com.zomato.photofilters.FilterPack from the photofilters library. The real library
// is not served by the package registries here, and its filters run in a native library that
// cannot load under Robolectric. This one builds a few pure-Java colour-matrix filters.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The set of ready-made photo filters.
 */
public final class FilterPack {

    private FilterPack() {
    }

    /**
     * Returns six filters: bright, contrast, greyscale, sepia, cool and invert.
     */
    public static List<Filter> getFilterPack(Context context) {
        // Context is ignored; the library's pack holds other named filters, built from curve,
        // brightness and colour sub-filters run natively.
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Bright", new float[] {
                1, 0, 0, 0, 40,
                0, 1, 0, 0, 40,
                0, 0, 1, 0, 40,
                0, 0, 0, 1, 0}));
        // Scales each channel by 1.5 around mid-grey: c' = 1.5 * c - 0.5 * 128.
        filters.add(new Filter("Contrast", new float[] {
                1.5f, 0, 0, 0, -64,
                0, 1.5f, 0, 0, -64,
                0, 0, 1.5f, 0, -64,
                0, 0, 0, 1, 0}));
        // Luma weights (Rec. 601), the same for each channel: saturation 0.
        filters.add(new Filter("Greyscale", new float[] {
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Sepia", new float[] {
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Cool", new float[] {
                0.85f, 0, 0, 0, 0,
                0, 1, 0, 0, 10,
                0, 0, 1, 0, 40,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Invert", new float[] {
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
        return filters;
    }
}
