/*
 * Makes overlay 13 the activity's current selection and reveals its controls. Later edits through
 * selectedOverlayIndex then target itemViews[13], so the static array needs an item there.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.view.View;

 class OverlaySlot13Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    OverlaySlot13Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

@Override
   public void onClick(View view) {
       // Stores 13 in the shared index, then reads it back to show that item's controls.
       parent.activity.selectedOverlayIndex=13;
	  MainActivity.itemViews[parent.activity.selectedOverlayIndex].setControlItemsHidden(false);
   }
}
