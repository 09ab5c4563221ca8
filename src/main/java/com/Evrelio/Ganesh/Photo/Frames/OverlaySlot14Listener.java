/*
 * Makes overlay 14 the activity's current selection and reveals its controls. Later edits through
 * selectedOverlayIndex then target itemViews[14], so the static array needs an item there.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.view.View;

 class OverlaySlot14Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    OverlaySlot14Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

@Override
   public void onClick(View view) {
       // Stores 14 in the shared index, then reads it back to show that item's controls.
       parent.activity.selectedOverlayIndex=14;
	  MainActivity.itemViews[parent.activity.selectedOverlayIndex].setControlItemsHidden(false);
   }
}
