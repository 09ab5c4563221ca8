/*
 * Shows a caption bitmap as a drawable on a StickerView, so captions reuse the sticker's touch and
 * handle logic. setText replaces whatever image the view currently shows.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A caption slot on the editor canvas. It shows a rendered caption bitmap with the same move,
 * scale, rotate and delete handles as a sticker. A tap on the caption without a drag performs a
 * click, so the slot's click listener runs.
 */
public class OverlayItem extends StickerView {

    public OverlayItem(Context context) {
        super(context);
    }

    /** Shows the caption bitmap, or nothing when it is null. */
    public void setText(Bitmap bitmap) {
        // Each call wraps the bitmap in a new BitmapDrawable tied to this view's resources.
        setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }
}
