package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

 class MainActivity$21$9 implements View.OnClickListener {
   final MainActivity$21 parent;
   
    MainActivity$21$9(MainActivity$21 main21) {
    	parent=main21;
	}

	   @Override
       public void onClick(View view) {
	   // The font applies only once caption text exists; otherwise only a toast shows. The
	   // typeface is kept in spareTypeface and set on captionEdit.
	   if(parent.activity.spareText !=null) {
		   parent.activity.spareTypeface= Typeface.createFromAsset(parent.activity.getAssets(), "fonts/CookieMonster.ttf");
		   parent.activity.captionEdit.setTypeface(parent.activity.spareTypeface);
	   }
       else{
		   Toast.makeText(parent.activity.getApplicationContext(),"Please enter the text", Toast.LENGTH_LONG).show();
	   }
   }
}
