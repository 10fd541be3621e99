/*
 * Binds parallel arrays of title string resources and image resources to tiles in a RecyclerView,
 * and reports taps back through a CustomItemClickListener with the tapped position.
 */
package com.evvelin.geometryx;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/*
Class ImageAdapter is an extension of RecyclerView.Adapter class,
used to add items of data into RecyclerView Tiles
 */

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private CustomItemClickListener listener;
    private int[] mtitelSet;
    private Integer[] mImageSet;
    /**
     * The arrays are indexed together; the item count comes from the title array, so the image
     * array must be at least as long.
     */
    ImageAdapter(int[] mTitelSet, Integer[] mImageSet, CustomItemClickListener listener) {
        this.mtitelSet = mTitelSet;
        this.mImageSet = mImageSet;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return mtitelSet.length;
    }

    @NonNull
    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile, parent, false);
        final ViewHolder mViewHolder = new ViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at creation, so a
                // recycled holder reports the item it currently shows.
                listener.onItemClick(v,mViewHolder.getLayoutPosition());

            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageAdapter.ViewHolder holder, final int position) {

        // setText with an int treats the title as a string resource id.
        holder.mTextView.setText(mtitelSet[position]);
        holder.mImageView.setImageResource(mImageSet[position]);
        // Each tile's image gets its position as transition name, unique within the list, for
        // shared-element transitions.
        ViewCompat.setTransitionName(holder.mImageView,String.valueOf(position));

    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        ImageView mImageView;

        ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.textTile);
            mImageView  = itemView.findViewById(R.id.imageTile);
        }
    }
}
