/*
 * Shows category names in a RecyclerView and highlights one selected row: yellow text on
 * click_round for the selected row, white text on round for the others. The selected index starts
 * at 0 and changes through setSelectedItem, which redraws every row. Network state is checked once
 * at construction and again on every bind.
 */
package com.lanmero.cutphotoeditor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CateAdapter extends RecyclerView.Adapter<CateAdapter.ViewHolder>
{

  ArrayList<String> categoryArrayList;
  Context context;
  /**
   * Index of the highlighted row; it is not checked against the list size.
   */
  private int mSelectedPosition = 0;

  public CateAdapter(Context context, ArrayList<String> cateArrayList)
  {
    categoryArrayList = cateArrayList;
    this.context = context;
    // Online, a list of sixteen drops its last category here, before any row is counted.
    if (GlobPr.isNetworkAvailable(context) && categoryArrayList.size() == 16)
    {
      // This removes from the caller's own list, because the adapter keeps that reference, so the
      // caller also sees fifteen entries afterward.
      categoryArrayList.remove(15);
    }
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position)
  {
    holder.c_name.setText(categoryArrayList.get(position));
    // Online and offline branches give every row the same colours, except position 16, which is
    // hidden when online.
    if (GlobPr.isNetworkAvailable(context))
    {
      if (position == 16)
      {
        holder.c_name.setVisibility(View.GONE);
      }
      else
      {
        if (mSelectedPosition == position)
        {
          holder.c_name.setTextColor(Color.parseColor("#FFEB3B"));
          holder.c_name.setBackgroundResource(R.drawable.click_round);
        }
        else
        {
          holder.c_name.setTextColor(Color.parseColor("#FFFFFF"));
          holder.c_name.setBackgroundResource(R.drawable.round);
        }
      }
    }
    else
    {
      if (mSelectedPosition == position)
      {
        holder.c_name.setTextColor(Color.parseColor("#FFEB3B"));
        holder.c_name.setBackgroundResource(R.drawable.click_round);
      }
      else
      {
        holder.c_name.setTextColor(Color.parseColor("#FFFFFF"));
        holder.c_name.setBackgroundResource(R.drawable.round);
      }
    }
  }

  @Override
  public int getItemCount()
  {
    return categoryArrayList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder
  {
    public TextView c_name;

    public ViewHolder(View view)
    {
      super(view);
      c_name = view.findViewById(R.id.c_name);
    }
  }

  public void setSelectedItem(int position)
  {
    mSelectedPosition = position;
    // A full data-set refresh rebinds all rows, so the old highlight is cleared too.
    notifyDataSetChanged();
  }

}
