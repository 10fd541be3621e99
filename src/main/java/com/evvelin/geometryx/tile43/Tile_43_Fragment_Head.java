package com.evvelin.geometryx.tile43;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvelin.geometryx.R;

// Klasa Tile_43_Fragment_Head to fragment wyświetlający widok nagłówka (tile_43_head_view).
public class Tile_43_Fragment_Head extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching here would add it twice.
        return inflater.inflate(R.layout.tile_43_head_view, container, false);//zwracamy wybrany widok jako Widok fragmentu
    }
}
