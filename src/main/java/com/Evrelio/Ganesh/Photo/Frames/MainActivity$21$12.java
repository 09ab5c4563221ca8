package com.Evrelio.Ganesh.Photo.Frames;

 /**
  * The caption follows the colour picked on the bar, alpha included.
  */
 class MainActivity$21$12 implements ColorSeekBar.OnColorChangeListener {
   final MainActivity$21 parent;
   
    MainActivity$21$12(MainActivity$21 main21) {
    	parent=main21;
	}

	@Override
    public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
        parent.activity.captionEdit.setTextColor(color);
    }
}
