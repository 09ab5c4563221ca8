/*
 * Switches the text tools between two panels: one layout is hidden and the other shown. btn is
 * marked red as the active tab and btn1 is set to black_up, and a toast asks for text when none
 * has been typed. The same class can serve either tab, depending on the arguments.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

 /**
  * Same tab switch as the font tab, with the layouts and buttons passed in swapped roles. Any
  * exception is only printed, so a failure midway leaves the panels partly switched.
  */
 class ColorTabListener implements View.OnClickListener {
    final TextButtonListener parent;
	final RelativeLayout hideLayout;
	final RelativeLayout showLayout;
	final Button btn;
	final Button btn1;
   
   
    /**
     * The argument order decides which tab this listener activates: the layout to hide, the layout
     * to show, the button to highlight, then the button to dim.
     */
    ColorTabListener(TextButtonListener textButtonListener, RelativeLayout hideLayout1,
			RelativeLayout showLayout1, Button btn2, Button btn3) {
    	
    	parent=textButtonListener;
    	hideLayout=hideLayout1;
    	showLayout=showLayout1;
    	btn=btn2;
    	btn1=btn3;
	}

	@Override
    public void onClick(View view) {
        try {
            hideLayout.setVisibility(View.GONE);
            showLayout.setVisibility(View.VISIBLE);
            btn.setTextColor(parent.activity.getResources().getColor(R.color.red));
            btn1.setTextColor(parent.activity.getResources().getColor(R.color.black_up));
            // The panels switch whether or not text exists. When typedCaption is null the toast only
            // asks for text and blocks nothing.
            if (parent.activity.typedCaption == null) {
                Toast.makeText(parent.activity.getApplicationContext(), "Please Enter Text", Toast.LENGTH_LONG).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
