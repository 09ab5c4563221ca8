package com.Evrelio.Ganesh.Photo.Frames;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

 /**
  * Text button handler. With an image selected it closes other panels, resets the toolbar icons
  * and opens the caption dialog with font and colour controls. Otherwise it shows a toast.
  */
 class MainActivity$21 implements View.OnClickListener
{
 
 final MainActivity activity;
 
 View.OnClickListener listener19,listener20,listener21,listener22,listener24,listener25,listener26,listener27
	 ,listener28,listener29,listener30,listener31,listener32,listener33,listener35,listener36,listener37,listener38,listener39
	 ,listener40;
 
 /**
  * Nested listeners are built once per handler. Numbers 23 and 34 are absent here because onClick
  * attaches fresh ones to each new caption field.
  */
 MainActivity$21(MainActivity activity1) { 
	
	activity=activity1;
	
	    
	        listener19= new MainActivity$21$19(this);
	        listener20= new MainActivity$21$20(this);
	
	        listener21= new MainActivity$21$21(this);
	        listener22= new MainActivity$21$22(this);
	
	        listener24= new MainActivity$21$24(this);
	        listener25= new MainActivity$21$25(this);
	
	        listener26= new MainActivity$21$26(this);
			listener27= new MainActivity$21$27(this);
			
	        listener28= new MainActivity$21$28(this);
			listener29= new MainActivity$21$29(this);
			
			listener30= new MainActivity$21$30(this);
				listener31= new MainActivity$21$31(this);
			
			listener32= new MainActivity$21$32(this);
				listener33= new MainActivity$21$33(this);
			
				listener35=  new MainActivity$21$35(this);
				listener36=  new MainActivity$21$36(this);
				listener37=  new MainActivity$21$37(this);
				listener38=  new MainActivity$21$38(this);
				listener39=  new MainActivity$21$39(this);
				listener40=  new MainActivity$21$40(this);
				
	}
@Override
public void onClick(View view) {
	
	// Runs on every tap, before the image check, so taps with no image selected are included too.
	Bundle param=new Bundle();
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
        // A new dialog is built on each tap. captionEdit, colorSeekBar and the spare buttons on
        // the activity are therefore replaced with this dialog's views every time.
        final Dialog customDialog = new Dialog(activity);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       customDialog.setContentView(R.layout.textlayout);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setTitle("Custom Dialog");
		     	
	    // Set up the dialog caption edit text and color seekbar.
		 activity.captionEdit = (EditText) customDialog.findViewById(R.id.editText);
		RelativeLayout fontsLayout = (RelativeLayout) customDialog.findViewById(R.id.font_layout);
		RelativeLayout colorLayout = (RelativeLayout) customDialog.findViewById(R.id.color_layout);
		activity.colorSeekBar = (ColorSeekBar) customDialog.findViewById(R.id.colorSlider);
        activity.colorSeekBar.setColorSeeds(R.array.text_colors);
        activity.colorSeekBar.setShowAlphaBar(true);
      activity.colorSeekBar.setMaxPosition(100);
       activity.colorSeekBar.setShowAlphaBar(true);
       activity.colorSeekBar.setThumbHeight(15.0F);
        activity.colorSeekBar.setOnInitDoneListener(new MainActivity$21$1(this));
        activity.colorSeekBar.setOnColorChangeListener(new MainActivity$21$12(this));
		Button colorBtn = (Button) customDialog.findViewById(R.id.color_btn);
		activity.spareButton1	=(Button)customDialog.findViewById(R.id.f1);
			activity.spareButton2	=(Button)customDialog.findViewById(R.id.f2);
				activity.spareButton3	=(Button)customDialog.findViewById(R.id.f3);
			activity.spareButton4	=(Button)customDialog.findViewById(R.id.f4);
			activity.spareButton5	=(Button)customDialog.findViewById(R.id.f5);
				activity.spareButton6	=(Button)customDialog.findViewById(R.id.f6);
			activity.spareButton7	=(Button)customDialog.findViewById(R.id.f7);
				activity.spareButton8	=(Button)customDialog.findViewById(R.id.f8);
			activity.spareButton9	=(Button)customDialog.findViewById(R.id.f9);
				activity.spareButton10	=(Button)customDialog.findViewById(R.id.f10);
			activity.spareButton11	=(Button)customDialog.findViewById(R.id.f11);
				activity.spareButton12	=(Button)customDialog.findViewById(R.id.f12);
			activity.spareButton13	=(Button)customDialog.findViewById(R.id.f13);
				activity.spareButton14	=(Button)customDialog.findViewById(R.id.f14);
			activity.spareButton15	=(Button)customDialog.findViewById(R.id.f15);
			activity.spareButton16	=(Button)customDialog.findViewById(R.id.f16);
				activity.spareButton17	=(Button)customDialog.findViewById(R.id.f17);
		
		final Button saveBtn = (Button) customDialog.findViewById(R.id.save);
		final Button cancelBtn = (Button) customDialog.findViewById(R.id.cancel);
		final Button fontBtn = (Button) customDialog.findViewById(R.id.font);
		customDialog.show();
		// The caption field is new with each dialog, so its click and text listeners are created
		// here rather than in the constructor.
		activity.captionEdit.setOnClickListener(new MainActivity$21$23(this));
		
		activity.captionEdit.addTextChangedListener(new MainActivity$21$34(this));
			// The font and colour tabs get the same two layouts and buttons in swapped roles. Each
			// one shows its own panel and highlights its own button.
			fontBtn.setOnClickListener(new MainActivity$21$41(this,colorLayout,fontsLayout,fontBtn,colorBtn));
			colorBtn.setOnClickListener(new MainActivity$21$42(this,fontsLayout,colorLayout,colorBtn,fontBtn));
			
	// Buttons f1 to f17 each get a listener that applies one font. The listener numbers do not
	// follow the button order.
	activity.spareButton1.setOnClickListener(new MainActivity$21$43(this));
	activity.spareButton2.setOnClickListener(new MainActivity$21$44(this));
	activity.spareButton3.setOnClickListener(new MainActivity$21$45(this));
	activity.spareButton4.setOnClickListener(new MainActivity$21$2(this));
	activity.spareButton5.setOnClickListener(new MainActivity$21$3(this));
	activity.spareButton6.setOnClickListener(new MainActivity$21$4(this));
	activity.spareButton7.setOnClickListener(new MainActivity$21$5(this));
	activity.spareButton8.setOnClickListener(new MainActivity$21$6(this));
	activity.spareButton9.setOnClickListener(new MainActivity$21$7(this));
	activity.spareButton10.setOnClickListener(new MainActivity$21$8(this));
	activity.spareButton11.setOnClickListener(new MainActivity$21$9(this));
	activity.spareButton12.setOnClickListener(new MainActivity$21$10(this));
	activity.spareButton13.setOnClickListener(new MainActivity$21$11(this));
	activity.spareButton14.setOnClickListener(new MainActivity$21$13(this));
	activity.spareButton15.setOnClickListener(new MainActivity$21$14(this));
	activity.spareButton16.setOnClickListener(new MainActivity$21$15(this));
	activity.spareButton17.setOnClickListener(new MainActivity$21$16(this));

	customDialog.show();
	// Save and cancel receive this dialog instance, since each tap builds a new one.
	saveBtn.setOnClickListener(new MainActivity$21$17(this,customDialog));
	// Cancel text button.
	cancelBtn.setOnClickListener(new MainActivity$21$18(this,customDialog));
    }
    else{
        // Shown instead of the dialog when no image is selected. The panels and toolbar stay
        // untouched.
        Toast.makeText(activity.getApplicationContext(),"Please Select Image", Toast.LENGTH_LONG).show();
    }
}
}
