package com.Evrelio.Ganesh.Photo.Frames;

import android.app.Dialog;
import android.view.View;

 /**
  * Cancel: closes the caption dialog and places nothing.
  */
 class MainActivity$21$18 implements View.OnClickListener {
   final MainActivity$21 parent;
   final Dialog dialog;
   
    MainActivity$21$18(MainActivity$21 main21, Dialog dialog1) {
    	parent=main21;
    	dialog=dialog1;
	}

	@Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
