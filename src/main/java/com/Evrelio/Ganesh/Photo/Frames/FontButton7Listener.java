/*
 * Click handler for one font button of the caption dialog. It reaches the activity through the
 * TextButtonListener it was built with, loads a script face from the app's assets and makes it the
 * caption's shared typeface.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

 class FontButton7Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    FontButton7Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	   @Override
       public void onClick(View view) {
	   // The font applies only when caption text exists; otherwise a toast asks for text. The
	   // typeface is stored in captionTypeface before being applied.
	   if(parent.activity.typedCaption!=null) {
		   // A new Typeface is created from the asset on every click.
		   parent.activity.captionTypeface= Typeface.createFromAsset(parent.activity.getAssets(), "fonts/RemachineScript_PERSONAL_USE_ONLY.ttf");
		   parent.activity.captionEdit.setTypeface(parent.activity.captionTypeface);
	   }
       else{
		   Toast.makeText(parent.activity.getApplicationContext(),"Please enter the text", Toast.LENGTH_LONG).show();
	   }
   }
}
