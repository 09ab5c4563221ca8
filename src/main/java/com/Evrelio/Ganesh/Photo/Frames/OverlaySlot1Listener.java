package com.Evrelio.Ganesh.Photo.Frames;

import android.view.View;

 class OverlaySlot1Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    OverlaySlot1Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

@Override
   public void onClick(View view) {
       // Stores 1 in the shared index, then reads it back to show that item's controls.
       parent.activity.spareIndex1=1;
	  MainActivity.itemViews[parent.activity.spareIndex1].setControlItemsHidden(false);
   }
}
