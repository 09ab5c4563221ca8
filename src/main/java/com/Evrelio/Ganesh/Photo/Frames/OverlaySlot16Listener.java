/*
 * Makes overlay 16 the activity's current selection and reveals its controls. Later edits through
 * selectedOverlayIndex then target itemViews[16], so the static array needs an item there.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.view.View;

 class OverlaySlot16Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    OverlaySlot16Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

@Override
   public void onClick(View view) {
       // Stores 16 in the shared index, then reads it back to show that item's controls.
       parent.activity.selectedOverlayIndex=16;
	  MainActivity.itemViews[parent.activity.selectedOverlayIndex].setControlItemsHidden(false);
   }
}
