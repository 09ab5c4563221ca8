/*
 * Brings up the keyboard for captionEdit on the parent's activity: the field takes focus first,
 * then the input method service is asked to show soft input for it.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

 /**
  * A tap on the caption field focuses it and brings up the keyboard.
  */
 class CaptionClickListener implements View.OnClickListener {
   final TextButtonListener parent;
   
    CaptionClickListener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	@Override
    public void onClick(View view) {
        parent.activity.captionEdit.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) parent.activity.getSystemService(Service.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT lets the system decline the request.
        inputMethodManager.showSoftInput(parent.activity.captionEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
