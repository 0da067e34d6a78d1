/*
 * BaseAdapter over an array of drawable resource ids. Each row inflates sticker_item and loads the
 * id at its position into the row's image through Glide.
 */
package com.lanmero.cutphotoeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class StickerAdapter extends BaseAdapter {

    Context context;
   int[] sticker_image;
    LayoutInflater inflater;
    public StickerAdapter(Context applicationContext, int[] sticker_image) {
        this.context = applicationContext;
        this.sticker_image = sticker_image;

        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return sticker_image.length;

    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed, so callers must index sticker_image by position
        // themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and the convertView passed in is not reused.
        convertView = inflater.inflate(R.layout.sticker_item, null);
        ImageView   sticke_im = convertView.findViewById(R.id.sticke_im);
        Glide.with(context)
                .load(sticker_image[position])
                .into(sticke_im);

        return convertView;
    }
}
