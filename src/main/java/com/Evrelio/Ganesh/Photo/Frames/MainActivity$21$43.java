package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

 class MainActivity$21$43 implements View.OnClickListener {
   final MainActivity$21 parent;
   
    MainActivity$21$43(MainActivity$21 main21) {
    	parent=main21;
	}

	   @Override
       public void onClick(View view) {
	   // The font applies only once caption text exists; otherwise a toast asks for it. The asset
	   // path must match the bundled file exactly, spaces included.
	   if(parent.activity.spareText !=null) {
		   parent.activity.spareTypeface=Typeface.createFromAsset(parent.activity.getAssets(), "fonts/Boulevard Saint Denis Light.ttf");
		   parent.activity.captionEdit.setTypeface(parent.activity.spareTypeface);
	   }
       else{
		   Toast.makeText(parent.activity.getApplicationContext(),"Please enter the text", Toast.LENGTH_LONG).show();
	   }
   }
}
