/*
 * Fragment that only inflates the tile_32_article_view layout, passing false so the view is
 * returned unattached and the host adds it to the container itself.
 */
package com.evvelin.geometryx.tile32;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_32_Fragment_Article extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_32_article_view, container, false);
    }
}
