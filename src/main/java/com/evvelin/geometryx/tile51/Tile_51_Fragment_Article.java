/*
 * Inflates the tile_51_article_view layout as this fragment's view, passing false so the fragment
 * manager, not the inflater, attaches it to the container; it holds no state.
 */
package com.evvelin.geometryx.tile51;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_51_Fragment_Article extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tile_51_article_view, container, false);
        return root;
    }
}
