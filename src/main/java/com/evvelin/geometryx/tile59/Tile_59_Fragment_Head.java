/*
 * Supplies the header panel for this screen. When the fragment's view is requested, it inflates
 * the head layout against the container without attaching it, because the fragment framework adds
 * the view itself.
 */
package com.evvelin.geometryx.tile59;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

public class Tile_59_Fragment_Head extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup Container,
                             Bundle savedInstanceState) {


        final View view = inflater
                .inflate(R.layout.tile_59_head_view, Container, false);

        return view;
    }
}
