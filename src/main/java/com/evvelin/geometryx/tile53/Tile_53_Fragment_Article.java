/*
 * Fragment whose view is the inflated tile 53 article layout; it holds no state and has no other
 * logic.
 */
package com.evvelin.geometryx.tile53;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_53_Fragment_Article extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager, and the container
        // supplies only layout parameters.
        return inflater.inflate(R.layout.tile_53_article_view, container, false);
    }
}
