package com.lanmero.cutphotoeditor.Aadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanmero.cutphotoeditor.PhotoeditorActivity;
import com.lanmero.cutphotoeditor.R;

/**
 * One row per entry in menu_name: the label at an index is paired with the icon resource at the
 * same index.
 */
public class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {


    int[] icon_image;
    private String[] menu_name;
    private Context context;

    /**
     * icon_image must be at least as long as menu_name, because getItemCount uses only
     * menu_name and binding indexes both arrays.
     */
    public IconAdapter(PhotoeditorActivity context, String[] menu_name, int[] icon_image) {
        this.context = context;
        this.menu_name = menu_name;
        this.icon_image = icon_image;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_menuName.setText(menu_name[position]);
        // Glide ties the load to context's lifecycle and replaces any earlier load on the recycled
        // ImageView.
        Glide.with(context).load(icon_image[position]).into(holder.iv_menuIcon);

    }

    @Override
    public int getItemCount() {
        return menu_name.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_menuName;
        public ImageView iv_menuIcon;

        public ViewHolder(View view) {
            super(view);
            iv_menuIcon = view.findViewById(R.id.iv_menuIcon);
            tv_menuName = view.findViewById(R.id.tv_menuName);
        }
    }
}
