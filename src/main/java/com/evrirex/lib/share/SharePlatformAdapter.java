/*
 * Binds share platform entries to item_xes_share_view rows, showing each entry's title and icon.
 * Unless the adapter was built with useInnerWidth false, each row's root is resized on bind so
 * that about six items fit across the screen.
 */
package com.evrirex.lib.share;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.share.entity.XesShareEntity;

import java.util.List;

public class SharePlatformAdapter extends BaseQuickAdapter<XesShareEntity, BaseViewHolder> {
    private boolean enable = true;
    /**
     * Defaults to true, and only the two-argument constructor can turn it off.
     */
    private boolean useInnerWidth = true;

    public SharePlatformAdapter(List<XesShareEntity> data) {
        super(R.layout.item_xes_share_view, data);
    }

    public SharePlatformAdapter(List<XesShareEntity> data, boolean useInnerWidth) {
        super(R.layout.item_xes_share_view, data);
        this.useInnerWidth = useInnerWidth;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    protected void convert(BaseViewHolder helper, XesShareEntity item) {
        ConstraintLayout layoutRoot = helper.getView(R.id.layout_root);
        ViewGroup.LayoutParams layoutParams = layoutRoot.getLayoutParams();
        if (useInnerWidth) {
            // For example, a 1080 px wide screen gives 180 px plus 2 dp per item. With
            // useInnerWidth false, the layout's own width is kept.
            layoutParams.width = XesScreenUtils.getScreenWidth() / 6 + XesDensityUtils.dp2px(2f);
            layoutRoot.setLayoutParams(layoutParams);
        }
        helper.setText(R.id.tv_share_name, item.getTitle());
        helper.setImageResource(R.id.iv_share_image, item.getIcon());
    }
}
