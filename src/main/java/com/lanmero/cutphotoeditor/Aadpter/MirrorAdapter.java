/*
 * Supplies a RecyclerView with image cells. Each holder inflates recycle_frist_iitem and keeps its
 * grid_frist ImageView, and binding sets that view from the drawable id at the same position. The
 * array is held by reference, and getItemCount reads its length on every call, so changed contents
 * appear once the adapter is notified.
 */
package com.lanmero.cutphotoeditor.Aadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.cutphotoeditor.R;

/**
 * One image cell per drawable resource id in mirror_image; an empty array shows no cells.
 */
public class MirrorAdapter extends RecyclerView.Adapter<MirrorAdapter.ViewHolder> {


    private int[] mirror_image;
    private Context context;

    public MirrorAdapter(Context context, int[] mirror_image) {
        this.context = context;
        this.mirror_image = mirror_image;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_frist_iitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // setImageResource loads the drawable synchronously on the main thread while the cell
        // binds.
        holder.image.setImageResource(mirror_image[position]);

    }

    @Override
    public int getItemCount() {
        return mirror_image.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.grid_frist);

        }
    }
}
