/*
 * Applies a bundled font to the caption: when the caption watcher has recorded text, the typeface
 * is loaded from the app's assets and set on captionEdit.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

 class FontButton10Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    FontButton10Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	   @Override
       public void onClick(View view) {
	   // Without caption text the font is not loaded and a toast asks for text. Otherwise the
	   // typeface is stored, then applied.
	   if(parent.activity.typedCaption !=null) {
		   // A new Typeface is created on every tap and overwrites captionTypeface, so the last
		   // font button pressed wins.
		   parent.activity.captionTypeface= Typeface.createFromAsset(parent.activity.getAssets(), "fonts/KBZipaDeeDooDah.ttf");
		   parent.activity.captionEdit.setTypeface(parent.activity.captionTypeface);
	   }
       else{
		   Toast.makeText(parent.activity.getApplicationContext(),"Please enter the text", Toast.LENGTH_LONG).show();
	   }
   }
}
