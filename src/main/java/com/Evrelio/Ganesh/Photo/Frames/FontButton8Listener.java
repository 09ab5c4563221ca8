/*
 * Click handler for one font button of the caption dialog. It works through the
 * TextButtonListener's activity, loading the GreatVibes face from assets into the shared caption
 * typeface and the caption editor.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

 class FontButton8Listener implements View.OnClickListener {
   /**
    * Link to the owner, used only to reach its activity.
    */
   final TextButtonListener parent;
   
    FontButton8Listener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	   @Override
       public void onClick(View view) {
	   // Without caption text only the toast appears. Note the .otf extension: the asset path must
	   // match the bundled file exactly.
	   if(parent.activity.typedCaption!=null) {
		   parent.activity.captionTypeface= Typeface.createFromAsset(parent.activity.getAssets(), "fonts/GreatVibes-Regular.otf");
		   parent.activity.captionEdit.setTypeface(parent.activity.captionTypeface);
	   }
       else{
		   Toast.makeText(parent.activity.getApplicationContext(),"Please enter the text", Toast.LENGTH_LONG).show();
	   }
   }
}
