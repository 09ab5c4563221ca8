/*
 * Callback that FilterAdapter invokes with the tapped item's filter.
 */
package com.Evrelio.Ganesh.Photo.Frames.filters;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Receives the filter the user picked from the effects strip.
 */
public interface FilterListener {

    void applyFilter(Filter filter);
}
