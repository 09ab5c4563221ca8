package com.Evrelio.Ganesh.Photo.Frames;

 /**
  * Once the colour bar is laid out, the caption takes the bar's first colour.
  */
 class MainActivity$21$1 implements ColorSeekBar.OnInitDoneListener {
   final MainActivity$21 parent;
   
    MainActivity$21$1(MainActivity$21 main21) {
    	parent=main21;
	}

	@Override
    public void done() {
        parent.activity.captionEdit.setTextColor(parent.activity.colorSeekBar.getColor());
    }
}
