/*
 * Makes overlay 4 the activity's current selection and reveals its controls. Later edits through
 * selectedOverlayIndex then target itemViews[4], so the static array needs an item there.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.view.View;

 class OverlaySlot4Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    OverlaySlot4Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

@Override
   public void onClick(View view) {
       // Stores 4 in the shared index, then reads it back to show that item's controls.
       parent.activity.selectedOverlayIndex=4;
	  MainActivity.itemViews[parent.activity.selectedOverlayIndex].setControlItemsHidden(false);
   }
}
