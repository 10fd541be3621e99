/*
 * Fragment whose only behaviour is to inflate the tile_64_article_view layout into its container
 * without attaching it, so the fragment manager does the attaching.
 */
package com.evvelin.geometryx.tile64;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_64_Fragment_Article extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tile_64_article_view, container, false);
    }
}
