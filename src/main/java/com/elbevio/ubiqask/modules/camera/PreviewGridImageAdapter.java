/*
 * Binds a list of image URL strings to grid cells. Each URL is loaded into iv_grid_image with
 * centre crop, rounded corners and a placeholder, and taps on the iv_grid_del icon are reported as
 * child clicks. Implementing DraggableModule lets the owning fragment turn on drag-to-reorder over
 * the same list.
 */
package com.elbevio.ubiqask.modules.camera;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.imageloader.ImageLoader;

import java.util.List;

public class PreviewGridImageAdapter extends BaseQuickAdapter<String, BaseViewHolder>
        implements DraggableModule {

    public PreviewGridImageAdapter(List<String> data) {
        super(R.layout.view_preview_image_item, data);
        addChildClickViewIds(R.id.iv_grid_del);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageView imageView = holder.getView(R.id.iv_grid_image);
        loadImage(imageView, item);
    }

    /**
     * Empty URLs are skipped, so nothing is loaded into the view for them.
     */
    private void loadImage(ImageView imageView, String url) {
        if (!XesStringUtils.isEmpty(url)) {
            ImageLoader.with(getContext())
                    .load(url)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(8)
                    .placeHolder(R.drawable.bg_preview_palceholder)
                    .error(R.drawable.bg_preview_palceholder)
                    .into(imageView);
        }
    }
}
