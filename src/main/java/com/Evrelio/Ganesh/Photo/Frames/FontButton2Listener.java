/*
 * Loads one bundled font into captionEdit when the caption watcher has seen text, using the same
 * shared captionTypeface field that every font button overwrites.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

 class FontButton2Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    FontButton2Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	   @Override
       public void onClick(View view) {
        // Without caption text only the toast shows. The typeface goes into the shared
        // captionTypeface field first, and the asset name must match exactly, including spaces.
        if(parent.activity.typedCaption != null){
            parent.activity.captionTypeface= Typeface.createFromAsset(parent.activity.getAssets(),"fonts/Better get ready.ttf");
            parent.activity.captionEdit.setTypeface(parent.activity.captionTypeface);
        }
       else{
            // Nothing else changes on this path; captionTypeface keeps whatever font was chosen
            // last.
            Toast.makeText(parent.activity.getApplicationContext(),"Please enter the text", Toast.LENGTH_LONG).show();
       }
   }
}
