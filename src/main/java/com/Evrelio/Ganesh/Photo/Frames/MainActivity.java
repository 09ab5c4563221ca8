/*
 * Runs the photo editing screen: the photo from HomeActivity.selectedImage sits in a touch-movable
 * ImageView under a frame image, and buttons open panels for frames, filter effects, stickers,
 * captions and animated GIF overlays. The static selectedBitmap is the shared input; while it is
 * null, most buttons show a toast and do nothing. The visibility flags for the panels act as one
 * shared state, and each button hides whichever other panel its flag marks as open. Saving
 * captures the canvas layout: a still capture goes through saveBitmap as a JPEG, while a selected
 * animation is captured frame by frame by GifFrameCaptureTask, then encoded and written by
 * SaveGifTask. Both routes end by opening SaveActivity with the file path.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evrelio.Ganesh.Photo.Frames.filters.FilterAdapter;
import com.Evrelio.Ganesh.Photo.Frames.filters.FilterItem;
import com.Evrelio.Ganesh.Photo.Frames.filters.FilterListener;
import com.Evrelio.Ganesh.Photo.Frames.filters.FilterRepository;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * Dialog content here is inflated with a null parent because an AlertDialog, not a layout, becomes
 * its container.
 */
@SuppressLint("InflateParams")
public class MainActivity extends Activity implements FilterListener, InterstitialAdListener {

    public static boolean initialized = false;
    /**
     * Decoded from the camera's output file when request code 0 returns, then copied into
     * selectedBitmap.
     */
    static Bitmap cameraBitmap;
    /**
     * Maps indices 0 to 11 to the built-in frame drawables a to l, so index 3 shows R.drawable.d.
     * Any other value, negatives included, puts selectedBitmap in the frame view instead. It uses
     * foregroundView, so that view must already be looked up when this is called.
     */
    public void showFrame(int i) {
        if (i == 0) {
            foregroundView.setImageResource(R.drawable.a);
        } else if (i == 1) {
            foregroundView.setImageResource(R.drawable.b);
        } else if (i == 2) {
            foregroundView.setImageResource(R.drawable.c);
        } else if (i == 3) {
            foregroundView.setImageResource(R.drawable.d);
        } else if (i == 4) {
            foregroundView.setImageResource(R.drawable.e);
        } else if (i == 5) {
            foregroundView.setImageResource(R.drawable.f);
        } else if (i == 6) {
            foregroundView.setImageResource(R.drawable.g);
        } else if (i == 7) {
            foregroundView.setImageResource(R.drawable.h);
        } else if (i == 8) {
            foregroundView.setImageResource(R.drawable.i);
        } else if (i == 9) {
            foregroundView.setImageResource(R.drawable.j);
        } else if (i == 10) {
            foregroundView.setImageResource(R.drawable.k);
        } else if (i == 11) {
            foregroundView.setImageResource(R.drawable.l);
        } else {
            foregroundView.setImageBitmap(selectedBitmap);
        }
    }

    /**
     * pickedBitmap holds the latest gallery decode; mediaStoreBitmap keeps the latest decode made
     * through MediaStore.
     */
    static Bitmap pickedBitmap, mediaStoreBitmap;

    static {
        // Loads the native library once, when the class loads, so it is in place before any filter
        // from the photofilters package is processed in applyFilter.
        System.loadLibrary("NativeImageProcessor");
        // Each new process starts with the rate dialog allowed; onBackPressed turns it off just
        // before it opens RateMe.
        rateDialogAllowed = true;
        initialized = false;
    }

    /**
     * The twelve frame thumbnails are looked up only when the frames panel opens. mainImageView is
     * the movable photo.
     */
    ImageView frameImage3, frameImage4, frameImage5, frameImage6, frameImage7, frameImage8, frameImage9, frameImage10, mainImageView, frameImage11, frameImage12;
    /**
     * popupScroll stays null until the frames button first looks it up, and popupVisible only
     * becomes true after that lookup, so the code that hides it when the flag is set has a view to
     * work with.
     */
    HorizontalScrollView popupScroll, gifScroll;
    ImageView frameImage1;
    ImageView frameImage2;
    /**
     * First of twenty caption slots made by addOverlaySlot; the rest are declared further down.
     */
    OverlayItem overlayItem0;

    /**
     * Frame drawn over the photo. It is looked up late in onCreate, and the click handlers only
     * read it when they run.
     */
    ImageView foregroundView;
    /**
     * Absolute path of the latest file made by createImageFile. Request code 0 in onActivityResult
     * reads the camera result from this path.
     */
    String cameraImagePath;
    /**
     * Held as a field by getPathFromUri and closed in its finally block after each query.
     */
    Cursor queryCursor;
    /**
     * Photo shared across the screen. Buttons test it for null before they do any work, and
     * applyFilter copies it so it stays unfiltered.
     */
    public static Bitmap selectedBitmap;
    SharedPreferences myAppPrefs;
    /**
     * Refreshed from PurchaseChecker on each tap of the frames button.
     */
    public static Boolean isPremium;
    private static int initCounter = 0;
    public FirebaseAnalytics analytics;
    FrameLayout canvasLayout;
    Bitmap canvasBitmap;
    /**
     * At the start of a pinch this holds the finger distance in pixels, not a ratio. Later moves
     * divide by it to get the zoom factor.
     */
    float scaleFactor = 1.0f;
    /**
     * touchMode is 0 when idle, 1 while dragging and 2 while pinching. framePosition comes from
     * the "pos" intent extra.
     */
    int touchMode = 0, framePosition;
    /**
     * Panel flags: a button that opens a panel clears every other flag and hides the matching
     * view, which keeps at most one panel open.
     */
    boolean popupVisible = false, effectsPanelVisible = false, isFramesMode = false, adLoaded = false;
    boolean textPanelVisible = false;
    /**
     * downloadSubPath is relative to external storage and locates downloaded frame PNGs; savePath
     * is the last file written or about to be written.
     */
    String downloadSubPath, savePath;
    boolean stickersVisible = false;
    /**
     * Set to 8 to 11 by the last four frame thumbnails, the same indices showFrame uses for
     * drawables i to l.
     */
    int frameIndex = 0;
    /**
     * captionAdded and typedCaption are set once a caption is turned into a bitmap;
     * captionTypeface keeps the last font picked in the caption dialog.
     */
    boolean captionAdded = false;
    String typedCaption = null;
    Typeface captionTypeface = null;
    /**
     * From the "isediting" extra; when true, the photo view starts invisible.
     */
    boolean isEditing = false;
    boolean hideMainImage = false;
    public static boolean rateDialogAllowed;
    Button loadFrames, loadEffects, saveBtn, galleryBtn, textBtn, stickerBtn;
    Button textbtnfont, textbtnalign, textbtnbg;
    /**
     * Copy of imageMatrix taken when a gesture starts. Each move restarts from this copy, so the
     * transform reflects the total finger movement and not a sum of every event.
     */
    Matrix savedMatrix;
    Button gifBtn;
    /**
     * Filled by GifFrameCaptureTask, read in order by encodeGif, and cleared by SaveGifTask once
     * the file is written or the write fails.
     */
    private List<Bitmap> gifFrames;
    Dialog stickerDialog;
    public Bitmap capturedFrame;
    /**
     * gifImageView plays the animation on the canvas; selectedGifView is the thumbnail last tapped
     * in the GIF panel.
     */
    private GifImageView gifImageView;
    private GifImageView selectedGifView;
    /**
     * Drawable name of the form "color_N", set by SnowOnClick. captureFrames uses it to pick how
     * many frames to grab.
     */
    String gifColorName = "color_1";
    /**
     * When true, the next save records a GIF instead of a still JPEG; the save buttons reset it
     * after starting the capture.
     */
    boolean gifColorSelected = false;
    /**
     * Frame counts for each animation: color_1 to color_6 map to colorFrameCount1 to 6, so color_3
     * gives 23 frames. A name outside that set keeps the current gifFrameCount, which starts at
     * 15.
     */
    int gifFrameCount = 15;
    int colorFrameCount1 = 8;
    int colorFrameCount2 = 8;
    int colorFrameCount3 = 23;
    int colorFrameCount4 = 20;
    int colorFrameCount5 = 24;
    int colorFrameCount6 = 12;
    /**
     * Request code used by the storage dialog's continue button. It is read at click time, so the
     * 987 set before the pre-Q save prompt sends the result to the save branch of
     * onRequestPermissionsResult.
     */
    public int permissionRequestCode = 123;
    /**
     * Non-cancelable spinner, shown when GIF capture starts and dismissed when the GIF save
     * finishes.
     */
    Dialog progressDialog;
    boolean gifPanelVisible = false;
    RecyclerView effectsRecycler;
    /**
     * Read once in onCreate. The ad objects are only created when ads are not removed, and both
     * show methods check removeAdsFlag before touching them.
     */
    SharedPreferences removeAddsPreferences;
    boolean removeAdsFlag;
    SharedPreferences activityPreferences;
    ColorSeekBar colorSeekBar;
    ImageView removeGifImageView;
    /**
     * Folder for saved files, chosen by the save button according to SDK level; saveBitmap and
     * saveGif write under it.
     */
    String saveDirectoryPath;
    /**
     * dialog is the gallery/camera chooser, which the permission results also dismiss; the other
     * two explain a permission before it is requested.
     */
    Dialog dialog, cameraPermissionDialog, storagePermissionDialog;

