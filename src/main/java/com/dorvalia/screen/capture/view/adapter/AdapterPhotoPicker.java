/*
 * Backs a photo picker in which each PhotoPickBean becomes a tile with a thumbnail and a badge,
 * and taps toggle a selection kept in pickMap. The map is keyed by adapter position and keeps
 * insertion order. After each change, calculateCheckDataIndex writes the pick order into each
 * chosen bean's operateIndex, and the bind step shows that index plus one on the badge. A tap then
 * notifies IPhotoPicker and refreshes all cells, so every badge reflects the new numbering.
 */
package com.dorvalia.screen.capture.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.weight.roundimage.RoundedImageView;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.MyApplication;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.PhotoPickBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdapterPhotoPicker extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int ITEM_NORMAL = 1;
    private int ITEM_CAMERA = 2;

    private List<PhotoPickBean> dataList = new ArrayList<>();
    private Context context;
    private IPhotoPicker iPhotoPicker;
    /**
     * Holds the selected beans keyed by list position; its iteration order is the pick order,
     * which the badge numbers depend on.
     */
    private LinkedHashMap<Integer, PhotoPickBean> pickMap = new LinkedHashMap<>();

    public void setDataList(List<PhotoPickBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public AdapterPhotoPicker(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both layouts are wrapped in PhotoVH, so item_photo_camera must also provide rlPhoto,
        // rivPhoto and tvIndex for the bind step to work.
        if (viewType == ITEM_NORMAL) {
            return new PhotoVH(LayoutInflater.from(context).inflate(R.layout.item_photo, null));
        } else {
            return new PhotoVH(LayoutInflater.from(context).inflate(R.layout.item_photo_camera, null));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PhotoVH) {
            PhotoVH photoVH = (PhotoVH) holder;
            // The height is the screen width minus four x30 gaps, split three ways. For a 1080px
            // screen with x30 at 30px, each tile is (1080 - 120) / 3 = 320px tall.
            photoVH.rlPhoto.getLayoutParams().height = (int) ((MyApplication.getScreenWidth() - context.getResources().getDimension(com.px.dimen.R.dimen.x30) * 4) / 3);
            photoVH.rlPhoto.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // A second tap on a picked position unpicks it. A new pick is refused with a
                    // toast once ALBUM_PICK_COUNT_MAX entries are held, and the early return skips
                    // the renumbering, the callback and the refresh.
                    if (pickMap.containsKey(position)) {
                        pickMap.remove(position);
                    } else {
                        if (pickMap.size() >= Constant.ALBUM_PICK_COUNT_MAX) {
                            ToastUtil.showToast(context, "选择图片不能超过" + Constant.ALBUM_PICK_COUNT_MAX + "个");
                            return;
                        }
                        pickMap.put(position, dataList.get(position));
                    }
                    // Renumbering runs before the callback and the refresh so that listeners and
                    // badges see the new order. If positions 5 and then 2 are picked, they show 1
                    // and 2; if 5 is then unpicked, position 2 gets index 0 and shows 1.
                    calculateCheckDataIndex();
                    if (iPhotoPicker != null) {
                        iPhotoPicker.clickItem(position);
                    }
                    notifyDataSetChanged();
                }
            });
            if (pickMap.containsKey(position)) {
                photoVH.tvIndex.setSelected(true);
                photoVH.tvIndex.setText(dataList.get(position).getOperateIndex() + 1 + "");
            } else {
                photoVH.tvIndex.setSelected(false);
                photoVH.tvIndex.setText("");
            }
            try {
                ImageLoader.load(new File(dataList.get(position).getPhotoPath()), photoVH.rivPhoto);
            } catch (Exception e) {

            }
        }
    }

    // Renumbers the picked items in the order they were picked.
    private void calculateCheckDataIndex() {
        int pickOrder = 0;
        for (Map.Entry<Integer, PhotoPickBean> item : pickMap.entrySet()) {
            PhotoPickBean photoPickBean = item.getValue();
            photoPickBean.setOperateIndex(pickOrder);
            // Putting an existing key back does not move it in a LinkedHashMap, so the pick order
            // survives this loop.
            pickMap.put(item.getKey(), photoPickBean);
            pickOrder++;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (this.dataList.get(position).getType() == 0) {
            return ITEM_NORMAL;
        } else {
            return ITEM_CAMERA;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class PhotoVH extends RecyclerView.ViewHolder {

        private RelativeLayout rlPhoto;
        private TextView tvIndex;
        private RoundedImageView rivPhoto;

        public PhotoVH(View itemView) {
            super(itemView);
            rlPhoto = itemView.findViewById(R.id.rlPhoto);
            rivPhoto = itemView.findViewById(R.id.rivPhoto);
            tvIndex = itemView.findViewById(R.id.tvIndex);
        }
    }

    public class CameraVH extends RecyclerView.ViewHolder {

        public CameraVH(View itemView) {
            super(itemView);
        }
    }

    public void setIPhotoPicker(IPhotoPicker iPhotoPicker) {
        this.iPhotoPicker = iPhotoPicker;
    }

    /**
     * Returns the live map, not a copy, so any change the caller makes alters the adapter's
     * selection and badges.
     */
    public LinkedHashMap<Integer, PhotoPickBean> getCheckMap() {
        return pickMap;
    }

    public interface IPhotoPicker {
        void clickCamera();

        void clickItem(int pos);
    }
}
