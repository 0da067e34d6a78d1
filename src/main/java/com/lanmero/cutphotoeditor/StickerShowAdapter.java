/*
 * RecyclerView adapter over a list of image path or URL strings. Each row inflates image_item, and
 * onBindViewHolder loads the string at its position into item_image through Glide. The item count
 * follows the size of the list passed to the constructor.
 */
package com.lanmero.cutphotoeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class StickerShowAdapter extends RecyclerView.Adapter<StickerShowAdapter.ViewHolder> {
    Context context;
    ArrayList<String> downloads;

    /**
     * Only image is bound. icon is never assigned.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView image;
        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.item_image);
        }
    }
    public StickerShowAdapter(Context context, ArrayList<String> mDataset) {
        this.context = context;
        // The caller's list is stored as-is, so changes to it show up here once the RecyclerView
        // is notified.
        downloads =mDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        // Passing parent with false gives the row the parent's layout params while leaving the
        // attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_item, parent, false);

        ViewHolder vh = new ViewHolder(view);
        return vh;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(context)
                .load(downloads.get(position))
                .into( holder.image);

    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }
}
