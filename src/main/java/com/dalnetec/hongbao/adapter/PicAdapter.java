/*
 * Shows a grid of local image files followed by an optional add tile, capped at maxSize cells.
 * onCreateViewHolder picks a layout from getItemViewType, and onBindViewHolder loads each picture
 * with Picasso and wires its clicks. Tapping a picture opens MultiImgShowActivity at that index,
 * while the delete icon and the add tile report to the PicClickListener set by the host. The
 * adapter never modifies the list, so any add or delete must be made by the caller and followed by
 * a notify call.
 */
package com.dalnetec.hongbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetec.hongbao.R;
import com.jaiky.imagespickers.preview.MultiImgShowActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, not copied, so the caller's later edits show up after the adapter is
     * notified.
     */
    private List<String> data;
    /**
     * Upper bound on cells shown. setMaxSize does not notify the adapter, so set it before the
     * first layout or refresh afterwards.
     */
    private int maxSize = 9;

    public PicAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the add tile layout; any other value inflates the picture layout
        // with its delete icon.
        return viewType == 0 ? new PicEmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_item_pic_empty, parent, false)) : new PicViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_item_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PicViewHolder) {
            // Each entry is treated as a local file path, which Picasso scales to 400 by 400
            // pixels before placing it in the image view.
            Picasso.with(context).load(new File(data.get(position))).resize(400,400).into(((PicViewHolder) holder).imgIv);
            ((PicViewHolder) holder).imgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,MultiImgShowActivity.class);
                    // The cast requires the list given to the constructor to be an ArrayList; any
                    // other List type throws ClassCastException when a picture is tapped.
                    intent.putStringArrayListExtra("photos",(ArrayList<String>) data);
                    // position is the index at bind time, so the viewer opens on the tapped
                    // picture only if the list has not changed since that bind.
                    intent.putExtra("position",position);
                    context.startActivity(intent);
                }
            });
            //设置删除事件
            ((PicViewHolder) holder).delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps on the delete icon and on the add tile do
                    // nothing.
                    if (picClickListener != null) {
                        picClickListener.onItemDel(position);
                    }
                }
            });
        } else if (holder instanceof PicEmptyViewHolder) {
            ((PicEmptyViewHolder) holder).emptyIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picClickListener != null) {
                        picClickListener.onEmptyBtnClick();
                    }
                }
            });
        }
    }

    // Type 0 is the trailing "add picture" slot, shown while below maxSize
    @Override
    public int getItemViewType(int position) {
        // Example with maxSize 9 and three pictures: position 3 equals data.size(), so it gets
        // type 0. With nine pictures no position qualifies, and every cell gets type 1.
        return data.size() < maxSize && position == data.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Adds one cell for the add tile but never exceeds maxSize. Three pictures give 4 cells
        // and nine give 9, while ten still give 9, leaving the last picture unshown. A maxSize of
        // 0 shows nothing.
        return Math.min(data.size() + 1, maxSize);
    }

    public class PicEmptyViewHolder extends RecyclerView.ViewHolder {
        private ImageView emptyIv;

        public PicEmptyViewHolder(View itemView) {
            super(itemView);
            emptyIv = (ImageView) itemView.findViewById(R.id.iv_item_pic_empty);
        }
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIv;
        private ImageView delIv;

        public PicViewHolder(View itemView) {
            super(itemView);
            imgIv = (ImageView) itemView.findViewById(R.id.iv_item_pic_img);
            delIv = (ImageView) itemView.findViewById(R.id.iv_item_pic_del);
        }
    }

    private PicClickListener picClickListener;

    public void setPicClickListener(PicClickListener picClickListener) {
        this.picClickListener = picClickListener;
    }

    /**
     * Callbacks receive the bound position; onEmptyBtnClick comes from the add tile and onItemDel
     * from a picture's delete icon.
     */
    public interface PicClickListener{
        void onItemClick(int position);
        void onEmptyBtnClick();
        void onItemDel(int position);
    }
}
