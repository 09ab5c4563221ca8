/*
 * Turns the typed caption into an overlay image. On save it scans the static
 * MainActivity.itemViews array for the first slot whose visibility is GONE. It snapshots
 * captionEdit into an ARGB bitmap and shows it in that slot with its handles hidden. It then
 * attaches that slot's own click listener from the parent and records the slot index in
 * selectedOverlayIndex. When text exists, the dialog is dismissed whether or not a free slot was
 * found; if every slot is visible, nothing is placed.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

 /**
  * Save: draws the caption into a bitmap and places it in the first free overlay slot, one that
  * is still hidden. The slot gets its own listener, which shows its handles when it is tapped.
  */
 class CaptionSaveListener implements View.OnClickListener {
   final TextButtonListener parent;
   final Dialog dialog;
   
    CaptionSaveListener(TextButtonListener textButtonListener, Dialog dialog1) {
    	parent=textButtonListener;
    	dialog=dialog1;
	}

	@Override
    public void onClick(View view) {
        MainActivity activity = parent.activity;
        // An empty caption adds nothing and leaves the dialog open.
        if (activity.captionEdit.getText().toString().equals("")) {
            return;
        }
        // Listener i belongs to itemViews[i]. The array holds 20 entries, so itemViews must have
        // at most 20 slots, or slotListeners[i] throws for a higher index.
        View.OnClickListener[] slotListeners = {parent.overlaySlot0Listener, parent.overlaySlot1Listener, parent.overlaySlot2Listener,
                parent.overlaySlot3Listener, parent.overlaySlot4Listener, parent.overlaySlot5Listener, parent.overlaySlot6Listener, parent.overlaySlot7Listener,
                parent.overlaySlot8Listener, parent.overlaySlot9Listener, parent.overlaySlot10Listener, parent.overlaySlot11Listener, parent.overlaySlot12Listener,
                parent.overlaySlot13Listener, parent.overlaySlot14Listener, parent.overlaySlot15Listener, parent.overlaySlot16Listener, parent.overlaySlot17Listener,
                parent.overlaySlot18Listener, parent.overlaySlot19Listener};
        for (int i = 0; i < MainActivity.itemViews.length; i++) {
            OverlayItem slot = MainActivity.itemViews[i];
            if (slot.getVisibility() == View.GONE) {
                // As in the inline dialog, the box background is left out so the caption has a
                // transparent backdrop.
                Drawable background = activity.captionEdit.getBackground();
                activity.captionEdit.setBackgroundColor(Color.TRANSPARENT);
                // The bitmap takes captionEdit's current on-screen size. createBitmap throws for a
                // zero width or height, so the field must already be laid out.
                Bitmap result = Bitmap.createBitmap(activity.captionEdit.getWidth(), activity.captionEdit.getHeight(), Bitmap.Config.ARGB_8888);
                activity.captionEdit.draw(new Canvas(result));
                // The original background is put back right after drawing, so the field on screen
                // looks unchanged.
                activity.captionEdit.setBackground(background);

                slot.setText(result);
                slot.setControlItemsHidden(true);
                slot.setOnClickListener(slotListeners[i]);
                slot.setVisibility(View.VISIBLE);
                activity.selectedOverlayIndex = i;
                break;
            }
        }
        dialog.dismiss();
    }
}
