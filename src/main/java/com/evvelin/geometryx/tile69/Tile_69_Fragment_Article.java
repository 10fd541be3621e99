/*
 * Fragment that inflates the tile_69_article_view layout and returns it unattached, leaving the
 * container to add it. It keeps no state and handles no input.
 */
package com.evvelin.geometryx.tile69;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_69_Fragment_Article extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tile_69_article_view, container, false);
        return rootView;
    }
}
