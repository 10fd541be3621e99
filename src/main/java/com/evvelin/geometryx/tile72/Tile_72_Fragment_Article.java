/*
 * Builds this fragment's screen by inflating the tile_72_article_view layout and keeps no state of
 * its own.
 */
package com.evvelin.geometryx.tile72;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_72_Fragment_Article extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Passing false keeps the view unparented, because the fragment manager adds the returned
        // view to container afterwards.
        return inflater.inflate(R.layout.tile_72_article_view, container, false);
    }

}
