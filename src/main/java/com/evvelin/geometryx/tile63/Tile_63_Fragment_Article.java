/*
 * Fragment that supplies the article view for tile 63: onCreateView inflates tile_63_article_view
 * with attachToRoot set to false, so the fragment system adds the view to the container itself.
 */
package com.evvelin.geometryx.tile63;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_63_Fragment_Article extends Fragment{
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tile_63_article_view, container, false);
    }
}
