/*
 * Wraps a list owned by the caller and reorders it in place, so the caller reads the new order
 * back through getDataList. Each bind shows the row's 1-based index and image and wires its arrow
 * icons to swap with the neighbouring row, after which every row is rebound.
 */
package com.dorvalia.screen.capture.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.PhotoPickBean;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Picked pictures in join order. Each row's up/down icon swaps it with its neighbour.
 */
public class AdapterPicLoop extends RecyclerView.Adapter<AdapterPicLoop.LoopVH> {

    private final Context context;
    /**
     * The same list object the caller passes in and later reads; swaps change it directly.
     */
    private final List<PhotoPickBean> dataList;

    public AdapterPicLoop(Context context, List<PhotoPickBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public List<PhotoPickBean> getDataList() {
        return dataList;
    }

    @Override
    public LoopVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoopVH(LayoutInflater.from(context).inflate(R.layout.item_pic_loop, parent, false));
    }

    @Override
    public void onBindViewHolder(LoopVH holder, final int position) {
        // The addition happens before the string concatenation, so position 0 shows 1.
        holder.tvIndex.setText(position + 1 + "");
        ImageLoader.load(new File(dataList.get(position).getPhotoPath()), holder.ivImg);
        // The first row can't move up and the last can't move down.
        holder.vTopIcon.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.vBottomIcon.setVisibility(position < dataList.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // The clicks capture this bind's position, which stays correct because each swap calls
        // notifyDataSetChanged and every row is rebound with its new position.
        holder.vTopIcon.setOnClickListener(v -> move(position, position - 1));
        holder.vBottomIcon.setOnClickListener(v -> move(position, position + 1));
    }

    private void move(int from, int to) {
        // For example, move(2, 1) on [A, B, C] gives [A, C, B].
        Collections.swap(dataList, from, to);
        // Both swapped rows change their index labels and icon visibility, so every row is
        // refreshed rather than one move being animated.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class LoopVH extends RecyclerView.ViewHolder {

        private final ImageView ivImg;
        private final TextView tvIndex;
        private final ImageView vTopIcon;
        private final ImageView vBottomIcon;

        public LoopVH(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.ivImg);
            tvIndex = itemView.findViewById(R.id.tvIndex);
            vTopIcon = itemView.findViewById(R.id.vTopIcon);
            vBottomIcon = itemView.findViewById(R.id.vBottomIcon);
        }
    }
}
