/*
 * Sets captionEdit to one bundled font on tap and keeps the loaded Typeface in the activity's
 * captionTypeface, so later code can reuse the chosen font.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

 class FontButton1Listener implements View.OnClickListener {
   final TextButtonListener parent;
   
    FontButton1Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	   @Override
       public void onClick(View view) {
	   // The font applies only once caption text exists; otherwise a toast asks for it. The asset
	   // path must match the bundled file exactly, spaces included.
	   if(parent.activity.typedCaption !=null) {
		   // A fresh Typeface replaces any earlier one in captionTypeface on each tap.
		   parent.activity.captionTypeface=Typeface.createFromAsset(parent.activity.getAssets(), "fonts/Boulevard Saint Denis Light.ttf");
		   parent.activity.captionEdit.setTypeface(parent.activity.captionTypeface);
	   }
       else{
		   // The toast uses the application context, so it does not depend on the dialog's window.
		   Toast.makeText(parent.activity.getApplicationContext(),"Please enter the text", Toast.LENGTH_LONG).show();
	   }
   }
}
