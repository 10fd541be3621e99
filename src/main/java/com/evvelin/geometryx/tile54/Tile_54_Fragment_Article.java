/*
 * Inflates the Tile 54 article layout as the view of a fragment that has no other state or
 * behaviour.
 */
package com.evvelin.geometryx.tile54;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

/** The main article fragment for Tile 54. */
public class Tile_54_Fragment_Article extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the returned view to the container.
        return inflater.inflate(
                R.layout.tile_54_article_view, container, false);
    }
}
