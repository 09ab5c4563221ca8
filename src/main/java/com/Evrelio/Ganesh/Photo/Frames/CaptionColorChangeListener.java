/*
 * Feeds every touch change on the colour bar into captionEdit's text colour, using the combined
 * ARGB value and ignoring the two bar positions also passed.
 */
package com.Evrelio.Ganesh.Photo.Frames;

 /**
  * The caption follows the colour picked on the bar, alpha included.
  */
 class CaptionColorChangeListener implements ColorSeekBar.OnColorChangeListener {
   final TextButtonListener parent;
   
    CaptionColorChangeListener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	@Override
    public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
        parent.activity.captionEdit.setTextColor(color);
    }
}
