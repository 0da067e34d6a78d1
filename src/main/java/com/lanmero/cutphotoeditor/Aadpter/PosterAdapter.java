/*
 * Lists posters, one per string in downloads: each holder inflates poster_item and keeps its
 * item_image view, and each bind hands the string at that position to Glide for an asynchronous
 * load into that view. The list is shared by reference, so adding or removing entries must be
 * followed by an adapter notification before the RecyclerView reads the new size.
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

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.ViewHolder>{
    Context context;
    ArrayList<String>downloads;

    public PosterAdapter(Context context, ArrayList<String> downloads) {
        this.context = context;
        this.downloads = downloads;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poster_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int p) {
        // Glide.with(context) ties the load to that context's lifecycle.
        Glide.with(context).load(downloads.get(p)).into(holder.image);

    }


    @Override
    public int getItemCount() {
        return downloads.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView image;


        public ViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.item_image);


        }
    }
    }
