/*
 * Fragment that only inflates the tile 46 article layout and returns it as its view, adding no
 * state or behaviour.
 */
package com.evvelin.geometryx.tile46;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_46_Fragment_Article extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        // False stops the inflater from adding the view to container, since the fragment manager
        // attaches it; container still supplies the layout parameters.
        rootView = inflater.inflate(R.layout.tile_46_article_view, container,false);

        return rootView;
    }
}
