/*
 * Makes overlay 3 the activity's current selection and reveals its controls. Later edits through
 * selectedOverlayIndex then target itemViews[3], so the static array needs an item there.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.view.View;

 class OverlaySlot3Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    OverlaySlot3Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

@Override
   public void onClick(View view) {
       // Stores 3 in the shared index, then reads it back to show that item's controls.
       parent.activity.selectedOverlayIndex=3;
	  MainActivity.itemViews[parent.activity.selectedOverlayIndex].setControlItemsHidden(false);
   }
}
