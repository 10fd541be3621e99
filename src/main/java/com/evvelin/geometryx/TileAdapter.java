/*
 * Feeds a RecyclerView of tiles from two parallel arrays: a title resource and an icon resource
 * per position. Each holder gets one click listener when it is created. That listener forwards the
 * clicked view and the holder's current position to the supplied ViewActionListener.
 */
package com.evvelin.geometryx;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

public class TileAdapter extends RecyclerView.Adapter<TileAdapter.TileViewHolder> {

    /**
     * Its length sets getItemCount, so iconIds must hold at least as many entries or binding
     * throws ArrayIndexOutOfBoundsException.
     */
    private final int[] titleIds;
    private final Integer[] iconIds;
    private final ViewActionListener clickListener;

    TileAdapter(int[] titleIds, Integer[] iconIds, ViewActionListener clickListener) {
        this.titleIds = titleIds;
        this.iconIds = iconIds;
        this.clickListener = clickListener;
    }

    private void onTileClick(TileViewHolder vh, View view) {
        // The position is read at click time because holders are recycled. It can be
        // RecyclerView.NO_POSITION (-1) while a layout update is pending.
        clickListener.onAction(view, vh.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull TileViewHolder holder, int position) {
        holder.titleView.setText(titleIds[position]);
        holder.iconView.setImageResource(iconIds[position]);
        // Giving each icon its position as a transition name makes the name unique within the
        // list, so a shared-element transition can find the tapped icon.
        ViewCompat.setTransitionName(holder.iconView, String.valueOf(position));
    }

    @Override
    @NonNull
    public TileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tile, parent, false);
        TileViewHolder vh;
        vh = new TileViewHolder(v);
        // The listener is attached once per holder rather than on every bind; it relies on
        // onTileClick reading the position live.
        vh.itemView.setOnClickListener((View view) -> {
            onTileClick(vh, view);
        });
        return vh;
    }

    @Override
    public int getItemCount() {
        return titleIds.length;
    }

    static class TileViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        TileViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textTile);
            iconView = itemView.findViewById(R.id.imageTile);
        }
    }
}
