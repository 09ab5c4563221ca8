/*
 * Handles the text toolbar button. The constructor builds twenty overlay slot listeners that all
 * hold this handler. Each onClick first logs an analytics event and then, only when
 * MainActivity.selectedBitmap is set, resets the toolbar, closes open panels and builds a fresh
 * caption dialog. The dialog's caption field, colour bar and font buttons are stored in
 * MainActivity fields. The listeners attached to those views receive this handler, so the
 * activity's fields always point at the latest dialog.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

 /**
  * Text button handler. With an image selected it closes other panels, resets the toolbar icons
  * and opens the caption dialog with font and colour controls. Otherwise it shows a toast.
  */
 class TextButtonListener implements View.OnClickListener
{
 
 /**
  * The activity whose views and fields this handler and the listeners it creates work on. It is
  * set before any of them are built.
  */
 final MainActivity activity;
 
 /**
  * Twenty listeners, one per overlay slot number, built once in the constructor and kept for the
  * handler's lifetime.
  */
 View.OnClickListener overlaySlot0Listener,overlaySlot1Listener,overlaySlot2Listener,overlaySlot3Listener,overlaySlot4Listener,overlaySlot5Listener,overlaySlot6Listener,overlaySlot7Listener
	 ,overlaySlot8Listener,overlaySlot9Listener,overlaySlot10Listener,overlaySlot11Listener,overlaySlot12Listener,overlaySlot13Listener,overlaySlot14Listener,overlaySlot15Listener,overlaySlot16Listener,overlaySlot17Listener,overlaySlot18Listener
	 ,overlaySlot19Listener;
 
