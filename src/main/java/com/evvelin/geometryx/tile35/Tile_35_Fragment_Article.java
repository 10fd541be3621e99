/*
 * Fragment that inflates the tile 35 article layout without attaching it to the container and
 * returns it as its view; it keeps no state.
 */
package com.evvelin.geometryx.tile35;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_35_Fragment_Article extends Fragment {

        @Override
        public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s){

            View rootView = i.inflate(R.layout.tile_35_article_view, c, false);
            return rootView;
        }
    }
