package com.Evrelio.Ganesh.Photo.Frames;

import android.view.View;

 class MainActivity$21$27 implements View.OnClickListener {
   final MainActivity$21 parent;
   
    MainActivity$21$27(MainActivity$21 main21) {
    	parent=main21;
	}

@Override
   public void onClick(View view) {
       // Stores 7 in the shared index, then reads it back to show that item's controls.
       parent.activity.spareIndex1=7;
	  MainActivity.itemViews[parent.activity.spareIndex1].setControlItemsHidden(false);
   }
}
