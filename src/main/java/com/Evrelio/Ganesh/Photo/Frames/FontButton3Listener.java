/*
 * With text present, stores the loaded font in captionTypeface and sets it on captionEdit;
 * otherwise it shows a toast.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

 class FontButton3Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    FontButton3Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	   @Override
       public void onClick(View view) {
        // The font is loaded only when caption text exists. The asset path with spaces must match
        // the bundled file name character for character.
        if (parent.activity.typedCaption != null) {
            parent.activity.captionTypeface = Typeface.createFromAsset(parent.activity.getAssets(), "fonts/DK Crayon Crumble.ttf");
            parent.activity.captionEdit.setTypeface(parent.activity.captionTypeface);
        }
        else{
            // An empty field leaves both captionTypeface and the on-screen font as they were.
            Toast.makeText(parent.activity.getApplicationContext(),"Please enter the text", Toast.LENGTH_LONG).show();
        }
    }
}
