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
 * One image cell per drawable resource id in color_image; an empty array shows no cells.
 */
public class MirrorAdapter extends RecyclerView.Adapter<MirrorAdapter.ViewHolder> {


    private int[] color_image;
    private Context context;

    public MirrorAdapter(Context context, int[] color_image) {
        this.context = context;
        // The array is stored as given, so later edits to it show only after the adapter is
        // notified.
        this.color_image = color_image;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_frist_iitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The drawable is set synchronously, so a recycled holder never shows the previous image.
        holder.tv_android.setImageResource(color_image[position]);

    }

    @Override
    public int getItemCount() {
        return color_image.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView tv_android;

        public ViewHolder(View view) {
            super(view);

            tv_android = view.findViewById(R.id.grid_frist);

        }
    }
}