    /**
     * Builds the editor. Several steps depend on order: window features come before
     * setContentView, canvasLayout is looked up before the overlay slots are added to it, and the
     * matrices exist before the touch listener can run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before content is set; requesting them after
        // setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editing);

        analytics = FirebaseAnalytics.getInstance(this);

        // Ad state comes from its own preferences file under the key "isAdsremoved", with false as
        // the default.
        removeAddsPreferences = getSharedPreferences("removeads", Context.MODE_PRIVATE);
        removeAdsFlag = removeAddsPreferences.getBoolean("isAdsremoved", false);

        if (!removeAdsFlag) {

            try {
                // Two interstitials are loaded up front: one shown from the frames button and one
                // after a save. Any failure while building or loading them is swallowed.
                fullscreenAd = new InterstitialAd(this);
                fullscreenAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_main));
                saveAd = new InterstitialAd(this);
                saveAd.setAdUnitId(getResources().getString(R.string.admob_save_fullscreen));
                AdRequest adRequest = new AdRequest.Builder().build();
                fullscreenAd.loadAd(adRequest);
                AdRequest adRequest2 = new AdRequest.Builder().build();
                saveAd.loadAd(adRequest2);
            } catch (Exception e) {
            }

            // The listener only calls through to the default callbacks, so a failed load does not
            // trigger a retry.
            fullscreenAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                }
            });
        }


        // Kept non-cancelable so the user cannot dismiss it while frames are being captured. The
        // title feature is requested before the content view for the same reason as the activity
        // window.
        progressDialog = new Dialog(MainActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_dialog);

        // Explains the camera permission. Continue requests CAMERA with code 321, and a grant for
        // that code opens the camera directly.
        cameraPermissionDialog = new Dialog(MainActivity.this);
        cameraPermissionDialog.setCancelable(false);
        cameraPermissionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        cameraPermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cameraPermissionDialog.setContentView(R.layout.permissions_dialog);
        Button keepGoing = cameraPermissionDialog.findViewById(R.id.keep_going);
        ImageView closemsg = cameraPermissionDialog.findViewById(R.id.close_dialog);
        closemsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraPermissionDialog.dismiss();
            }
        });
        keepGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraPermissionDialog.dismiss();
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 321);
            }
        });


        // Explains storage permission before it is requested for saving on older SDKs.
        storagePermissionDialog = new Dialog(MainActivity.this);
        storagePermissionDialog.setCancelable(false);
        storagePermissionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        storagePermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        storagePermissionDialog.setContentView(R.layout.permissions_dialog1);
        Button keepGoing1 = storagePermissionDialog.findViewById(R.id.keep_going);
        ImageView closemsg1 = storagePermissionDialog.findViewById(R.id.close_dialog);
        closemsg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storagePermissionDialog.dismiss();
            }
        });
        keepGoing1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storagePermissionDialog.dismiss();
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        });

        // Holds the "isRated" flag that onBackPressed reads.
        myAppPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // Must be looked up before the overlay slots are created, because addOverlaySlot adds each
        // slot to this layout.
        canvasLayout = findViewById(R.id.rl);
        saveBtn = findViewById(R.id.savebtn);
        loadFrames = findViewById(R.id.loadframes);
        galleryBtn = findViewById(R.id.gallerybtn);
        loadEffects = findViewById(R.id.loadeffects);
        textBtn = findViewById(R.id.textbtn);
        gifBtn = findViewById(R.id.gif);
        gifScroll = findViewById(R.id.gif_view);
        gifImageView = findViewById(R.id.gif_img);
        gifFrames = new ArrayList<>();
        removeGifImageView = findViewById(R.id.remove_gif);
        // Removing the animation clears the GIF selection so the next save is a still image,
        // empties the animated view, and highlights the remove button as the current choice.
        removeGifImageView.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifColorSelected = false;
                // Resource id 0 removes the current drawable from the animated view.
                gifImageView.setImageResource(0);

                findViewById(R.id.iv_gif_color).setBackground(null);
                findViewById(R.id.iv_gif_star).setBackground(null);
                findViewById(R.id.iv_gif_heart).setBackground(null);
                findViewById(R.id.iv_gif_flower).setBackground(null);
                findViewById(R.id.iv_gif_confitti).setBackground(null);
                findViewById(R.id.iv_gif_snow).setBackground(null);

                removeGifImageView.setBackgroundResource(R.drawable.bg_back);
            }
        });
        stickerBtn = findViewById(R.id.stickerbtn);
        mainImageView = findViewById(R.id.one1);

        // For package name p this gives "/Android/data/p/Download", which is later joined to the
        // external storage root to find downloaded frames.
        downloadSubPath = "/Android/data/" + getApplicationContext().getPackageName() + "/Download";
        clickImageMode = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("clickimage", false);
        // The photo chosen on the home screen becomes the shared input; it is read again further
        // down before the frame is chosen.
        selectedBitmap = HomeActivity.selectedImage;
        // Creates twenty hidden caption slots in order; later slots are added to the canvas after
        // earlier ones and so draw above them.
        overlayItem0 = addOverlaySlot(); overlayItem1 = addOverlaySlot(); overlayItem2 = addOverlaySlot(); overlayItem3 = addOverlaySlot(); overlayItem4 = addOverlaySlot();
        overlayItem5 = addOverlaySlot(); overlayItem6 = addOverlaySlot(); overlayItem7 = addOverlaySlot(); overlayItem8 = addOverlaySlot(); overlayItem9 = addOverlaySlot();
        overlayItem10 = addOverlaySlot(); overlayItem11 = addOverlaySlot(); overlayItem12 = addOverlaySlot(); overlayItem13 = addOverlaySlot(); overlayItem14 = addOverlaySlot();
        overlayItem15 = addOverlaySlot(); overlayItem16 = addOverlaySlot(); overlayItem17 = addOverlaySlot(); overlayItem18 = addOverlaySlot(); overlayItem19 = addOverlaySlot();
        // Collects the slots in an array so the capture code can loop over them and hide their
        // controls.
        itemViews = new OverlayItem[20];
        itemViews[0] = overlayItem0;
        itemViews[1] = overlayItem1;
        itemViews[2] = overlayItem2;
        itemViews[3] = overlayItem3;
        itemViews[4] = overlayItem4;
        itemViews[5] = overlayItem5;
        itemViews[6] = overlayItem6;
        itemViews[7] = overlayItem7;
        itemViews[8] = overlayItem8;
        itemViews[9] = overlayItem9;
        itemViews[10] = overlayItem10;
        itemViews[11] = overlayItem11;
        itemViews[12] = overlayItem12;
        itemViews[13] = overlayItem13;
        itemViews[14] = overlayItem14;
        itemViews[15] = overlayItem15;
        itemViews[16] = overlayItem16;
        itemViews[17] = overlayItem17;
        itemViews[18] = overlayItem18;
        itemViews[19] = overlayItem19;
        // Rebuilt on every onCreate, so stickers tracked by an earlier instance of this screen are
        // no longer in the list.
        stickerViews = new ArrayList<>();

        // Opens the GIF panel and takes a screen-sized snapshot of the canvas into the static
        // screenshot field.
        gifBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedBitmap == null) {

                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_SHORT).show();
                    effectsPanelVisible = false;

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Main_NYPF", "Main_NYPF");
                    analytics.logEvent("NYPF_GIF_Btn", bundle);

                    try {

                        loadFrames.setBackgroundResource(R.drawable.frames1);
                        loadEffects.setBackgroundResource(R.drawable.effects);
                        gifBtn.setBackgroundResource(R.drawable.fireworks1);
                        stickerBtn.setBackgroundResource(R.drawable.stickers);
                        textBtn.setBackgroundResource(R.drawable.text);
                        galleryBtn.setBackgroundResource(R.drawable.adimage);


                        gifScroll.setVisibility(View.VISIBLE);
                        gifPanelVisible = true;

                        // The text panel has no view of its own here, so only its flag is cleared.
                        if (textPanelVisible) {
                            textPanelVisible = false;
                        }
                        if (effectsPanelVisible) {
                            effectsRecycler.setVisibility(View.GONE);
                            effectsPanelVisible = false;
                        }
                        if (popupVisible) {
                            popupScroll.setVisibility(View.GONE);
                            popupVisible = false;
                        }
                        if (stickersVisible) {
                            stickersRecycler.setVisibility(View.GONE);
                            stickersVisible = false;
                        }
                        // Hides the handles of stickers and captions so they do not show in the
                        // snapshot taken next.
                        for (StickerView stickerView : stickerViews) {
                            stickerView.setControlItemsHidden(true);
                        }
                        if (itemViews.length > 0) {
                            for (int i = 0; i < itemViews.length; i++) {
                                itemViews[i].setControlItemsHidden(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        // Captures the canvas, stores it in the shared screenshot field, then
                        // scales it to fit the display. Failures are swallowed, so screenshot may
                        // still hold an earlier capture.
                        canvasBitmap = captureView(canvasLayout);
                        screenshot = canvasBitmap;
                        scaleScreenshot();
                    } catch (Exception e) {

                    }

                }


            }
        });

        // Builds a new sticker dialog on each tap and fills it with a two-column grid of the
        // sticker drawables.
        stickerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedBitmap == null) {

                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();

                } else {

                    stickerDialog = new Dialog(MainActivity.this);
                    stickerDialog.setContentView(R.layout.select_sticker_activity);
                    // The recycler belongs to the new dialog, so this field points at a different
                    // view after each tap.
                    stickersRecycler = stickerDialog.findViewById(R.id.stickers_recycler_view);
                    try {

                        loadFrames.setBackgroundResource(R.drawable.frames1);
                        loadEffects.setBackgroundResource(R.drawable.effects);
                        gifBtn.setBackgroundResource(R.drawable.fireworks);
                        stickerBtn.setBackgroundResource(R.drawable.stickers1);
                        textBtn.setBackgroundResource(R.drawable.text);
                        galleryBtn.setBackgroundResource(R.drawable.adimage);

                        stickersRecycler.setVisibility(View.VISIBLE);
                        if (effectsPanelVisible) {
                            effectsRecycler.setVisibility(View.GONE);
                            effectsPanelVisible = false;
                        }
                        if (popupVisible) {
                            popupScroll.setVisibility(View.GONE);
                            popupVisible = false;
                        }
                        if (textPanelVisible) {
                            textPanelVisible = false;
                        }
                        if (gifPanelVisible) {
                            gifScroll.setVisibility(View.GONE);
                            gifPanelVisible = false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this,
                                2);
                        stickersRecycler.setLayoutManager(gridLayoutManager);
                        // The int resource ids are boxed into a list because StickerAdapter works
                        // with a List of Integer.
                        List<Integer> stickerList = new ArrayList<>(stickerResIds.length);
                        for (int sticker : stickerResIds) {
                            stickerList.add(sticker);
                        }
                        stickersRecycler.setAdapter(
                                new StickerAdapter(stickerList, MainActivity.this));

                        stickerDialog.show();

                    } catch (Exception e) {

                    }
                }
            }
        });

        // Caption dialog: the user types, styles and colours text, and the text is drawn into a
        // bitmap that goes into a canvas slot.
        textBtn.setOnClickListener(new View.OnClickListener() {
            // holds the caption background state and, after adding, the caption text
            String captionText;

            @Override
            public void onClick(View view) {
                if (selectedBitmap == null) {

                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();

                } else {

                    // The view parameter is reused to hold the inflated dialog layout, since the
                    // tapped button is not needed again.
                    view = getLayoutInflater().inflate(R.layout.text, null);
                    captionEdit = view.findViewById(R.id.edit);
                    captionEdit.requestFocus();
                    captionEdit.setFocusable(true);
                    final ImageView color_select_iv = view.findViewById(R.id.txt_back_change_color);
                    color_select_iv.setImageResource(R.drawable.ic_color_lens_black_24dp);

                    Log.d("FontColor", "SET COLOR FIRST PRIMITIVE");
                    LinearLayout main_default = view.findViewById(R.id.main_default);
                    CardView card_view_default = view.findViewById(R.id.card_view_default);
                    colorSeekBar = view.findViewById(R.id.colorSlider);
                    colorSeekBar.setVisibility(View.GONE);
                    GridView textColorPicker = view.findViewById(R.id.gridView_default);

                    String[] colors = getResources().getStringArray(R.array.textcolors);
                    ColorGridAdapter colorGridAdapter = new ColorGridAdapter(getApplicationContext(), colors);
                    Log.e("FontColor", "setAdapter FIRST PRIMITIVE");
                    textColorPicker.setAdapter(colorGridAdapter);
                    textColorPicker.setNumColumns(colors.length);

                    textColorPicker.setSelector(new ColorDrawable(Color.TRANSPARENT));

                    // Preselects the fifth swatch in the colour grid.
                    textColorPicker.setSelection(4);
                    textColorPicker.setSelected(true);

                    textColorPicker.setOnItemClickListener(new GridView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Each swatch's tag is a colour string. Dropping its first three
                            // characters leaves the last six hex digits, so a tag such as
                            // "#FFffffff" gives "ffffff". A white pick then gets a grey backing so
                            // the indicator stays visible.
                            String cColor = (String) view.getTag();
                            int col = Color.parseColor(cColor);

                            String rgb = cColor.substring(3);

                            if (rgb.equalsIgnoreCase("ffffff")) {
                                color_select_iv.setBackgroundColor(Color.LTGRAY);
                            } else {
                                color_select_iv.setBackgroundColor(Color.WHITE);
                            }

                            color_select_iv.setImageDrawable(null);
                            captionEdit.setTextColor(col);
                            color_select_iv.setColorFilter(col);

                        }

                    });


                    // Tapping the colour lens swaps the swatch grid for the slider. Once a colour
                    // is picked, the lens handler is replaced with one that brings the grid back.
                    color_select_iv.setOnClickListener(new ImageView.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            main_default.setVisibility(View.GONE);
                            card_view_default.setVisibility(View.GONE);
                            colorSeekBar.setVisibility(View.VISIBLE);


                            colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                                @Override
                                public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                                    Log.d("FontColor", String.valueOf(color));
                                    captionEdit.setTextColor(color);
                                    color_select_iv.setImageDrawable(color_select_iv.getResources().getDrawable(R.drawable.ic_check_black_24dp));
                                    color_select_iv.setColorFilter(color);
                                    color_select_iv.setOnClickListener(new ImageView.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            main_default.setVisibility(View.VISIBLE);
                                            card_view_default.setVisibility(View.VISIBLE);
                                            colorSeekBar.setVisibility(View.GONE);
                                            color_select_iv.setImageDrawable(color_select_iv.getResources().getDrawable(R.drawable.ic_color_lens_black_24dp));
                                        }
                                    });
                                }

                            });
                        }
                    });

                    textbtnfont = view.findViewById(R.id.font);
                    textbtnalign = view.findViewById(R.id.align);
                    textbtnbg = view.findViewById(R.id.bg_color);
                    ListView stickerList = view.findViewById(R.id.stickerlist);
                    final Button closeButton = view.findViewById(R.id.close);

                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(captionEdit.getWindowToken(), 0);
                        }
                    });

                    ListView fontList = view.findViewById(R.id.fontlist);

                    Button okButton = view.findViewById(R.id.ok);

                    stickerList.setVisibility(View.INVISIBLE);
                    fontList.setVisibility(View.INVISIBLE);

                    // Shows the font list. A pick loads "fonts/<name>.ttf" from assets, applies it
                    // to the caption, and remembers it in captionTypeface.
                    textbtnfont.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stickerList.setVisibility(View.INVISIBLE);
                            fontList.setVisibility(View.VISIBLE);

                            ArrayAdapter<?> fontAdapter = ArrayAdapter.createFromResource(MainActivity.this, R.array.fonts, R.layout.support_simple_spinner_dropdown_item);

                            fontList.setAdapter(fontAdapter);
                            fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    String font_list_item = (String) fontList.getItemAtPosition(position);

                                    // The list entry has to match an asset file name exactly;
                                    // createFromAsset throws when the file is missing.
                                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + font_list_item + ".ttf");
                                    captionEdit.setTypeface(tf);

                                    captionTypeface = tf;

                                }
                            });
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    fontList.setVisibility(View.INVISIBLE);
                                    stickerList.setVisibility(View.INVISIBLE);
                                    okButton.setVisibility(View.INVISIBLE);
                                }
                            });

                        }
                    });
                    // Cycles CENTER to LEFT to RIGHT to CENTER, and only when the caption is not
                    // empty. A gravity that matches none of the three exactly is left unchanged.
                    textbtnalign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stickerList.setVisibility(View.INVISIBLE);
                            fontList.setVisibility(View.INVISIBLE);
                            okButton.setVisibility(View.INVISIBLE);
                            if (captionEdit.getText().toString().length() > 0) {
                                if (captionEdit.getGravity() == Gravity.CENTER) {
                                    captionEdit.setGravity(Gravity.LEFT);
                                } else if (captionEdit.getGravity() == Gravity.LEFT) {
                                    captionEdit.setGravity(Gravity.RIGHT);
                                } else if (captionEdit.getGravity() == Gravity.RIGHT)
                                    captionEdit.setGravity(Gravity.CENTER);
                            }
                        }
                    });

                    // Toggles between two caption backgrounds and records the current one in
                    // captionText. The field starts null, so the first tap applies
                    // bg_audiocaption11 and stores "white".
                    textbtnbg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stickerList.setVisibility(View.INVISIBLE);
                            fontList.setVisibility(View.INVISIBLE);
                            okButton.setVisibility(View.INVISIBLE);
                            if (captionText == "white") {
                                captionEdit.setBackgroundResource(R.drawable.bg_audiocaption1);
                                captionText = "black";
                            } else {
                                captionEdit.setBackgroundResource(R.drawable.bg_audiocaption11);
                                captionText = "white";
                            }

                        }
                    });

                    transparentButton = view.findViewById(R.id.transparentbutton);
                    addStaticTextButton = view.findViewById(R.id.addstatictextbutton);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                    dialogBuilder.setView(view);
                    dialogBuilder.setInverseBackgroundForced(true);
                    final AlertDialog textDialog = dialogBuilder.create();
                    final Window window = textDialog.getWindow();
                    window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                    // Keeps the keyboard open while the dialog is showing so typing can start at
                    // once.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    textDialog.show();

                    transparentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(captionEdit.getWindowToken(), 0);
                            transparentButton.setVisibility(View.INVISIBLE);

                        }
                    });


                    // Empty text is ignored. Otherwise the caption's background is removed while
                    // the EditText draws itself into an ARGB bitmap of its own size, then put
                    // back, so the bitmap holds only the text. The bitmap goes into slot 2, which
                    // stays hidden, and the dialog closes.
                    addStaticTextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            captionText = captionEdit.getText().toString();
                            if (!captionText.equalsIgnoreCase("")) {

                                Drawable background;

                                background = captionEdit.getBackground();
                                captionEdit.setBackgroundColor(Color.TRANSPARENT);
                                Bitmap result = Bitmap.createBitmap(captionEdit.getWidth(), captionEdit.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(result);
                                captionEdit.draw(canvas);

                                captionEdit.setBackgroundDrawable(background);
                                captionAdded = true;
                                typedCaption = captionText;

                                overlayItem2.setText(result);
                                overlayItem2.setControlItemsHidden(true);
                                overlayItem2.setVisibility(View.GONE);

                                textDialog.dismiss();
                            }


                        }
                    });


                }
            }

        });
        // A view keeps one click listener, so from here on taps on the text button go to
        // TextButtonListener with this activity.
        textBtn.setOnClickListener(new TextButtonListener(this));
        // Highlights the gallery button, clears the photo view, and opens a chooser for gallery or
        // camera. selectedBitmap keeps its value until a new image is returned.
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                galleryBtn.setBackgroundResource(R.drawable.adimage1);
                loadFrames.setBackgroundResource(R.drawable.frames1);
                loadEffects.setBackgroundResource(R.drawable.effects);
                gifBtn.setBackgroundResource(R.drawable.fireworks);
                stickerBtn.setBackgroundResource(R.drawable.stickers);
                textBtn.setBackgroundResource(R.drawable.text);

                mainImageView.setVisibility(View.VISIBLE);
                mainImageView.setImageBitmap(null);
                dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                ImageView galleryBut = dialog.findViewById(R.id.btn_gallery);
                ImageView cameraBut = dialog.findViewById(R.id.btn_camera);

                dialog.show();

                galleryBut.setOnClickListener(new ImageView.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent galleryIntent = new Intent();

                        galleryIntent.setType("image/*");

                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

                        // Request code 1 sends the picked image to the gallery branch of
                        // onActivityResult.
                        startActivityForResult(Intent.createChooser(galleryIntent, "Complete action using"), 1);
                        dialog.dismiss();

                    }
                });

                cameraBut.setOnClickListener(new ImageView.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Without camera permission, the explainer dialog is shown and the chooser
                        // stays open; a later grant opens the camera and dismisses it.
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            cameraPermissionDialog.show();

                        } else {
                            try {
                                // Failures to create the capture file are swallowed, and the
                                // chooser is dismissed either way.
                                openCamera();
                            } catch (IOException e) {
                            }
                            dialog.dismiss();
                        }


                    }
                });

            }
        });

        activityPreferences = getPreferences(MODE_PRIVATE);

        // Toggles the horizontal filter strip and closes other panels. The recycler is looked up
        // again on each tap, and its adapter is rebuilt even when the tap closes it.
        loadEffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectsRecycler = findViewById(R.id.recycler_view);

                if (selectedBitmap == null) {

                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_SHORT).show();
                    effectsPanelVisible = false;

                } else {

                    Bundle bundle = new Bundle();
                    bundle.putString("Main_NYPF", "Main_NYPF");
                    analytics.logEvent("NYPF_Effects_Btn", bundle);

                    try {

                        loadFrames.setBackgroundResource(R.drawable.frames1);
                        loadEffects.setBackgroundResource(R.drawable.effects1);
                        gifBtn.setBackgroundResource(R.drawable.fireworks);
                        stickerBtn.setBackgroundResource(R.drawable.stickers);
                        textBtn.setBackgroundResource(R.drawable.text);
                        galleryBtn.setBackgroundResource(R.drawable.adimage);
                        if (effectsPanelVisible) {
                            effectsRecycler.setVisibility(View.GONE);
                            effectsPanelVisible = false;
                        } else {
                            effectsRecycler.setVisibility(View.VISIBLE);
                            effectsPanelVisible = true;
                        }
                        if (popupVisible) {
                            popupScroll.setVisibility(View.GONE);
                            popupVisible = false;
                        }
                        if (textPanelVisible) {
                            textPanelVisible = false;
                        }
                        if (stickersVisible) {
                            stickersRecycler.setVisibility(View.GONE);
                            stickersVisible = false;
                        }
                        if (gifPanelVisible) {
                            gifScroll.setVisibility(View.GONE);
                            gifPanelVisible = false;
                        }

                        setupEffectsRecycler();

                    } catch (Exception e) {
                    }
                }
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From Android Q up, files go to app-specific external storage, which needs no
                // permission. Below Q they go to a folder at the storage root, which needs
                // WRITE_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    if (selectedBitmap == null) {

                        Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();

                    } else {

                        // getExternalFilesDir(null) points at the app's own files folder, so the
                        // result is that folder plus "/Ganesh_Frames".
                        saveDirectoryPath = (getExternalFilesDir(null).toString()) + "/Ganesh_Frames";
                        File directory = new File(saveDirectoryPath);
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("Main_NYPF", "Main_NYPF");
                        analytics.logEvent("NYPF_Save_Btn", bundle);

                        try {

                            if (textPanelVisible) {
                                textPanelVisible = false;
                            }
                            if (effectsPanelVisible) {
                                effectsRecycler.setVisibility(View.GONE);
                                effectsPanelVisible = false;
                            }
                            if (popupVisible) {
                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                            if (stickersVisible) {
                                stickersRecycler.setVisibility(View.GONE);
                                stickersVisible = false;
                            }
                            if (gifPanelVisible) {
                                gifScroll.setVisibility(View.GONE);
                                gifPanelVisible = false;
                            }
                            // Sticker and caption handles are hidden before the capture so they
                            // are not drawn into the saved image.
                            for (StickerView stickerView : stickerViews) {
                                stickerView.setControlItemsHidden(true);
                            }
                            if (itemViews.length > 0) {
                                for (int i = 0; i < itemViews.length; i++) {
                                    itemViews[i].setControlItemsHidden(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            // For a GIF save, the animation is restarted from its drawable,
                            // capture runs on a background task, and the flag is reset so the next
                            // save is still unless an animation is picked again.
                            if (gifColorSelected) {
                                Resources res = getApplicationContext().getResources();
                                gifImageView.setImageResource(
                                        res.getIdentifier(gifColorName, "drawable", getApplicationContext().getPackageName()));
                                new GifFrameCaptureTask().execute(new String[0]);
                                gifColorSelected = false;
                            } else {
                                // Still save: the canvas is captured at its current size and
                                // written as a JPEG.
                                canvasBitmap = captureView(canvasLayout);
                                saveBitmap(canvasBitmap);
                            }
                        } catch (Exception e) {
                        }
                    }

                } else {

                    // The folder is created before the permission check. Without the permission,
                    // creating it fails quietly and the saved file's folder is created again
                    // later.
                    saveDirectoryPath = (Environment.getExternalStorageDirectory()).toString() + "/Ganesh_Frames";
                    File directory = new File((Environment.getExternalStorageDirectory()) + "/Ganesh_Frames");
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Routes the storage grant to the save branch, so the save finishes once
                        // the user allows it.
                        permissionRequestCode = 987;
                        storagePermissionDialog.show();
                    } else {

                        if (selectedBitmap == null) {

                            Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();

                        } else {

                            Bundle bundle = new Bundle();
                            bundle.putString("Main_NYPF", "Main_NYPF");
                            analytics.logEvent("NYPF_Save_Btn", bundle);

                            try {

                                if (textPanelVisible) {
                                    textPanelVisible = false;
                                }
                                if (effectsPanelVisible) {
                                    effectsRecycler.setVisibility(View.GONE);
                                    effectsPanelVisible = false;
                                }
                                if (popupVisible) {
                                    popupScroll.setVisibility(View.GONE);
                                    popupVisible = false;
                                }
                                if (stickersVisible) {
                                    stickersRecycler.setVisibility(View.GONE);
                                    stickersVisible = false;
                                }
                                if (gifPanelVisible) {
                                    gifScroll.setVisibility(View.GONE);
                                    gifPanelVisible = false;
                                }
                                for (StickerView stickerView : stickerViews) {
                                    stickerView.setControlItemsHidden(true);
                                }
                                if (itemViews.length > 0) {
                                    for (int i = 0; i < itemViews.length; i++) {
                                        itemViews[i].setControlItemsHidden(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {

                                if (gifColorSelected) {
                                    Resources res = getApplicationContext().getResources();
                                    gifImageView.setImageResource(
                                            res.getIdentifier(gifColorName, "drawable", getApplicationContext().getPackageName()));
                                    new GifFrameCaptureTask().execute(new String[0]);
                                    gifColorSelected = false;
                                } else {
                                    canvasBitmap = captureView(canvasLayout);
                                    saveBitmap(canvasBitmap);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }

            }


        });

        // Tries the interstitial first, even when no image is picked, then refreshes the purchase
        // state. With an image present, it toggles the frame panel and wires up the thumbnails.
        loadFrames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showInterstitial();

                isPremium = PurchaseChecker.isPurchased(getApplicationContext());

                if (selectedBitmap == null) {

                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();

                } else {

                    loadFrames.setBackgroundResource(R.drawable.frames1_1);
                    loadEffects.setBackgroundResource(R.drawable.effects);
                    gifBtn.setBackgroundResource(R.drawable.fireworks);
                    stickerBtn.setBackgroundResource(R.drawable.stickers);
                    textBtn.setBackgroundResource(R.drawable.text);
                    galleryBtn.setBackgroundResource(R.drawable.adimage);

                    Bundle bundle = new Bundle();
                    bundle.putString("Main_NYPF", "Main_NYPF");
                    analytics.logEvent("NYPF_Frames_Btn", bundle);

                    // Paths for downloaded frames 8 to 17 under the app's Download folder; they
                    // are only stored in fields here.
                    frameFile8 = new File(Environment.getExternalStorageDirectory() + downloadSubPath + "/MNYPF8.png");
                    frameFile9 = new File(Environment.getExternalStorageDirectory() + downloadSubPath + "/MNYPF9.png");
                    frameFile10 = new File(Environment.getExternalStorageDirectory() + downloadSubPath + "/MNYPF10.png");
                    frameFile11 = new File(Environment.getExternalStorageDirectory() + downloadSubPath + "/MNYPF11.png");
                    frameFile12 = new File(Environment.getExternalStorageDirectory() + downloadSubPath + "/MNYPF12.png");
                    frameFile13 = new File(Environment.getExternalStorageDirectory() + downloadSubPath + "/MNYPF13.png");
                    frameFile14 = new File(Environment.getExternalStorageDirectory() + downloadSubPath + "/MNYPF14.png");
                    frameFile15 = new File(Environment.getExternalStorageDirectory() + downloadSubPath + "/MNYPF15.png");
                    frameFile16 = new File(Environment.getExternalStorageDirectory() + downloadSubPath + "/MNYPF16.png");
                    frameFile17 = new File(Environment.getExternalStorageDirectory() + downloadSubPath + "/MNYPF17.png");

                    try {
                        popupScroll = findViewById(R.id.popup);
                        if (popupVisible) {
                            popupScroll.setVisibility(View.GONE);
                            popupVisible = false;
                        } else {
                            popupScroll.setVisibility(View.VISIBLE);
                            popupVisible = true;
                        }
                        if (effectsPanelVisible) {
                            effectsRecycler.setVisibility(View.GONE);
                            effectsPanelVisible = false;
                        }
                        if (textPanelVisible) {
                            textPanelVisible = false;
                        }
                        if (stickersVisible) {
                            stickersRecycler.setVisibility(View.GONE);
                            stickersVisible = false;
                        }
                        if (gifPanelVisible) {
                            gifScroll.setVisibility(View.GONE);
                            gifPanelVisible = false;
                        }

                        // Thumbnails are looked up and their listeners set again on each open;
                        // each new listener replaces the one before.
                        frameImage1 = findViewById(R.id.image1);
                        frameImage2 = findViewById(R.id.image2);
                        frameImage3 = findViewById(R.id.image3);
                        frameImage4 = findViewById(R.id.image4);
                        frameImage5 = findViewById(R.id.image5);
                        frameImage6 = findViewById(R.id.image6);
                        frameImage7 = findViewById(R.id.image7);
                        frameImage8 = findViewById(R.id.image8);
                        frameImage9 = findViewById(R.id.image9);
                        frameImage10 = findViewById(R.id.image10);
                        frameImage11 = findViewById(R.id.image11);
                        frameImage12 = findViewById(R.id.image12);

                        // Each thumbnail shows the frame with the same index in showFrame and
                        // closes the panel; thumbnail 1 matches index 0, drawable a.
                        frameImage1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                foregroundView.setImageResource(R.drawable.a);
                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                        });
                        frameImage2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                foregroundView.setImageResource(R.drawable.b);
                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                        });
                        frameImage3.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                foregroundView.setImageResource(R.drawable.c);
                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                        });
                        frameImage4.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                foregroundView.setImageResource(R.drawable.d);
                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                        });
                        frameImage5.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                foregroundView.setImageResource(R.drawable.e);
                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                        });
                        frameImage6.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                foregroundView.setImageResource(R.drawable.f);
                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                        });
                        frameImage7.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                foregroundView.setImageResource(R.drawable.g);
                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                        });
                        frameImage8.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                foregroundView.setImageResource(R.drawable.h);
                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                        });
                        // The last four thumbnails also record their index in frameIndex; 8 here
                        // matches drawable i in showFrame.
                        frameImage9.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                try {
                                    frameIndex = 8;
                                    foregroundView.setImageResource(R.drawable.i);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                        });
                        frameImage10.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                try {
                                    frameIndex = 9;
                                    foregroundView.setImageResource(R.drawable.j);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                        });
                        frameImage11.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                try {
                                    frameIndex = 10;
                                    foregroundView.setImageResource(R.drawable.k);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                        });
                        frameImage12.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                try {
                                    frameIndex = 11;
                                    foregroundView.setImageResource(R.drawable.l);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                        });


                    } catch (Exception e) {
                    }
                }
            }
        });

        // Looked up after the click listeners are set; those listeners only read the field when a
        // tap arrives.
        foregroundView = findViewById(R.id.fg);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Sizes are in raw pixels: full screen width, and 220 px taller than it. Example: width
        // 1080 gives a 1080x1300 frame.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width + 220);
        // Centres the enlarged frame in its RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        foregroundView.setLayoutParams(layoutParams);

        selectedBitmap = HomeActivity.selectedImage;

        // Extras from the caller: "isediting" defaults to false, "pos" to 0 (frame a), and
        // "isFrames" to true, which decides where the back button goes.
        isEditing = getIntent().getBooleanExtra("isediting", false);
        framePosition = getIntent().getIntExtra("pos", 0);
        isFramesMode = getIntent().getBooleanExtra("isFrames", true);

        // Positions below 12 are built-in drawables. Larger ones are read from the download
        // folder, so pos 14 reads ".../Download/MNYPF14.png".
        if (framePosition < 12) {
            try {
                showFrame(framePosition);
            } catch (Exception e) {

            }
        } else {

            try {
                // decodeFile returns null for a missing or unreadable file, and a null bitmap
                // leaves the frame view empty.
                frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadSubPath + "/MNYPF" + framePosition + ".png");
            } catch (Exception e) {

            }
            foregroundView.setImageBitmap(frameBitmap);
        }

        mainImageView = findViewById(R.id.one1);

        if (isEditing) {
            mainImageView.setVisibility(View.INVISIBLE);
        }
        if (hideMainImage) {
            mainImageView.setVisibility(View.INVISIBLE);
        }
        // Shows the home screen's photo directly; its transform starts as the identity matrix made
        // next.
        mainImageView.setImageBitmap(HomeActivity.selectedImage);
        imageMatrix = new Matrix();
        savedMatrix = new Matrix();
        startPoint = new PointF();
        midPoint = new PointF();

        // touchMode: 0 = none, 1 = drag, 2 = pinch zoom/rotate
        mainImageView.setOnTouchListener(new View.OnTouchListener() {
            // lastEvent becomes non-null at the first second-finger touch and turns on rotation
            // during moves; oldRotation is the finger angle at that moment.
            private float[] lastEvent = null;
            private float oldRotation;
            private float newRot;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                ImageView imageView = (ImageView) view;
                System.out.println("matrix=" + savedMatrix.toString());
                // Masking removes the pointer index bits, so a second finger landing matches
                // ACTION_POINTER_DOWN whatever its index.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {

                        // Snapshots the current transform and the touch point as the base of a
                        // drag.
                        savedMatrix.set(imageMatrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;

                        break;
                    }

                    // Lifting any finger ends the gesture. A finger that stays down does not
                    // resume dragging until a new ACTION_DOWN.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP: {

                        touchMode = 0;

                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {

                        // Records the starting finger distance. The 10 px threshold keeps
                        // almost-touching fingers from producing extreme zoom ratios; at or below
                        // it, mode stays at drag.
                        scaleFactor = spacing(motionEvent);
                        if (scaleFactor > 10.0f) {
                            savedMatrix.set(imageMatrix);
                            midpoint(midPoint, motionEvent);
                            touchMode = 2;
                        }

                        lastEvent = new float[4];
                        lastEvent[0] = motionEvent.getX(0);
                        lastEvent[1] = motionEvent.getX(1);
                        lastEvent[2] = motionEvent.getY(0);
                        lastEvent[3] = motionEvent.getY(1);
                        oldRotation = rotation(motionEvent);

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {

                        // Drag applies the total offset from the start point: going from (100,200)
                        // to (130,180) gives postTranslate(30,-20) on the saved matrix.
                        if (touchMode == 1) {

                            imageMatrix.set(savedMatrix);
                            float translateX = motionEvent.getX() - startPoint.x;
                            float translateY = motionEvent.getY() - startPoint.y;
                            imageMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            // Zoom is current distance over starting distance: fingers that
                            // started 200 px apart and are now 300 px apart give a scale of 1.5
                            // about their starting midpoint.
                            float newDistance = spacing(motionEvent);
                            if (newDistance > 10f) {
                                imageMatrix.set(savedMatrix);
                                float scale = newDistance / scaleFactor;
                                imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            // Rotation adds the change in finger angle, such as 30 to 45 degrees
                            // giving 15, and turns the image about the centre of the view.
                            if (lastEvent != null) {
                                newRot = rotation(motionEvent);
                                float r = newRot - oldRotation;
                                imageMatrix.postRotate(r, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                            }
                        }

                        break;
                    }
                }

                // The matrix is applied on every event. Returning true consumes the event, so the
                // rest of the gesture is sent to this listener.
                imageView.setImageMatrix(imageMatrix);
                return true;
            }

            @SuppressLint({"FloatMath"})
            private float rotation(MotionEvent motionEvent) {
                // Angle of the line from pointer 1 to pointer 0, in degrees between -180 and 180.
                return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
            }

            // Straight-line distance between the first two pointers: (0,0) and (30,40) give 50.
            private float spacing(MotionEvent motionEvent) {
                float x = motionEvent.getX(0) - motionEvent.getX(1);
                float y = motionEvent.getY(0) - motionEvent.getY(1);
                return (float) Math.sqrt((x * x) + (y * y));
            }

            // Writes the centre of the first two pointers into the given point; zoom is scaled
            // about that point.
            private void midpoint(PointF pointF, MotionEvent motionEvent) {
                pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
            }
        });

    }

    /**
     * Captures a view through its drawing cache. On OutOfMemoryError it asks for garbage
     * collection and tries once more. It returns null if both tries fail or anything throws, and
     * the finally block turns caching back off in every case.
     */
    public Bitmap captureView(View view) {

        Bitmap bitmap = null;
        try {

            view.setDrawingCacheEnabled(true);
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            try {

                view.buildDrawingCache();

                try {
                    bitmap = Bitmap.createBitmap(view.getDrawingCache());
                } catch (OutOfMemoryError error) {

                    error.printStackTrace();
                    System.gc();

                    try {
                        bitmap = Bitmap.createBitmap(view.getDrawingCache());
                    } catch (OutOfMemoryError error2) {

                        error2.printStackTrace();
                    }

                }

            } finally {
                view.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {

        }

        return bitmap;
    }

    /**
     * Writes a bitmap as a JPEG at quality 40 to "<saveDirectoryPath>/<current millis>.jpeg". It
     * then asks the media scanner to index the file, opens SaveActivity with the path under "ss",
     * clears the home screen's image, and shows the save ad. Any exception, a null bitmap
     * included, ends it silently with no toast.
     */
    public void saveBitmap(Bitmap bitmap) {

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole JPEG is encoded into memory first and written to disk in one call further
            // down.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);

            savePath = saveDirectoryPath;
            File file = new File(savePath);
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e) {

            }

            savePath = saveDirectoryPath + "/" + String.valueOf(System.currentTimeMillis()) + ".jpeg";
            File saveFile = new File(savePath);

            // A file with the same millisecond name is replaced rather than added to.
            if (saveFile.exists()) {
                saveFile.delete();
            }

            saveFile.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(saveFile)) {
                fileOutputStream.write(baos.toByteArray());
            }

            // Scanning makes the new file visible to gallery apps; the callback only logs the path
            // and content URI.
            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{saveFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                    Log.i("MediaScanner", "Scanned " + path + ":");
                    Log.i("MediaScanner", "-> uri=" + uri);

                }
            });

            Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG).show();
            Intent saveIntent = new Intent(this, SaveActivity.class);
            saveIntent.putExtra("ss", savePath);
            startActivity(saveIntent);
            // Clears the home screen's shared photo; selectedBitmap here is unchanged.
            HomeActivity.selectedImage = null;
            showSaveAd();
        } catch (Exception e) {

        }

    }


    /**
     * Request code 0 is the camera and 1 the gallery. The display step at the end runs for every
     * result, cancelled ones included, and shows whatever selectedBitmap now holds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri imageUri;

        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

            // cameraImagePath is a plain absolute path, so parsing it and taking getPath gives the
            // same path back.
            Uri photoUri = Uri.parse(cameraImagePath);
            File photoFile = new File(photoUri.getPath());

            try (FileInputStream photoStream = new FileInputStream(photoFile)) {
                cameraBitmap = BitmapFactory.decodeStream(photoStream);
            } catch (FileNotFoundException e) {
                // If the capture file is missing, the method returns before the display step and
                // the photo view stays as it was.
                return;
            } catch (IOException e) {
            }

            MediaScannerConnection.scanFile(this,
                    new String[]{photoUri.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

            selectedBitmap = cameraBitmap;

        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            imageUri = data.getData();

            if (Build.MANUFACTURER == "Xiaomi") {

                // On this branch the image is decoded from a file path, with downsampling chosen
                // by file size.
                String photoPath1 = getPathFromUri(getApplicationContext(), imageUri);

                if (photoPath1 != null) {

                    try {
                        File file = new File(photoPath1);

                        // Size is in KB. 4096 KB or more decodes at inSampleSize 8, which is one
                        // sixty-fourth of the pixels. From 1024 up to 4095 KB the sample size is
                        // 3, which the decoder may round down to a power of two. Smaller files
                        // decode at full size. For example, 3,000,000 bytes is 2929 KB, so it is
                        // sampled at 3.
                        if ((file.length() / 1024) >= 4096) {
                            BitmapFactory.Options bounds = new BitmapFactory.Options();
                            bounds.inSampleSize = 8;
                            pickedBitmap = BitmapFactory.decodeFile(photoPath1, bounds);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                        } else if (((file.length() / 1024) >= 2048) && ((file.length() / 1024) <= 4095)) {
                            BitmapFactory.Options bounds = new BitmapFactory.Options();
                            bounds.inSampleSize = 3;
                            pickedBitmap = BitmapFactory.decodeFile(photoPath1, bounds);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                        } else if (((file.length() / 1024) >= 1024) && ((file.length() / 1024) <= 2048)) {
                            BitmapFactory.Options bounds = new BitmapFactory.Options();
                            bounds.inSampleSize = 3;
                            pickedBitmap = BitmapFactory.decodeFile(photoPath1, bounds);
                        } else {
                            pickedBitmap = BitmapFactory.decodeFile(photoPath1);
                        }
                    } catch (Exception e) {

                    }
                }

            } else {

                // Other devices decode the full-resolution image through MediaStore. On
                // OutOfMemoryError they collect garbage and retry once.
                if (null != imageUri) {

                    try {

                        try {
                            pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        } catch (OutOfMemoryError error) {

                            error.printStackTrace();
                            System.gc();

                            try {
                                pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            } catch (OutOfMemoryError error2) {

                                error2.printStackTrace();
                            }
                        }

                        mediaStoreBitmap = pickedBitmap;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pickedBitmap = null;
                    }
                }
            }

            // Null if decoding failed, which makes the step below show the "Please select Image"
            // toast.
            selectedBitmap = pickedBitmap;
        }

        try {
            if (selectedBitmap == null) {
                Toast.makeText(this, "Please select Image", Toast.LENGTH_SHORT).show();
            } else {
                mainImageView.setImageBitmap(selectedBitmap);
                Toast.makeText(this, "Picture selected", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Filters a fresh mutable ARGB_8888 copy and shows only the result, so selectedBitmap stays
     * unfiltered and each pick starts from the original instead of stacking effects.
     */
    @Override
    public void applyFilter(Filter filter) {

        Bitmap processed = selectedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mainImageView.setImageBitmap(filter.processFilter(processed));

    }

    /**
     * adLoaded tracks the callbacks from the Facebook InterstitialAdListener: true after a load,
     * false after an error.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        adLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adLoaded = false;
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }


    /**
     * Current transform of the photo; the touch listener changes it and applies it to the view.
     */
    Matrix imageMatrix;
    PointF startPoint, midPoint;

    /**
     * Back first closes any open panel. With none open, it goes to RateMe if the app is not yet
     * rated, otherwise to FramesActivity or HomeActivity according to isFramesMode. super is not
     * called, so this activity is not finished here, and isFramesMode is cleared so later backs
     * take the home route.
     */
    @Override
    public void onBackPressed() {

        boolean isRated = myAppPrefs.getBoolean("isRated", false);

        gifScroll.setVisibility(View.GONE);
        try {

            if (textPanelVisible || effectsPanelVisible || popupVisible || stickersVisible || gifPanelVisible) {

                if (textPanelVisible) {
                    textPanelVisible = false;
                }
                if (effectsPanelVisible) {
                    effectsRecycler.setVisibility(View.GONE);
                    effectsPanelVisible = false;
                }
                if (popupVisible) {
                    popupScroll.setVisibility(View.GONE);
                    popupVisible = false;
                }
                if (stickersVisible) {
                    stickersRecycler.setVisibility(View.GONE);
                    stickersVisible = false;
                }

                if (gifPanelVisible) {
                    gifScroll.setVisibility(View.GONE);
                    gifPanelVisible = false;
                }

            } else {

                if (isFramesMode) {
                    try {
                        if (!isRated) {
                            rateDialogAllowed = false;
                            startActivity(new Intent(getApplicationContext(), RateMe.class));
                        } else {
                            startActivity(new Intent(MainActivity.this, FramesActivity.class));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (!isRated) {
                            rateDialogAllowed = false;
                            startActivity(new Intent(getApplicationContext(), RateMe.class));
                        } else {
                            startActivity(new Intent(MainActivity.this, HomeActivity.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                isFramesMode = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the file path behind a content URI using the DATA column of the first row. The
     * cursor is closed in finally whether or not the lookup succeeds, and exceptions reach the
     * caller.
     */
    public String getPathFromUri(Context context, Uri uri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            queryCursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index = queryCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            queryCursor.moveToFirst();
            return queryCursor.getString(column_index);
        } finally {
            if (queryCursor != null)
                queryCursor.close();
        }
    }

    /**
     * Makes a uniquely named temp file "JPEG_<timestamp>_<random>.jpg" in the app's pictures
     * folder. As a side effect it records the path in cameraImagePath, and the most recent call
     * wins.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDirectory);
        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera only if some app can handle the capture intent.
     */
    private void openCamera() throws IOException {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {

            File photoFile;
            try {

                photoFile = createImageFile();
            } catch (IOException ex) {

                return;
            }

            if (photoFile != null) {

                // createImageFile runs again here, and cameraImagePath now names this second file,
                // the one passed as EXTRA_OUTPUT. The authority string must match a FileProvider
                // declared for the app.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, "com.Evrelio.Ganesh.Photo.Frames.provider", createImageFile()));
                // Request code 0 sends the result to the camera branch of onActivityResult.
                startActivityForResult(cameraIntent, 0);
            }
        }
    }

    Bitmap frameBitmap;
    File frameFile8, frameFile9, frameFile10, frameFile11, frameFile12, frameFile13, frameFile14, frameFile15, frameFile16, frameFile17;
    InterstitialAd fullscreenAd, saveAd;

    boolean clickImageMode = false;
    public static Bitmap screenshot;

    /**
     * Both buttons share one listener, so callers check for BUTTON_POSITIVE before acting.
     */
    private void showAlert(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Go to setting", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Sets up a horizontal list layout, then fills the adapter.
     */
    private void setupEffectsRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectsRecycler.setLayoutManager(layoutManager);
        effectsRecycler.setHasFixedSize(true);
        loadEffectThumbnails();
    }

    /**
     * Runs on the next turn of the main thread's message loop. It clears the repository so
     * repeated opens do not add duplicates, then adds one item for each filter in the pack, with
     * every item using selectedBitmap as its preview source.
     */
    private void loadEffectThumbnails() {

        Context application = getApplication();

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = selectedBitmap;
                Log.d("gani", String.valueOf(bitmap));
                FilterRepository.clear();

                for (Filter filter : FilterPack.getFilterPack(getApplicationContext())) {
                    FilterItem item = new FilterItem();
                    item.image = bitmap;
                    item.filter = filter;
                    FilterRepository.add(item);
                }

                List<FilterItem> items = FilterRepository.getFilterItems(application);
                Log.d("gani", String.valueOf(items.size()));

                FilterAdapter adapter = new FilterAdapter(items, MainActivity.this);

                effectsRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * An empty result array means the request was interrupted, which gives only the toast. Codes
     * 654, 321 and 987 stand for gallery, camera and save.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (grantResults.length > 0) {

            if (requestCode == 654) {

                //Gallery Permission
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent galleryIntent = new Intent();

                    galleryIntent.setType("image/*");

                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

                    // Once granted, it opens the same gallery chooser as the gallery button, under
                    // request code 1.
                    startActivityForResult(Intent.createChooser(galleryIntent, "Complete action using"), 1);
                    dialog.dismiss();
                } else {
                    showAlert("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(
                                        MainActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                            }
                        }
                    });
                }

            } else if (requestCode == 321) {
                //Camera Permission
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        openCamera();


                    } catch (IOException ex) {


                    }
                    // Closes the gallery/camera chooser that was left open during the permission
                    // prompt.
                    dialog.dismiss();
                } else {
                    showAlert("Camera permission must checked", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 321);
                            }

                        }
                    });
                }

            } else if (requestCode == 987) {

                //Save Permission
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Repeats the steps of a pre-Q save once the grant arrives, so one tap
                    // finishes after the prompt.
                    if (selectedBitmap == null) {

                        Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();

                    } else {

                        try {

                            if (textPanelVisible) {
                                textPanelVisible = false;
                            }
                            if (effectsPanelVisible) {
                                effectsRecycler.setVisibility(View.GONE);
                                effectsPanelVisible = false;
                            }
                            if (popupVisible) {
                                popupScroll.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                            if (stickersVisible) {
                                stickersRecycler.setVisibility(View.GONE);
                                stickersVisible = false;
                            }
                            for (StickerView stickerView : stickerViews) {
                                stickerView.setControlItemsHidden(true);
                            }
                            if (itemViews.length > 0) {
                                for (int i = 0; i < itemViews.length; i++) {
                                    itemViews[i].setControlItemsHidden(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            if (gifColorSelected) {

                                Resources res = getApplicationContext().getResources();
                                gifImageView.setImageResource(
                                        res.getIdentifier(gifColorName, "drawable", getApplicationContext().getPackageName()));
                                new GifFrameCaptureTask().execute(new String[0]);
                            } else {
                                canvasBitmap = captureView(canvasLayout);
                                saveBitmap(canvasBitmap);
                            }
                        } catch (Exception e) {

                        }
                    }

                } else {
                    showAlert("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(
                                        MainActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 987);
                            }
                        }
                    });
                }

            }
        } else {
            Toast.makeText(this, "Please enable permissions.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Shows the frames interstitial only if ads are not removed and one has finished loading;
     * otherwise nothing happens and no new load is started.
     */
    public void showInterstitial() {
        if (!removeAdsFlag) {
            if (fullscreenAd.isLoaded()) {
                fullscreenAd.show();
            }
        }
    }

    /**
     * The toast appears whenever ads are on, whether or not the save ad has loaded.
     */
    public void showSaveAd() {
        if (!removeAdsFlag) {

            Toast.makeText(this, "Ad Showing", Toast.LENGTH_SHORT).show();
            if (saveAd.isLoaded()) {
                saveAd.show();
            }
        }
    }

    /**
     * Makes the tapped animation thumbnail the only highlighted one and turns on GIF saving. The
     * view's tag must be an integer string: tag "3" selects drawable "color_3", which
     * captureFrames later records as 23 frames.
     */
    public void SnowOnClick(View view) {

        clearGifBackgrounds();

        gifColorSelected = true;
        selectedGifView = (GifImageView) view;
        selectedGifView.setBackgroundResource(R.drawable.bg_back);

        int position = Integer.parseInt(String.valueOf(view.getTag()));
        System.out.println("$$$$$$$$$$ position " + position);

        try {
            Resources res = getApplicationContext().getResources();
            gifColorName = "color_" + position;
            gifImageView.setImageResource(
                    res.getIdentifier("color_" + position, "drawable", getApplicationContext().getPackageName()));
        } catch (Exception ex) {

        }
    }

    /**
     * Removes the highlight from all six animation thumbnails and from the remove button.
     */
    private void clearGifBackgrounds() {
        findViewById(R.id.iv_gif_color).setBackground(null);
        findViewById(R.id.iv_gif_star).setBackground(null);
        findViewById(R.id.iv_gif_heart).setBackground(null);
        findViewById(R.id.iv_gif_flower).setBackground(null);
        findViewById(R.id.iv_gif_confitti).setBackground(null);
        findViewById(R.id.iv_gif_snow).setBackground(null);
        removeGifImageView.setBackground(null);
    }

    /**
     * Scales the shared screenshot to fit within the display size while keeping its aspect ratio.
     */
    private void scaleScreenshot() {
        if (screenshot == null) {
            super.finish();
        }

        System.out.println("image_width" + screenshot.getWidth() + "image_height" + screenshot.getHeight());

        screenshot = scaleBitmap(screenshot, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);

        System.out.println("image_width" + screenshot.getWidth() + "image_height" + screenshot.getHeight());
    }

    /**
     * Fits a bitmap inside the bounds at its own aspect ratio. For example, 2160x1300 into
     * 1080x2340 gives ratios 0.5 and 1.8; the smaller wins, so the result is 1080x650. Exact
     * matches skip the math, and any exception returns the input bitmap.
     */
    public Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        try {
            int actualWidth = bm.getWidth();
            int actualHeight = bm.getHeight();
            float targetWidth = maxWidth;
            float targetHeight = maxHeight;
            if (actualHeight != maxHeight || actualWidth != maxWidth) {
                // fit inside the bounds, keeping the aspect ratio
                float widthRatio = targetWidth / actualWidth;
                float ratio = targetHeight / actualHeight;
                if (widthRatio < ratio) {
                    ratio = widthRatio;
                }
                targetWidth = actualWidth * ratio;
                targetHeight = actualHeight * ratio;
            }
            return Bitmap.createScaledBitmap(bm, (int) targetWidth, (int) targetHeight, true);
        } catch (Exception e) {
            return bm;
        }
    }

    /**
     * Writes the encoded frames to "<saveDirectoryPath>/gif_<timestamp>.gif" and asks the media
     * scanner to index the file. It returns savePath, which is set before writing and so holds the
     * path whether or not the write succeeds.
     */
    public String saveGif() {
        try {
            savePath = saveDirectoryPath;
            File file = new File(savePath);
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, ""+e, Toast.LENGTH_SHORT).show();
            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
            savePath = savePath + "/gif_" + timeStamp + ".gif";

            File saveFile = new File(savePath);

            try {
                // Two saves within the same second share a name, and the earlier file is deleted.
                if (saveFile.exists()) {
                    saveFile.delete();
                }

                saveFile.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(saveFile)) {
                    fileOutputStream.write(encodeGif());
                }
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{saveFile.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("MediaScanner", "Scanned " + path + ":");
                                Log.i("MediaScanner", "-> uri=" + uri);
                            }
                        });
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return savePath;
    }

    /**
     * Encodes every captured frame into one GIF in memory, in capture order, and returns its
     * bytes.
     */
    public byte[] encodeGif() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        encoder.start(bos);
        for (Bitmap frame : gifFrames) {
            encoder.addFrame(frame);
        }
        encoder.finish();
        return bos.toByteArray();
    }

    /**
     * Grabs the canvas through its drawing cache only to learn its size, then draws the view into
     * a new ARGB_8888 bitmap of that size. It touches views, so it has to run on the UI thread.
     */
    public Bitmap captureCanvas() {

        View captureView = findViewById(R.id.rl);

        captureView.setDrawingCacheEnabled(true);
        Bitmap cacheBmp = Bitmap.createBitmap(captureView.getDrawingCache());
        captureView.setDrawingCacheEnabled(false);

        Bitmap cacheBmp2 = Bitmap.createBitmap(cacheBmp.getWidth(), cacheBmp.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(cacheBmp2);
        captureView.draw(canvas);

        return cacheBmp2;
    }

    /**
     * Second stage of a GIF save: it writes the file on a worker thread, then on the main thread
     * dismisses the spinner, clears the frame list, opens SaveActivity with the path, finishes
     * this screen and shows the save ad.
     */
    public class SaveGifTask extends AsyncTask<String, Void, String> {
        @Override
        @SuppressLint({"WrongThread"})
        public String doInBackground(String... strings) {
            return saveGifInBackground(strings);
        }

        @Override
        public void onPostExecute(String str) {
            onSaveDone(str);
        }

        @SuppressLint({"WrongThread"})
        public String saveGifInBackground(String... strings) {

            try {

                return saveGif();
            } catch (Exception e) {

                progressDialog.dismiss();
                gifFrames.clear();
                return null;
            }
        }

        public void onSaveDone(String str) {
            super.onPostExecute(str);
            progressDialog.dismiss();
            gifFrames.clear();

            Intent saveIntent = new Intent(MainActivity.this, SaveActivity.class);
            saveIntent.putExtra("ss", savePath);
            // CLEAR_TOP and NEW_TASK let SaveActivity start cleanly while this activity finishes
            // right after.
            saveIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(saveIntent);

            finish();
            showSaveAd();
        }
    }

    /**
     * First stage of a GIF save: the spinner is shown before work starts, frames are captured on a
     * worker thread, and the file-writing task starts only after the last frame is captured.
     */
    public class GifFrameCaptureTask extends AsyncTask<String, Void, String> {
        @Override
        @SuppressLint({"WrongThread"})
        public String doInBackground(String... strings) {
            return captureFrames(strings);
        }

        @Override
        public void onPostExecute(String str) {
            launchSaveTask(str);
        }

        @SuppressLint({"WrongThread"})
        public String captureFrames(String... strings) {

            // Chooses how many frames to grab for the selected animation; any other name keeps the
            // current count.
            if (gifColorName.equalsIgnoreCase("color_1")) {
                gifFrameCount = colorFrameCount1;
            } else if (gifColorName.equalsIgnoreCase("color_2")) {
                gifFrameCount = colorFrameCount2;
            } else if (gifColorName.equalsIgnoreCase("color_3")) {
                gifFrameCount = colorFrameCount3;
            } else if (gifColorName.equalsIgnoreCase("color_4")) {
                gifFrameCount = colorFrameCount4;
            } else if (gifColorName.equalsIgnoreCase("color_5")) {
                gifFrameCount = colorFrameCount5;
            } else if (gifColorName.equalsIgnoreCase("color_6")) {
                gifFrameCount = colorFrameCount6;
            }

            // i advances only after a successful capture. The 100 ms pause lets the animation move
            // between grabs, so 23 frames take at least 2.3 seconds.
            int i = 0;
            while (i < gifFrameCount) {
                try {

                    // The canvas is drawn on the UI thread; this worker waits for the frame.
                    FutureTask<Bitmap> capture = new FutureTask<Bitmap>(new Callable<Bitmap>() {
                        @Override
                        public Bitmap call() {
                            return captureCanvas();
                        }
                    });
                    // The worker posts the capture to the UI thread and get() blocks until it
                    // finishes. An exception thrown there comes back wrapped and lands in the
                    // catch below.
                    runOnUiThread(capture);
                    capturedFrame = capture.get();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    capturedFrame.compress(Bitmap.CompressFormat.JPEG, 40, baos);

                    System.out.println("%%%% bitmap.getWidth " + capturedFrame.getWidth() + " bitmap.getHeight " + capturedFrame.getHeight() + " i value " + i);
                    // The frame is stored whole; encodeGif reads the bitmaps from this list.
                    gifFrames.add(capturedFrame);
                } catch (Exception exception) {

                    // failed frames are captured again
                    gifFrames.clear();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "failed to save try again later", Toast.LENGTH_LONG).show();
                        }
                    });
                    continue;
                }
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                }
                i++;

            }
            return null;
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        /**
         * Starts the save task from the main thread, once the capture task has finished.
         */
        public void launchSaveTask(String str) {
            new SaveGifTask().execute(new String[0]);
            super.onPostExecute(str);
        }
    }

    /**
     * Lists sticker drawables by resource id. Tapping one adds a new StickerView to the canvas,
     * records it in stickerViews so its handles can be hidden before a capture, and closes the
     * sticker dialog.
     */
    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        private final List<Integer> stickerIds;
        private final Context context;
        private final LayoutInflater inflater;

        StickerAdapter(List<Integer> stickerResIds, Context context2) {
            this.stickerIds = stickerResIds;
            this.context = context2;
            this.inflater = LayoutInflater.from(context2);
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new StickerViewHolder(
                    this.inflater.inflate(R.layout.sticker_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            holder.stickerImage.setImageDrawable(ContextCompat.getDrawable(context, getStickerResId(position)));
            holder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stickerView = new StickerView(MainActivity.this);
                    stickerView.setOwnerId("onex");
                    // Uses the position bound with this holder; the id list does not change while
                    // the dialog is open.
                    stickerView.setImageDrawable(ContextCompat.getDrawable(MainActivity.this.getApplicationContext(), stickerIds.get(position)));
                    canvasLayout.addView(stickerView);
                    stickerViews.add(stickerView);
                    stickerDialog.dismiss();
                }
            });

        }

        @Override
        public int getItemCount() {
            return stickerIds.size();
        }

        private int getStickerResId(int i) {
            return stickerIds.get(i);
        }

        class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView stickerImage;

            StickerViewHolder(View view) {
                super(view);
                this.stickerImage = view.findViewById(R.id.sticker_image);
            }
        }
    }

    /**
     * Every sticker placed on the canvas, so the capture code can hide their handles.
     */
    static List<StickerView> stickerViews;
    /**
     * The 22 drawables offered by the sticker dialog, in grid order.
     */
    private final int[] stickerResIds = {
            R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6,
            R.drawable.sticker7, R.drawable.sticker8, R.drawable.sticker9, R.drawable.sticker10,
            R.drawable.sticker11, R.drawable.sticker12, R.drawable.sticker13, R.drawable.sticker14, R.drawable.sticker15, R.drawable.sticker16,
            R.drawable.sticker17, R.drawable.sticker18, R.drawable.sticker19, R.drawable.sticker20,
            R.drawable.sticker21, R.drawable.sticker22
    };

    /**
     * Static so the twenty caption slots can be reached beyond this instance; it is filled in
     * onCreate.
     */
    public static OverlayItem[] itemViews;

    OverlayItem overlayItem1, overlayItem2, overlayItem3,
            overlayItem4, overlayItem5, overlayItem6, overlayItem7, overlayItem8, overlayItem9, overlayItem10,
            overlayItem11, overlayItem12, overlayItem13, overlayItem14, overlayItem15, overlayItem16, overlayItem17,
            overlayItem18, overlayItem19;


    RecyclerView stickersRecycler;
    EditText captionEdit;
    Button transparentButton, addStaticTextButton;
    Button fontButton1, fontButton2, fontButton3, fontButton4, fontButton5, fontButton6, fontButton7, fontButton8, fontButton9,
            fontButton10, fontButton11, fontButton12, fontButton13, fontButton14, fontButton15, fontButton16, fontButton17;
    int selectedOverlayIndex;

    /**
     * One caption slot on the canvas, hidden until the caption dialog fills it.
     */
    private OverlayItem addOverlaySlot() {
        OverlayItem slot = new OverlayItem(this);
        slot.setVisibility(View.GONE);
        // canvasLayout must already be looked up. Each slot added goes above the earlier ones.
        canvasLayout.addView(slot);
        return slot;
    }
}
