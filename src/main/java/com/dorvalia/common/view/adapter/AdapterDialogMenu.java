/*
 * Binds a list of strings to single-text rows in a RecyclerView and reports clicks, by row
 * position, to one listener. Each row can take its color from a parallel array. Replacing the list
 * or the colors refreshes every row.
 */
package com.dorvalia.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterDialogMenu extends RecyclerView.Adapter<AdapterDialogMenu.MenuViewHolder> {
    private IAdapterDialogMenu iAdapterDialogMenu;
    private List<String> dataList = new ArrayList<>();
    private Context context = null;
    /**
     * Indexed by row position, so entry 2 colors the third row.
     */
    public int[] textColors;

    public interface IAdapterDialogMenu {
        void onItemClick(int position);
    }

    public void setDataList(List<String> list) {
        // Keeps the caller's list itself, not a copy. The list must not be null, since
        // getItemCount calls size on it.
        this.dataList = list;
        notifyDataSetChanged();
    }

    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
        notifyDataSetChanged();
    }

    public AdapterDialogMenu(Context context) {
        this.context = context;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params from item_dialog_menu are not
        // applied.
        return new MenuViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_dialog_menu, null));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        holder.tvMenu.setText(this.dataList.get(position));
        // An index past the end of textColors throws and is swallowed here, so that row keeps
        // whatever color its recycled view already had.
        try {
            if (this.textColors != null) {
                holder.tvMenu.setTextColor(this.textColors[position]);
            }
        } catch (Exception unused) {
        }
        // The listener is set again on every bind, so the captured position always matches the row
        // now shown.
        holder.tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdapterDialogMenu.this.iAdapterDialogMenu != null) {
                    AdapterDialogMenu.this.iAdapterDialogMenu.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    public void setiAdapterDialogMenu(IAdapterDialogMenu iAdapterDialogMenu) {
        this.iAdapterDialogMenu = iAdapterDialogMenu;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMenu;

        public MenuViewHolder(View itemView) {
            super(itemView);
            this.tvMenu = itemView.findViewById(R.id.tvMenu);
        }
    }
}
