/*
 * Click handler for one font button of the caption dialog. It works through the
 * TextButtonListener's activity, loading the RecordaScript face from assets and putting it on the
 * caption editor.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

 class FontButton9Listener implements View.OnClickListener {
   /**
    * Link to the owner, used only to reach its activity and its assets.
    */
   final TextButtonListener parent;
   
    FontButton9Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	   @Override
       public void onClick(View view) {
	   // The font is applied only once caption text exists. The typeface is saved in the shared
	   // captionTypeface field, then set on captionEdit.
	   if(parent.activity.typedCaption !=null) {
		   parent.activity.captionTypeface= Typeface.createFromAsset(parent.activity.getAssets(), "fonts/RecordaScript_Personal_Use_Only.ttf");
		   parent.activity.captionEdit.setTypeface(parent.activity.captionTypeface);
	   }
       else{
		   Toast.makeText(parent.activity.getApplicationContext(),"Please enter the text", Toast.LENGTH_LONG).show();
	   }
   }
}
