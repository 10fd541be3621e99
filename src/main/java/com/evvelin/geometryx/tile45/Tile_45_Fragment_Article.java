/*
 * Supplies a fragment whose view is the tile_45_article_view layout, inflated without attaching it
 * to the container so the fragment host can place it itself.
 */
package com.evvelin.geometryx.tile45;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_45_Fragment_Article extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.tile_45_article_view, container, false);


        return rootView;
    }

}
