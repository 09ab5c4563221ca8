/*
 * Holds one static list of effect items shared by the whole process. Callers clear it, add items
 * and then call getFilterItems. That call replaces each item's image with a scaled, filtered copy
 * and returns the same list. A second call without re-adding items would filter the existing
 * thumbnails again.
 */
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
     * kept) and returns the stored list.
     */
    public static List<FilterItem> getFilterItems(Context context) {
        for (FilterItem item : items) {
            Bitmap source = item.image;
            // The longer side is scaled to 100. For example, a 400x300 source gives scale 0.25 and
            // a 100x75 thumbnail, and Math.max keeps a very thin side at 1 pixel.
            float scale = (float) THUMBNAIL_SIZE / Math.max(source.getWidth(), source.getHeight());
            Bitmap thumbnail = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true).copy(Bitmap.Config.ARGB_8888, true);
            item.image = item.filter.processFilter(thumbnail);
        }
        return items;
    }
}
