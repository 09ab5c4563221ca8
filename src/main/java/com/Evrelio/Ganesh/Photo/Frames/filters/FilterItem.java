/*
 * A mutable pair of a filter and its image; FilterRepository overwrites the image in place.
 */
package com.Evrelio.Ganesh.Photo.Frames.filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the effects strip: a filter and the image shown for it.
 */
public class FilterItem {

    /** Source image before {@link FilterRepository#getFilterItems}, filtered thumbnail after. */
    public Bitmap image;
    public Filter filter;
}
