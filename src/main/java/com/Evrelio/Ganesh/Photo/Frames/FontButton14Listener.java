/*
 * With text typed, reads the font file from the assets folder, stores it on the activity and
 * applies it to captionEdit; without text, a long toast appears instead.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

 class FontButton14Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    FontButton14Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	   @Override
       public void onClick(View view) {
	   if(parent.activity.typedCaption!=null) {
		   // The path is relative to the assets root.
		   parent.activity.captionTypeface= Typeface.createFromAsset(parent.activity.getAssets(), "fonts/LiberationSansNarrow-Regular.ttf");
		   parent.activity.captionEdit.setTypeface(parent.activity.captionTypeface);
	   }
       else{
		   Toast.makeText(parent.activity.getApplicationContext(),"Please enter the text", Toast.LENGTH_LONG).show();
	   }
   }
}
