/*
 * Runs when the colour bar first gets a real size and copies its current colour, alpha included,
 * into captionEdit before any touch.
 */
package com.Evrelio.Ganesh.Photo.Frames;

 /**
  * Once the colour bar is laid out, the caption takes the bar's first colour.
  */
 class CaptionColorInitListener implements ColorSeekBar.OnInitDoneListener {
   final TextButtonListener parent;
   
    CaptionColorInitListener(TextButtonListener textButtonListener) {
    	parent=textButtonListener;
	}

	@Override
    public void done() {
        parent.activity.captionEdit.setTextColor(parent.activity.colorSeekBar.getColor());
    }
}
