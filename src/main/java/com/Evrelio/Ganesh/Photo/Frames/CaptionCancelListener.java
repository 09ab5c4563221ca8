/*
 * Dismisses the dialog handed in at construction when cancel is tapped; typedCaption, the caption
 * field and every overlay slot keep their current state.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.app.Dialog;
import android.view.View;

 /**
  * Cancel: closes the caption dialog and places nothing.
  */
 class CaptionCancelListener implements View.OnClickListener {
   final TextButtonListener parent;
   final Dialog dialog;
   
    CaptionCancelListener(TextButtonListener textButtonListener, Dialog dialog1) {
    	parent=textButtonListener;
    	dialog=dialog1;
	}

	@Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
