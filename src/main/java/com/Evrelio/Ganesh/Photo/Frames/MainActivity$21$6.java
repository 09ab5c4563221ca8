package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

 class MainActivity$21$6 implements View.OnClickListener {
   final MainActivity$21 parent;
   
    MainActivity$21$6(MainActivity$21 main21) {
    	parent=main21;
	}

	   @Override
       public void onClick(View view) {
	   // Without caption text only the toast appears. Note the .otf extension: the asset path must
	   // match the bundled file exactly.
	   if(parent.activity.spareText!=null) {
		   parent.activity.spareTypeface= Typeface.createFromAsset(parent.activity.getAssets(), "fonts/GreatVibes-Regular.otf");
		   parent.activity.captionEdit.setTypeface(parent.activity.spareTypeface);
	   }
       else{
		   Toast.makeText(parent.activity.getApplicationContext(),"Please enter the text", Toast.LENGTH_LONG).show();
	   }
   }
}
