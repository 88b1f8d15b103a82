/*
 * Feeds a RecyclerView of chosen feedback images followed by one add cell, which is shown only
 * while fewer than three images are held. getItemCount and getItemViewType together lay out the
 * cells: positions below data.size() are image cells bound from data, and the position equal to
 * data.size() is the add cell. Clicks on an image, its delete icon or the add cell go to one
 * OnFeedBackItemClick listener with the adapter position, and each click is also passed to the
 * analytics helper.
 */
package com.elbevio.ubiqask.modules.settings.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.imageloader.ImageLoader;

import java.util.List;

/**
 * 图片显示适配器
 */

public class FeedBackImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference, not copied; setData swaps it and redraws every cell.
     */
    private List<String> data;

    private final static int IMG_SHOW = 0;
    private final static int IMG_ADD = 1;

    /**
     * Click handlers call this directly, so it must be set before any cell can be clicked.
     */
    private OnFeedBackItemClick onFeedBackItemClick;

    public void setOnFeedBackItemClick(OnFeedBackItemClick onFeedBackItemClick) {
        this.onFeedBackItemClick = onFeedBackItemClick;
    }

    public FeedBackImageAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * An empty path loads nothing; other paths load center-cropped with rounded corners, using one
     * placeholder drawable both while loading and on error.
     */
    private void loadImage(ImageView imageView, String item) {
        if (!XesStringUtils.isEmpty(item)) {
            //加载
            ImageLoader.with(context)
                    .load(item)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(8)
                    .placeHolder(R.drawable.bg_preview_palceholder)
                    .error(R.drawable.bg_preview_palceholder)
                    .into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        // 0 images give 1 cell, 2 images give 3 cells, and 3 images give 3 cells with no add cell.
        if (data.size() < 3) {
            return data.size() + 1;//默认+1个添加图片
        } else {
            return data.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == IMG_SHOW) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_image, parent, false));
        } else {
            return new AddImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_image, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reading data at the same position holds because image cells only take positions 0 to
        // data.size()-1.
        if (holder instanceof ImageViewHolder) {
            loadImage(((ImageViewHolder) holder).img, data.get(position));
        } else if (holder instanceof AddImageViewHolder) {
            ((AddImageViewHolder) holder).ivAdd.setVisibility(View.VISIBLE);
            ((AddImageViewHolder) holder).imgDel.setVisibility(View.GONE);
            ((AddImageViewHolder) holder).img.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 images, positions 0 and 1 are images and 2 is the add cell; with 3 images no
        // position reaches 3.
        if (isShowAdd(position)) {
            return IMG_ADD;
        } else {
            return IMG_SHOW;
        }
    }

    //判断是否显示add，判断position与data.size()是否相等
    private boolean isShowAdd(int position) {
        // Both branches give data.size(), so with no images position 0 is the add cell.
        int dataSize = data.size() == 0 ? 0 : data.size();
        return position == dataSize;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgDel;
        private ImageView img;

        public ImageViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.iv_grid_image);
            imgDel = itemView.findViewById(R.id.iv_grid_del);
            //删除
            imgDel.setOnClickListener(v -> {
                onFeedBackItemClick.onItemRemoveClick(getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            //整个item的点击事件
            itemView.setOnClickListener(v -> {
                onFeedBackItemClick.onItemClick(getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    class AddImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgDel;
        private ImageView ivAdd;
        private ImageView img;

        public AddImageViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.iv_grid_image);
            imgDel = itemView.findViewById(R.id.iv_grid_del);
            ivAdd = itemView.findViewById(R.id.iv_add_img);
            // Clicking anywhere on the add cell reports its position, which equals data.size().
            itemView.setOnClickListener(v -> {
                onFeedBackItemClick.onItemClickAddImg(getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public interface OnFeedBackItemClick {
        void onItemClickAddImg(int position);

        void onItemClick(int position);

        void onItemRemoveClick(int position);
    }
}
