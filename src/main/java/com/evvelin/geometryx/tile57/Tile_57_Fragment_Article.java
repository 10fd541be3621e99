/*
 * Fragment that shows the article layout for this tile and keeps no state of its own.
 */
package com.evvelin.geometryx.tile57;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_57_Fragment_Article extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Passing false gives the new view the container's layout parameters but leaves attaching
        // it to the fragment manager.
        return inflater.inflate(R.layout.tile_57_article_view, container, false);
    }

    }
