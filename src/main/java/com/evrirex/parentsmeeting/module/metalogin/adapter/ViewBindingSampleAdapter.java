/*
 * Shows skin pictures as banner pages: getLayoutId names the page layout, and bindData wraps each
 * holder's view in the ViewBinding generated for that layout and has Glide load the item's picture
 * into its image view.
 */
package com.evrirex.parentsmeeting.module.metalogin.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.databinding.ItemSlideModeBinding;
import com.evrirex.parentsmeeting.module.metalogin.entity.UserSkinBean;
import com.evrirex.parentsmeeting.module.metalogin.widget.bannerViewPager.BaseBannerAdapter;
import com.evrirex.parentsmeeting.module.metalogin.widget.bannerViewPager.BaseViewHolder;

/**
 * 使用 ViewBinding 绑定条目视图的 Banner 适配器
 */
public class ViewBindingSampleAdapter extends BaseBannerAdapter<UserSkinBean.SkinDTO> {
    private final int mRoundCorner;
    private final Context mcontext;
    public ViewBindingSampleAdapter(int roundCorner, Context context) {
        this.mRoundCorner = roundCorner;
        this.mcontext=context;
    }

    @Override
    protected void bindData(BaseViewHolder<UserSkinBean.SkinDTO> holder, UserSkinBean.SkinDTO data, int position, int pageSize) {
        // ItemSlideModeBinding.bind only finds its views inside a view inflated from
        // item_slide_mode, so it relies on getLayoutId returning that same layout.
        ItemSlideModeBinding binding = ItemSlideModeBinding.bind(holder.itemView);
        Glide.with(mcontext).load(data.getPic()).into(binding.bannerImage);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_slide_mode;
    }
}
