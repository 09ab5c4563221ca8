/*
 * Decodes the image file named by the starting intent straight into the saved_image view when the
 * screen is created, with no scaling.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows a saved image. Its file path arrives in the "ss" extra; a GIF shows its first frame.
 */
public class SaveActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        String path = getIntent().getStringExtra("ss");
        // Without the extra, the view keeps whatever the layout gives it.
        if (path != null) {
            ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
