/*
 * Loads one bundled font from the app's assets and sets it on captionEdit, but only after the
 * caption watcher has stored some text in typedCaption.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

 class FontButton11Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    FontButton11Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	   @Override
       public void onClick(View view) {
	   // The font applies only once caption text exists; otherwise only a toast shows. The
	   // typeface is kept in captionTypeface and set on captionEdit.
	   if(parent.activity.typedCaption !=null) {
		   // The asset must exist at this path, since createFromAsset throws for a missing file
		   // and the exception reaches the caller.
		   parent.activity.captionTypeface= Typeface.createFromAsset(parent.activity.getAssets(), "fonts/CookieMonster.ttf");
		   parent.activity.captionEdit.setTypeface(parent.activity.captionTypeface);
	   }
       else{
		   Toast.makeText(parent.activity.getApplicationContext(),"Please enter the text", Toast.LENGTH_LONG).show();
	   }
   }
}
