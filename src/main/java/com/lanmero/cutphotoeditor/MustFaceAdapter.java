/*
 * Fills a RecyclerView with drawable resources given as an int array, one must_item row per entry.
 * onCreateViewHolder inflates a row and keeps its flowe ImageView, onBindViewHolder has Glide load
 * the resource at that position into it, and getItemCount takes the size from the array.
 */
package com.lanmero.cutphotoeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class MustFaceAdapter extends RecyclerView.Adapter<MustFaceAdapter.ViewHolder> {
    Context context;
    int[] images;
    public MustFaceAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.must_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Glide loads asynchronously into the recycled view, replacing any request still pending
        // on it.
        Glide.with(context)
                .load(images[position])
                .into(holder.image);
    }

    @Override
    public int getItemCount()
    {
        return images.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.flowe);
        }
    }
}
