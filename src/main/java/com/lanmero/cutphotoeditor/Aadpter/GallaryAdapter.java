/*
 * Binds image paths to thumbnail rows of a RecyclerView. The holder finds the ImageView once, and
 * each bind hands that path to Glide.
 */
package com.lanmero.cutphotoeditor.Aadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanmero.cutphotoeditor.R;

import java.util.ArrayList;

/**
 * One thumbnail per image path of the gallery, loaded through Glide.
 */
public class GallaryAdapter extends RecyclerView.Adapter<GallaryAdapter.ViewHolder> {
    Context context;
    ArrayList<String> images;

    public GallaryAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent's layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // On a recycled holder, Glide drops the request made for the row's earlier image, so an
        // old image does not arrive late.
        Glide.with(context).load(images.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
        }
    }
}
