/*
 * Fragment that displays the tile_2_article_view layout. onCreateView inflates it without
 * attaching it to the container, because the fragment manager adds the returned view itself.
 */
package com.evvelin.geometryx.tile2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_2_Fragment_Article extends Fragment {


        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.tile_2_article_view, container, false);
        }

}