 /**
  * The overlay slot listeners are built once per handler. The caption field's click and text
  * listeners are not among them, because onClick attaches fresh ones to each new caption field.
  */
 TextButtonListener(MainActivity activity1) { 
	
	// The assignment comes first because every listener below receives this handler.
	activity=activity1;
	
	    
	        overlaySlot0Listener= new OverlaySlot0Listener(this);
	        overlaySlot1Listener= new OverlaySlot1Listener(this);
	
	        overlaySlot2Listener= new OverlaySlot2Listener(this);
	        overlaySlot3Listener= new OverlaySlot3Listener(this);
	
	        overlaySlot4Listener= new OverlaySlot4Listener(this);
	        overlaySlot5Listener= new OverlaySlot5Listener(this);
	
	        overlaySlot6Listener= new OverlaySlot6Listener(this);
			overlaySlot7Listener= new OverlaySlot7Listener(this);
			
	        overlaySlot8Listener= new OverlaySlot8Listener(this);
			overlaySlot9Listener= new OverlaySlot9Listener(this);
			
			overlaySlot10Listener= new OverlaySlot10Listener(this);
				overlaySlot11Listener= new OverlaySlot11Listener(this);
			
			overlaySlot12Listener= new OverlaySlot12Listener(this);
				overlaySlot13Listener= new OverlaySlot13Listener(this);
			
				overlaySlot14Listener=  new OverlaySlot14Listener(this);
				overlaySlot15Listener=  new OverlaySlot15Listener(this);
				overlaySlot16Listener=  new OverlaySlot16Listener(this);
				overlaySlot17Listener=  new OverlaySlot17Listener(this);
				overlaySlot18Listener=  new OverlaySlot18Listener(this);
				overlaySlot19Listener=  new OverlaySlot19Listener(this);
				
	}
@Override
public void onClick(View view) {
	
	// Runs on every tap, before the image check, so taps with no image selected are included too.
	Bundle param=new Bundle();
    // A single fixed string parameter goes with every text-button event.
    param.putString("Main_NYPF","Main_NYPF");
     activity.analytics.logEvent("NYPF_STText_Btn", param);

    // Everything below needs a selected image. Without one, only the toast runs.
    if(MainActivity.selectedBitmap!=null) {

        // Every toolbar button's background is set on each tap, whichever one was active before.
        activity.loadFrames.setBackgroundResource(R.drawable.frames1);
        activity.loadEffects.setBackgroundResource(R.drawable.effects);
        activity.gifBtn.setBackgroundResource(R.drawable.fireworks);
        activity.stickerBtn.setBackgroundResource(R.drawable.stickers);
        activity.textBtn.setBackgroundResource(R.drawable.text1);
        activity.galleryBtn.setBackgroundResource(R.drawable.adimage);

        // Closes any open panel so only the dialog remains in use. An exception here is printed
        // and the dialog still opens.
        try {
            if (activity.textPanelVisible) {
                activity.textPanelVisible = false;
            }
            // Each open panel has its view set to GONE and its flag cleared together, so the flags
            // keep matching what is on screen for later toggles.
            if (activity.effectsPanelVisible) {
                activity.effectsRecycler.setVisibility(View.GONE);
                activity.effectsPanelVisible = false;
            }
            if (activity.popupVisible) {
                activity.popupScroll.setVisibility(View.GONE);
                activity.popupVisible = false;
            }
            if (activity.stickersVisible) {
                activity.stickersRecycler.setVisibility(View.GONE);
                activity.stickersVisible = false;
            }
            if (activity.gifPanelVisible) {
                activity.gifScroll.setVisibility(View.GONE);
                activity.gifPanelVisible = false;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // A new dialog is built on each tap. captionEdit, colorSeekBar and the font buttons on
        // the activity are therefore replaced with this dialog's views every time.
        final Dialog customDialog = new Dialog(activity);
        // requestWindowFeature has to run before setContentView; Android throws once content has
        // been added.
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       customDialog.setContentView(R.layout.textlayout);
        // Outside touches do not dismiss the dialog, but cancelable keeps its default, so the back
        // key can still close it.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setTitle("Custom Dialog");
		     	
	    // Set up the dialog caption edit text and color seekbar.
		 activity.captionEdit = customDialog.findViewById(R.id.editText);
		// The two panel layouts are handed to the font and colour tab listeners below, which
		// switch between them.
		RelativeLayout fontsLayout = customDialog.findViewById(R.id.font_layout);
		RelativeLayout colorLayout = customDialog.findViewById(R.id.color_layout);
		activity.colorSeekBar = customDialog.findViewById(R.id.colorSlider);
        activity.colorSeekBar.setColorSeeds(R.array.text_colors);
        activity.colorSeekBar.setShowAlphaBar(true);
      activity.colorSeekBar.setMaxPosition(100);
       activity.colorSeekBar.setShowAlphaBar(true);
       activity.colorSeekBar.setThumbHeight(15.0F);
        // Both colour listeners receive this handler. The colour the bar reports is applied to the
        // caption text, as the editor test checks by comparing getCurrentTextColor with
        // bar.getColor.
        activity.colorSeekBar.setOnInitDoneListener(new CaptionColorInitListener(this));
        activity.colorSeekBar.setOnColorChangeListener(new CaptionColorChangeListener(this));
		Button colorBtn = customDialog.findViewById(R.id.color_btn);
		// All seventeen font buttons are looked up now, because each one gets its listener once
		// the dialog is shown.
		activity.fontButton1	=customDialog.findViewById(R.id.f1);
			activity.fontButton2	=customDialog.findViewById(R.id.f2);
				activity.fontButton3	=customDialog.findViewById(R.id.f3);
			activity.fontButton4	=customDialog.findViewById(R.id.f4);
			activity.fontButton5	=customDialog.findViewById(R.id.f5);
				activity.fontButton6	=customDialog.findViewById(R.id.f6);
			activity.fontButton7	=customDialog.findViewById(R.id.f7);
				activity.fontButton8	=customDialog.findViewById(R.id.f8);
			activity.fontButton9	=customDialog.findViewById(R.id.f9);
				activity.fontButton10	=customDialog.findViewById(R.id.f10);
			activity.fontButton11	=customDialog.findViewById(R.id.f11);
				activity.fontButton12	=customDialog.findViewById(R.id.f12);
			activity.fontButton13	=customDialog.findViewById(R.id.f13);
				activity.fontButton14	=customDialog.findViewById(R.id.f14);
			activity.fontButton15	=customDialog.findViewById(R.id.f15);
			activity.fontButton16	=customDialog.findViewById(R.id.f16);
				activity.fontButton17	=customDialog.findViewById(R.id.f17);
		
		final Button saveBtn = customDialog.findViewById(R.id.save);
		final Button cancelBtn = customDialog.findViewById(R.id.cancel);
		final Button fontBtn = customDialog.findViewById(R.id.font);
		// Showing the dialog before attaching listeners works because no input reaches these views
		// until this click handler returns.
		customDialog.show();
		// The caption field is new with each dialog, so its click and text listeners are created
		// here rather than in the constructor.
		activity.captionEdit.setOnClickListener(new CaptionClickListener(this));
		
		// The text watcher keeps the activity's copy of the caption current; the editor test reads
		// typedCaption right after setText.
		activity.captionEdit.addTextChangedListener(new CaptionTextWatcher(this));
			// The font and colour tabs get the same two layouts and buttons in swapped roles. Each
			// one shows its own panel and highlights its own button.
			fontBtn.setOnClickListener(new FontTabListener(this,colorLayout,fontsLayout,fontBtn,colorBtn));
			colorBtn.setOnClickListener(new ColorTabListener(this,fontsLayout,colorLayout,colorBtn,fontBtn));
			
	// Buttons f1 to f17 each get a listener that applies one font.
	activity.fontButton1.setOnClickListener(new FontButton1Listener(this));
	activity.fontButton2.setOnClickListener(new FontButton2Listener(this));
	activity.fontButton3.setOnClickListener(new FontButton3Listener(this));
	activity.fontButton4.setOnClickListener(new FontButton4Listener(this));
	activity.fontButton5.setOnClickListener(new FontButton5Listener(this));
	activity.fontButton6.setOnClickListener(new FontButton6Listener(this));
	activity.fontButton7.setOnClickListener(new FontButton7Listener(this));
	activity.fontButton8.setOnClickListener(new FontButton8Listener(this));
	activity.fontButton9.setOnClickListener(new FontButton9Listener(this));
	activity.fontButton10.setOnClickListener(new FontButton10Listener(this));
	activity.fontButton11.setOnClickListener(new FontButton11Listener(this));
	activity.fontButton12.setOnClickListener(new FontButton12Listener(this));
	activity.fontButton13.setOnClickListener(new FontButton13Listener(this));
	activity.fontButton14.setOnClickListener(new FontButton14Listener(this));
	activity.fontButton15.setOnClickListener(new FontButton15Listener(this));
	activity.fontButton16.setOnClickListener(new FontButton16Listener(this));
	activity.fontButton17.setOnClickListener(new FontButton17Listener(this));

	customDialog.show();
	// Save and cancel receive this dialog instance, since each tap builds a new one.
	saveBtn.setOnClickListener(new CaptionSaveListener(this,customDialog));
	// Cancel text button.
	cancelBtn.setOnClickListener(new CaptionCancelListener(this,customDialog));
    }
    else{
        // Shown instead of the dialog when no image is selected. The panels and toolbar stay
        // untouched.
        Toast.makeText(activity.getApplicationContext(),"Please Select Image", Toast.LENGTH_LONG).show();
    }
}
}
