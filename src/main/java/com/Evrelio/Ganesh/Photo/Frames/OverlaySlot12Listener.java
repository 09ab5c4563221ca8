/*
 * Makes overlay 12 the activity's current selection and reveals its controls. Later edits through
 * selectedOverlayIndex then target itemViews[12], so the static array needs an item there.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.view.View;

 class OverlaySlot12Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    OverlaySlot12Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

@Override
   public void onClick(View view) {
       // Stores 12 in the shared index, then reads it back to show that item's controls.
       parent.activity.selectedOverlayIndex=12;
	  MainActivity.itemViews[parent.activity.selectedOverlayIndex].setControlItemsHidden(false);
   }
}
