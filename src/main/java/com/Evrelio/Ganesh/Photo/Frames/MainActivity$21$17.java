package com.Evrelio.Ganesh.Photo.Frames;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

 /**
  * Save: draws the caption into a bitmap and places it in the first free overlay slot, one that
  * is still hidden. The slot gets its own listener, which shows its handles when it is tapped.
  */
 class MainActivity$21$17 implements View.OnClickListener {
   final MainActivity$21 parent;
   final Dialog dialog;
   
    MainActivity$21$17(MainActivity$21 main21, Dialog dialog1) {
    	parent=main21;
    	dialog=dialog1;
	}

	@Override
    public void onClick(View view) {
        MainActivity activity = parent.activity;
        // An empty caption adds nothing and leaves the dialog open.
        if (activity.captionEdit.getText().toString().equals("")) {
            return;
        }
        View.OnClickListener[] slotListeners = {parent.listener19, parent.listener20, parent.listener21,
                parent.listener22, parent.listener24, parent.listener25, parent.listener26, parent.listener27,
                parent.listener28, parent.listener29, parent.listener30, parent.listener31, parent.listener32,
                parent.listener33, parent.listener35, parent.listener36, parent.listener37, parent.listener38,
                parent.listener39, parent.listener40};
        for (int i = 0; i < MainActivity.itemViews.length; i++) {
            OverlayItem slot = MainActivity.itemViews[i];
            if (slot.getVisibility() == View.GONE) {
                // As in the inline dialog, the box background is left out so the caption has a
                // transparent backdrop.
                Drawable background = activity.captionEdit.getBackground();
                activity.captionEdit.setBackgroundColor(Color.TRANSPARENT);
                Bitmap result = Bitmap.createBitmap(activity.captionEdit.getWidth(), activity.captionEdit.getHeight(), Bitmap.Config.ARGB_8888);
                activity.captionEdit.draw(new Canvas(result));
                activity.captionEdit.setBackground(background);

                slot.setText(result);
                slot.setControlItemsHidden(true);
                slot.setOnClickListener(slotListeners[i]);
                slot.setVisibility(View.VISIBLE);
                activity.spareIndex1 = i;
                break;
            }
        }
        dialog.dismiss();
    }
}
