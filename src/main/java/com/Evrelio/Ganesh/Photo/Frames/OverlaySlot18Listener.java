/*
 * Makes overlay 18 the activity's current selection and reveals its controls. Later edits through
 * selectedOverlayIndex then target itemViews[18], so the static array needs an item there.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.view.View;

 class OverlaySlot18Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    OverlaySlot18Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

@Override
   public void onClick(View view) {
       // Stores 18 in the shared index, then reads it back to show that item's controls.
       parent.activity.selectedOverlayIndex=18;
	  MainActivity.itemViews[parent.activity.selectedOverlayIndex].setControlItemsHidden(false);
   }
}
