/*
 * Fragment whose only behaviour is inflating the tile_22_article_view layout; attachToRoot is
 * false because the fragment framework adds the returned view to the container itself.
 */
package com.evvelin.geometryx.tile22;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_22_Fragment_Article extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tile_22_article_view, container, false);
    }
}
