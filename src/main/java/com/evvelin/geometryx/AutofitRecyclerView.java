/*
 * RecyclerView that lays its items out in a grid: the constructor reads android:columnWidth from
 * the layout and installs a one-span GridLayoutManager. Each measure pass then sets the span count
 * to as many whole columns as fit the measured width. getLastViewItem exposes the grid's last
 * visible position so callers can decide where to scroll.
 */
package com.evvelin.geometryx;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with a grid whose span count follows the columnWidth attribute.
 * */
public class AutofitRecyclerView extends RecyclerView {

    /**
     * Stays -1 when no attributes or no columnWidth were given, and onMeasure then leaves the span
     * count at 1.
     */
    private int columnWidth = -1;
    private GridLayoutManager gridLayoutManager;

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Initialize columnWidth with the 'columnWidth' attribute value got from the xml layout
            int[] attrsArray = {
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // getDimensionPixelSize converts the dimension to whole pixels, so the width is in the
            // same unit as getMeasuredWidth.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        // Set default GridLayoutManager, with a span count of 1
        int spanCount = 1;
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        setLayoutManager(gridLayoutManager);
    }

    public int getLastViewItem() {
        return gridLayoutManager.findLastVisibleItemPosition();
    }
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Integer division drops any partial column: 1080 px over 300 px columns gives 3
            // spans. A width narrower than one column gives 0, which is raised to 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            gridLayoutManager.setSpanCount(spanCount);
        }
    }

}
