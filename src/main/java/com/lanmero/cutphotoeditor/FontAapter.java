/*
 * Lists font file names and draws each row's label in its own font. Each array entry is both the
 * shown text and the asset file name.
 */
package com.lanmero.cutphotoeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAapter extends BaseAdapter
{
    Context context;
    String[] font_all;
    LayoutInflater inflater;
    public FontAapter(Context applicationContext, String[] font_all) {
        this.context = applicationContext;
        this.font_all = font_all;
        inflater = (LayoutInflater.from(applicationContext));
    }

    // Override methods of Adapter class
    @Override
    public int getCount() {
        return font_all.length;
    }
    @Override
    public Object getItem(int i) {
        return font_all[i];
    }
    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row view is inflated on each call; the recycled view passed in is not reused.
        View v = inflater.inflate(R.layout.font_item,null);

        TextView font_text = v.findViewById(R.id.font_text);
        font_text.setText((font_all)[i]);
        // The typeface is loaded from assets under "fontsadd/" plus the entry, so each entry must
        // name an existing font file there.
        font_text.setTypeface(Typeface.createFromAsset(context.getAssets(),"fontsadd/"+font_all[i]));

        return v;
    }
}
