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

/**
 * Shows one clickable text row per string and reports the clicked position.
 */
public class AdapterDialogMenu extends RecyclerView.Adapter<AdapterDialogMenu.MenuViewHolder> {
    private IAdapterDialogMenu iAdapterDialogMenu;
    private List<String> dataList = new ArrayList<>();
    private Context context = null;
    public int[] textColors;

    public interface IAdapterDialogMenu {
        void onItemClick(int i);
    }

    public void setDataList(List<String> list) {
        // The list is kept by reference, not copied. It must not be null, because getItemCount
        // reads its size.
        this.dataList = list;
        notifyDataSetChanged();
    }

    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
        notifyDataSetChanged();
    }

    public AdapterDialogMenu(Context con) {
        this.context = con;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so layout_ attributes on the item root are not applied.
        return new MenuViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_dialog_menu, (ViewGroup) null));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(MenuViewHolder menuViewHolder, final int i) {
        menuViewHolder.tvMenu.setText(this.dataList.get(i));
        try {
            // textColors is indexed by position. Past its end the exception is swallowed and the
            // row keeps its previous color, which may come from a recycled row.
            if (this.textColors != null) {
                menuViewHolder.tvMenu.setTextColor(this.textColors[i]);
            }
        } catch (Exception unused) {
        }
        // Reports the position captured at bind time.
        menuViewHolder.tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (AdapterDialogMenu.this.iAdapterDialogMenu != null) {
                    AdapterDialogMenu.this.iAdapterDialogMenu.onItemClick(i);
                }
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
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
            this.tvMenu = (TextView) itemView.findViewById(R.id.tvMenu);
        }
    }
}
