/*
 * Adapter that feeds a grid with one square view per colour string. A null array acts as empty, so
 * getCount returns zero. Offered views are recycled, then sized and coloured again each time.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Swatches for the text colour grid. Each item is a square view filled with its colour and tagged
 * with the colour string ("#AARRGGBB") it was built from.
 */
public class ColorGridAdapter extends BaseAdapter {

    private final Context context;
    private final String[] colors;
    private final int swatchSize;

    public ColorGridAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors == null ? new String[0] : colors;
        // 36dp converted to pixels; for example, density 2.0 gives 72 px per side.
        this.swatchSize = Math.round(36f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView != null ? convertView : new View(context);
        swatch.setLayoutParams(new AbsListView.LayoutParams(swatchSize, swatchSize));
        String color = colors[position];
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // entry must be a valid colour string.
        swatch.setBackgroundColor(Color.parseColor(color));
        // The tag lets a click handler read back the exact string that coloured this swatch.
        swatch.setTag(color);
        return swatch;
    }
}
