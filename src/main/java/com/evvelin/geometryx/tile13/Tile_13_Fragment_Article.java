/*
 * Fragment whose only job is to inflate the tile 13 article layout and return it as its view.
 */
package com.evvelin.geometryx.tile13;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_13_Fragment_Article extends Fragment {
    public Tile_13_Fragment_Article() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false leaves attaching the view to container to the fragment manager rather than
        // the inflater.
        View view = inflater.inflate(R.layout.tile_13_article_view, container, false);

        return view;
    }
}
