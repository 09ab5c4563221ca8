/*
 * Lists the twelve frame drawables in a grid and starts MainActivity with the index of the tapped
 * frame. The adapter recycles image cells, and the grid position doubles as the index into FRAMES.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Shows the twelve bundled frames in a grid. A tap opens the editor with that frame.
 */
public class FramesActivity extends Activity {

    /**
     * Order matters: the grid position sent as "pos" is the index in this array, 0 for a through
     * 11 for l.
     */
    static final Integer[] FRAMES = {
            R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d,
            R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h,
            R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);

        // Converts dp to pixels: at density 2.0 each cell is 200 by 240 pixels.
        final float density = getResources().getDisplayMetrics().density;
        GridView grid = findViewById(R.id.frames_grid);
        // Resource id 0 is never inflated, because the overridden getView builds its own
        // ImageView.
        grid.setAdapter(new ArrayAdapter<Integer>(this, 0, FRAMES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell already has its size and scale type, so only a new cell sets
                // them. The image is set in both cases.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(getContext());
                    imageView.setLayoutParams(new GridView.LayoutParams(
                            (int) (100 * density), (int) (120 * density)));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                imageView.setImageResource(getItem(position));
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FramesActivity.this, MainActivity.class);
                intent.putExtra("pos", position);
                // The value true marks pos as a frame index. HomeActivity sends false together
                // with a picked photo.
                intent.putExtra("isFrames", true);
                startActivity(intent);
            }
        });
    }
}
