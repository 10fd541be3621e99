/*
 * Shows the tile 33 article layout as a fragment, inflating it unattached so the fragment
 * framework adds it to the container itself.
 */
package com.evvelin.geometryx.tile33;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_33_Fragment_Article extends Fragment {
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup vg, Bundle b) {
        return i.inflate(R.layout.tile_33_article_view, vg, false);
    }
}
