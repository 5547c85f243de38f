/*
 * Lists HistoryWebBean entries as rows, each showing a title and an address. setDataList swaps in
 * a new list and redraws every row. A tap on a row is forwarded to the IHistory listener with that
 * row's position.
 */
package com.dorvalia.screen.capture.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.HistoryWebBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterWebHistory extends RecyclerView.Adapter<AdapterWebHistory.HistoryVH> {

    /**
     * Starts empty so no rows show until setDataList is called; the replacement list is kept by
     * reference and must not be null.
     */
    private List<HistoryWebBean> dataList = new ArrayList<>();
    private Context context;
    private IHistory iHistory;

    public void setDataList(List<HistoryWebBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public AdapterWebHistory(Context context) {
        this.context = context;
    }


    @Override
    public HistoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryVH(LayoutInflater.from(context).inflate(R.layout.item_history_web, null));
    }

    @Override
    public void onBindViewHolder(HistoryVH holder, final int position) {
        // The listener sits on the whole row, llAll, so a tap anywhere on it counts; nothing is
        // sent when no IHistory is set.
        holder.llAll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (iHistory != null) {
                    iHistory.onClickItem(position);
                }
            }
        });
        holder.tvTitle.setText(dataList.get(position).getTitle());
        holder.tvAdd.setText(dataList.get(position).getAddress());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class HistoryVH extends RecyclerView.ViewHolder {

        private LinearLayout llAll;
        private TextView tvTitle;
        private TextView tvAdd;

        public HistoryVH(View itemView) {
            super(itemView);
            llAll = itemView.findViewById(R.id.llAll);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvAdd = itemView.findViewById(R.id.tvAdd);
        }
    }


    public void setIHistory(IHistory iHistory) {
        this.iHistory = iHistory;
    }

    /**
     * This is a separate type from AdapterMainHistory.IHistory and its method is onClickItem, so a
     * host listening to both adapters must implement each interface.
     */
    public interface IHistory {
        void onClickItem(int pos);
    }
}
