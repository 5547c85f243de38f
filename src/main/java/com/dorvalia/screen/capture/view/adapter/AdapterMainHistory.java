/*
 * Shows saved pictures as rounded thumbnails, one per HistoryPicBean, each loaded from the file at
 * its absolute path. The host fills the list through setDataList, which redraws every cell. It
 * registers an IHistory listener to learn which position was tapped. Each bind sets the
 * thumbnail's width and side margins again, so a recycled holder always gets the spacing for the
 * position it now shows.
 */
package com.dorvalia.screen.capture.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.weight.roundimage.RoundedImageView;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.HistoryPicBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterMainHistory extends RecyclerView.Adapter<AdapterMainHistory.HistoryVH> {

    /**
     * Starts empty so getItemCount returns 0 before setDataList runs; the list passed in later is
     * kept by reference and must not be null.
     */
    private List<HistoryPicBean> dataList = new ArrayList<>();
    private Context context;
    private IHistory iHistory;

    public void setDataList(List<HistoryPicBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public AdapterMainHistory(Context context) {
        this.context = context;
    }


    @Override
    public HistoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryVH(LayoutInflater.from(context).inflate(R.layout.item_history, null));
    }

    @Override
    public void onBindViewHolder(HistoryVH holder, final int position) {
        // This cast only succeeds if ivImg sits directly inside a RelativeLayout in item_history.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ivImg.getLayoutParams();
        layoutParams.width = (int) (context.getResources().getDimension(com.px.dimen.R.dimen.x160));

        // Every thumbnail gets an x30 left margin, and only the last one also gets an x30 right
        // margin, so the row ends with the inset it starts with. With three items, positions 0 and
        // 1 get (x30, 0, 0, 0) and position 2 gets (x30, 0, x30, 0).
        if (position == dataList.size() - 1) {
            layoutParams.setMargins((int) (context.getResources().getDimension(com.px.dimen.R.dimen.x30)), 0
                    , (int) (context.getResources().getDimension(com.px.dimen.R.dimen.x30)), 0);
        } else {
            layoutParams.setMargins((int) (context.getResources().getDimension(com.px.dimen.R.dimen.x30)), 0, 0, 0);
        }

        ImageLoader.load(new File(this.dataList.get(position).getResPathAbs()), holder.ivImg);
        // A tap reports the bound position, and nothing is sent when no IHistory has been set.
        holder.ivImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (iHistory != null) {
                    iHistory.clickItem(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class HistoryVH extends RecyclerView.ViewHolder {

        private RoundedImageView ivImg;

        public HistoryVH(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.ivImg);
        }
    }

    public void setIHistory(IHistory iHistory) {
        this.iHistory = iHistory;
    }

    public interface IHistory {
        void clickItem(int pos);
    }
}
