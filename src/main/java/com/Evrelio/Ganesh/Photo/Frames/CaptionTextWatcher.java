/*
 * Mirrors captionEdit into the activity's typedCaption after every edit, storing null rather than
 * an empty string. The other two callbacks stay empty because only the final text is needed.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.text.Editable;
import android.text.TextWatcher;

 /**
  * Keeps typedCaption equal to the typed caption, and null while the field is empty, so the font
  * buttons and the colour tab can tell whether there is text.
  */
 class CaptionTextWatcher implements TextWatcher {
   final TextButtonListener parent;
   
    CaptionTextWatcher(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

	@Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

	@Override
    public void afterTextChanged(Editable s) {
        // Deleting the last character gives length 0, so typedCaption turns null.
        parent.activity.typedCaption = s.length() > 0 ? s.toString() : null;
    }
}
