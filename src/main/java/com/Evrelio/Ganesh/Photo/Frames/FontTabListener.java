/*
 * On a click, swaps which of two caption-dialog panels is visible and recolours two buttons to
 * mark the active one. All four views are fixed at construction, and the TextButtonListener is
 * kept only to reach the activity's resources.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

 /**
  * Tab switch for the caption dialog. It hides one panel, shows the other, turns the pressed
  * button red and the other black_up. The constructor fixes which layout and button plays each
  * role.
  */
 class FontTabListener implements View.OnClickListener {
    final TextButtonListener parent;
	final RelativeLayout hideLayout;
	final RelativeLayout showLayout;
	/**
	 * The button passed as btn2 turns red on every click, and the one passed as btn3 turns
	 * black_up.
	 */
	final Button btn;
	final Button btn1;
   
   
    FontTabListener(TextButtonListener textButtonListener, RelativeLayout hideLayout1,
			RelativeLayout showLayout1, Button btn2, Button btn3) {
    	
    	parent=textButtonListener;
    	hideLayout=hideLayout1;
    	showLayout=showLayout1;
    	btn=btn2;
    	btn1=btn3;
	}

	@Override
    public void onClick(View view) {
        // Repeated clicks reapply the same state, so the handler can run any number of times.
        hideLayout.setVisibility(View.GONE);
        showLayout.setVisibility(View.VISIBLE);
        btn.setTextColor(parent.activity.getResources().getColor(R.color.red));
       btn1.setTextColor(parent.activity.getResources().getColor(R.color.black_up));
    }
}
