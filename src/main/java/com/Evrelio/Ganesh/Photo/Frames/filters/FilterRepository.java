package com.Evrelio.Ganesh.Photo.Frames.filters;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Static list of effect items. getFilterItems turns each item's image into a small thumbnail
 * with its filter applied.
 */
public final class FilterRepository {

    /** Longest side of a thumbnail, in pixels. */
    private static final int THUMBNAIL_SIZE = 100;

    private static final List<FilterItem> items = new ArrayList<>();

    private FilterRepository() {
    }

    public static void clear() {
        items.clear();
    }

    public static void add(FilterItem item) {
        items.add(item);
    }

    /**
     * Replaces each item's image with a filtered thumbnail (about 100 px on the long side, aspect
     * kept) and returns the stored list. Items without an image or filter are left as they are.
     */
    public static List<FilterItem> getFilterItems(Context context) {
        for (FilterItem item : items) {
            if (item.image == null || item.filter == null) {
                continue;
            }
            Bitmap thumbnail = scaledCopy(item.image);
            item.image = item.filter.processFilter(thumbnail);
        }
        return items;
    }

    /** Returns a mutable ARGB_8888 copy scaled so its long side is THUMBNAIL_SIZE. */
    private static Bitmap scaledCopy(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        float scale = (float) THUMBNAIL_SIZE / Math.max(width, height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
        if (scaled.isMutable() && scaled != source && scaled.getConfig() == Bitmap.Config.ARGB_8888) {
            return scaled;
        }
        Bitmap copy = scaled.copy(Bitmap.Config.ARGB_8888, true);
        if (scaled != source) {
            scaled.recycle();
        }
        return copy;
    }
}
