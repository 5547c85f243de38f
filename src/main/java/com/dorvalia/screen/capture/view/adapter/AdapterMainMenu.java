/*
 * Fills a menu from MenuBean entries. Type 1 becomes a tappable tile with an image, a title and a
 * fixed height, and any other type becomes a blank placeholder cell. getItemViewType picks the
 * layout per position, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills
 * only the tile holders. Taps are passed to the IMainMenu listener as the adapter position.
 */
package com.dorvalia.screen.capture.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterMainMenu extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are view-type ids for RecyclerView, not MenuBean types. Bean type 1 maps to
     * ITEM_NORMAL, and every other type, such as 0 or 3, maps to ITEM_EMPTY.
     */
    private int ITEM_NORMAL = 1;
    private int ITEM_EMPTY = 2;

    private List<MenuBean> dataList = new ArrayList<>();
    private Context context;
    private IMainMenu iMainMenu;

    public void setDataList(List<MenuBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public AdapterMainMenu(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than ITEM_NORMAL falls through to the placeholder layout.
        if (viewType == ITEM_NORMAL) {
            return new MenuVH(LayoutInflater.from(context).inflate(R.layout.item_main_menu, null));
        } else {
            return new EmptyVH(LayoutInflater.from(context).inflate(R.layout.item_main_menu_empty, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Placeholder holders fail this check and are left exactly as inflated, with no image,
        // text or click handler.
        if (holder instanceof MenuVH) {
            MenuVH menuVH = (MenuVH) holder;
            ImageLoader.load(this.dataList.get(position).getImgRes(), menuVH.ivImg);
            menuVH.rlAll.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (iMainMenu != null) {
                        // The position is the one captured when this holder was bound, and nothing
                        // is sent without a listener.
                        iMainMenu.clickItem(position);
                    }
                }
            });
            menuVH.tvBtn.setText(dataList.get(position).getTitle());
            // Every tile is forced to the y300 dimension height on each bind, whatever its image
            // or title.
            menuVH.rlAll.getLayoutParams().height = (int) (context.getResources().getDimension(com.px.dimen.R.dimen.y300));
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.dataList.get(position).getType() == 1) {
            return ITEM_NORMAL;
        } else {
            return ITEM_EMPTY;
        }
    }

    public class MenuVH extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private TextView tvBtn;
        private RelativeLayout rlAll;

        public MenuVH(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.ivImg);
            tvBtn = itemView.findViewById(R.id.tvBtn);
            rlAll = itemView.findViewById(R.id.rlAll);
        }
    }

    /**
     * Holds no views because the placeholder layout is never filled in.
     */
    public class EmptyVH extends RecyclerView.ViewHolder {

        public EmptyVH(View itemView) {
            super(itemView);
        }
    }

    public void setIMainMenu(IMainMenu iMainMenu) {
        this.iMainMenu = iMainMenu;
    }

    public interface IMainMenu {
        void clickItem(int pos);
    }
}
