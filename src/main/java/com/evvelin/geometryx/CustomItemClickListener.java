package com.evvelin.geometryx;

import android.view.View;

/**
 * ImageAdapter calls this from the click listener of each tile.
 */
public interface CustomItemClickListener {
    /**
     * Called when a RecyclerView item is clicked.
     * @param v clicked item view
     * @param position of the clicked item in Adapter
     */
    void onItemClick(View v, int position);
}
