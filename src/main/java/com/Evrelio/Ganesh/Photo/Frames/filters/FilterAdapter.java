/*
 * Binds a FilterItem list to a RecyclerView, one filter_item row per item, showing item.image as
 * the thumbnail. A tap forwards that item's filter to the FilterListener. The list is held by
 * reference, not copied.
 */
package com.Evrelio.Ganesh.Photo.Frames.filters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evrelio.Ganesh.Photo.Frames.R;

import java.util.List;

/**
 * Shows each effect item's thumbnail; a tap passes the item's filter to the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private final List<FilterItem> items;
    private final FilterListener listener;

    public FilterAdapter(List<FilterItem> items, FilterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final lets the click listener capture the item bound to this row.
        final FilterItem item = items.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        // A new listener on every bind means a recycled row always reports the item it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.applyFilter(item.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Holds the thumbnail view of one item. */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.filter_thumbnail);
        }
    }
}
