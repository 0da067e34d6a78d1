/*
 * Supplies rows for an adapter-backed list of saved images. Both the row count and each item come
 * from the image paths, and each row shows a picture loaded by Glide with the name at the same
 * index. Both lists are kept by reference, so a caller that changes them must then call
 * notifyDataSetChanged.
 */
package com.lanmero.cutphotoeditor.Aadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanmero.cutphotoeditor.R;

import java.util.ArrayList;

/**
 * One row per saved image: the picture from image and the file name from name at the same index.
 */
public class CreationAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> name;
    ArrayList<String> image;
    LayoutInflater inflater;

    public CreationAdapter(Context context, ArrayList<String> name, ArrayList<String> image) {
        this.context = context;
        this.name = name;
        this.image = image;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        // Rows are counted from image alone, so name needs at least as many entries as image.
        return image.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the image path, not the name.
        return image.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow a row when the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and both of its views are set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.creation_item, parent, false);
        }
        ImageView creation_image = convertView.findViewById(R.id.creation_image);
        TextView creation_name = convertView.findViewById(R.id.creation_name);
        creation_name.setText(name.get(position));
        Glide.with(context)
                .load(image.get(position))
                .into(creation_image);

        return convertView;
    }
}
