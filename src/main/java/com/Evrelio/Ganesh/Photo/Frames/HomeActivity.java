/*
 * Lets the user pick an image through the system content picker and decodes it into the static
 * selectedImage. It then opens MainActivity with isFrames false. Request code 1 ties the result
 * back to the pick button.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import java.io.InputStream;

/**
 * Picks a photo from the gallery and opens the editor on it. The picked image is handed to
 * MainActivity through the static selectedImage, which a save clears.
 */
public class HomeActivity extends Activity {

    /**
     * Static, so MainActivity can read it after the switch. It keeps its earlier value when
     * opening or reading the stream throws.
     */
    public static Bitmap selectedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancel, or a result without a Uri ends here with nothing changed.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            try {
                // decodeStream returns null for data it cannot decode, and the editor is still
                // started in that case.
                selectedImage = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isFrames", false);
        startActivity(intent);
    }
}
