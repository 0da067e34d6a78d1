/*
 * Shows one image cell per string in downloads, inflating editior_sticker_item and binding its
 * grid_frist ImageView. Each bind passes the string at that position to Glide, which loads it
 * asynchronously and replaces any earlier request on the reused view. The list is held by
 * reference and its size is read on every getItemCount call, so changes show only after the
 * adapter is notified.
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

public class PhotoEditorAdapter  extends RecyclerView.Adapter<PhotoEditorAdapter.ViewHolder>{
    Context context;
   ArrayList<String>downloads;

    public PhotoEditorAdapter(Context context, ArrayList<String> downloads) {
        this.context = context;
        this.downloads = downloads;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.editior_sticker_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int p) {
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

            image = view.findViewById(R.id.grid_frist);


        }
    }
}
