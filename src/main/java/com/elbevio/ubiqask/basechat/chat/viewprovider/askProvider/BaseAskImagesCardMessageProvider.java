/*
 * Renders an image message into the ll_imgs container and reuses its child ImageViews across
 * binds. A URL list is built from the message content, and children are removed or added until
 * their count matches it. Each child is reloaded through ImageLoader only when its URL differs
 * from the one tagged on the view. On a successful load, the container is resized to the image's
 * aspect ratio, capped by getMaxImageWidth and by 0.8 times that width. Corners are rounded by
 * position, a tap opens the gallery, and any exception during binding is logged.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.evrirex.common.util.MainEnter;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation.CornerType;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图消息
 */
public abstract class BaseAskImagesCardMessageProvider<T extends AskMessage> extends BaseAskMessageProvider<T> {
    private static final String TAG = BaseAskImagesCardMessageProvider.class.getSimpleName();

    @Override
    public int getMaxWidth() {
        // Image cards are allowed 32dp more than the base maximum width.
        return super.getMaxWidth() + XesDensityUtils.dp2px(32);
    }

    /**
     * Width budget used for scaling in onResourceReady; subclasses may override it, and by default
     * it is the widened maximum width.
     */
    public int getMaxImageWidth(BaseViewHolder helper) {
        return getMaxWidth();
    }

    @Override
    public void convert(BaseViewHolder helper, T data) {
        try {
            super.convert(helper, data);
            LinearLayout linearLayout = helper.findView(R.id.ll_imgs);
            List<String> imgList = new ArrayList<>();
            // The list holds only the message content, so one image is shown, although the loops
            // below handle any size.
            imgList.add(data.content);
            if (linearLayout.getChildCount() > imgList.size()) { // 移除多余的图片控件
                // Children are removed from the end, so the indexes of the children that remain
                // stay valid.
                for (int i = linearLayout.getChildCount() - 1; i >= imgList.size(); i--) {
                    linearLayout.removeViewAt(i);
                }
            } else {
                // New children start with a 40dp minimum height, so an empty placeholder still
                // takes up space before its image loads.
                for (int i = linearLayout.getChildCount(); i < imgList.size(); i++) {
                    ImageView iv = new ImageView(getContext());
                    iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    iv.setMinimumHeight(XesDensityUtils.dp2px(40));
                    linearLayout.addView(iv);
                }
            }
            int index = 0;
            for (String url : imgList) {
                ImageView imageView = (ImageView) linearLayout.getChildAt(index);
                if (imageView != null) {
                    String oldUrl = (String) imageView.getTag(R.id.chat_item_image);
                    // Rebinding the same URL skips the reload. The tag is cleared first and set
                    // again only in onResourceReady, so a load that fails or is still pending is
                    // retried on the next bind.
                    if (!TextUtils.equals(url, oldUrl)) {
                        imageView.setTag(R.id.chat_item_image, null);
                        SingleConfig.ConfigBuilder configBuilder = ImageLoader.with(getContext())
                                .load(url)
                                .scaleType(ImageView.ScaleType.CENTER)
                                .placeHolder(R.drawable.shape_corners_8dp_33878e9a)
                                .error(R.drawable.shape_corners_8dp_33878e9a)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (resource != null && linearLayout != null) {
                                            linearLayout.setVisibility(View.VISIBLE);
                                            imageView.setMinimumHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                                            imageView.setMinimumWidth(ViewGroup.LayoutParams.MATCH_PARENT);

                                            // 换宽高
                                            int newWidth = resource.getIntrinsicWidth();
                                            int newHeight = resource.getIntrinsicHeight();
                                            int width = getMaxImageWidth(helper);

                                            // 宽度过宽
                                            if (newWidth > width) {
                                                newHeight = newHeight * width / newWidth;
                                                newWidth = width;
                                            }
                                            int maxHeight = (int) (width * 0.8f);
                                            // Example: a 300x1000 image is not too wide, but its
                                            // height exceeds the 480 cap, so it becomes 144x480
                                            // (300*480/1000) and keeps its aspect ratio.
                                            if (newHeight > maxHeight) {
                                                newWidth = newWidth * maxHeight / newHeight;
                                                newHeight = maxHeight;
                                            }
                                            // This cast requires the container's parent to be a
                                            // RelativeLayout.
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                                            layoutParams.width = newWidth;
                                            layoutParams.height = newHeight;
                                            linearLayout.setLayoutParams(layoutParams);
                                        }
                                        imageView.setTag(R.id.chat_item_image, url);
                                        // Returning false lets Glide go on to set the drawable
                                        // into the ImageView.
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }
                                });

                        // For a single image the type is ALL, so all four corners are rounded.
                        CornerType cornerType = getCornerType(index, imgList.size());
                        if (cornerType != CornerType.NONE) {
                            configBuilder.rectRoundCorner(10, cornerType);
                        } else {
                            configBuilder.rectRoundCorner(0);
                        }
                        configBuilder.into(imageView);

                        final int finalIndex = index;
                        // The click listener is replaced only when the URL changed; rebinding the
                        // same URL keeps the listener from the earlier bind.
                        imageView.setOnClickListener(new OnUnDoubleClickListener() {
                            @Override
                            public void onUnDoubleClick(View v) {
                                List<String> pictures = new ArrayList<>();
                                pictures.add(url);
                                MainEnter.openGallery(getContext(), pictures, finalIndex);
                            }
                        });
                    }
                }
                index++;
            }
        } catch (Exception e) {
            // The exception is logged so that one bad item does not break the binding of the list.
            logConvertException(TAG, e);
        }
    }

    /**
     * Rounds only the outer corners of a stacked column. For example, size 3 gives TOP, NONE,
     * BOTTOM; size 2 gives TOP, BOTTOM; size 1 gives ALL; and size 0 or less gives NONE.
     */
    private CornerType getCornerType(int index, int size) {
        if (size == 1) {
            return CornerType.ALL;
        }
        if (size == 2) {
            return index == 0 ? CornerType.TOP : CornerType.BOTTOM;
        } else if (size > 2) {
            if (index == 0) {
                return CornerType.TOP;
            } else if (index == size - 1) {
                return CornerType.BOTTOM;
            } else {
                return CornerType.NONE;
            }
        }
        return CornerType.NONE;
    }

    @Override
    protected boolean isSupportEmptyContent() {
        return false;
    }
}
