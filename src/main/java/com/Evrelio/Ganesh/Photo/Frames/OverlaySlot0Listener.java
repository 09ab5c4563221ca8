/*
 * Makes overlay 0 the activity's current selection and reveals its controls. Later edits through
 * selectedOverlayIndex then target itemViews[0], so the static array needs an item there.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.view.View;

 class OverlaySlot0Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    OverlaySlot0Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

@Override
   public void onClick(View view) {
       // Stores 0 in the shared index, then reads it back to show that item's controls.
       parent.activity.selectedOverlayIndex=0;
	  MainActivity.itemViews[parent.activity.selectedOverlayIndex].setControlItemsHidden(false);
   }
}
