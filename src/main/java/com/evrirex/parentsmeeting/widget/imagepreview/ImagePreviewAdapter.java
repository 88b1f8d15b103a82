/*
 * Pager adapter whose page count follows the normal-image url list of the gallery entity. Each
 * page inflates the gallery item layout, loads its image into a LoadingRefreshPhotoView, and wires
 * both tap callbacks to the listener's onFinishClick. instantiateItem adds the page to the
 * container and returns the page view itself as the key object; destroyItem removes it, and
 * isViewFromObject compares the two.
 */
package com.evrirex.parentsmeeting.widget.imagepreview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.common.entity.ImageGalleryEntity;
import com.evrirex.lib.imageprocessor.photoview.PhotoViewAttacher;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.widget.loadingrefreshimageview.LoadingRefreshPhotoView;

import java.util.List;

/**
 * One page per image of the gallery: the normal image is shown first and the original one, when
 * the entity has it, replaces it once loaded. A tap on a page asks the screen to close.
 */
public class ImagePreviewAdapter extends PagerAdapter {

    private final ImageGalleryEntity entity;
    private final ImagePreviewListener listener;
    private final Context context;

    public ImagePreviewAdapter(ImageGalleryEntity entity, ImagePreviewListener listener, Context context) {
        this.entity = entity;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getCount() {
        List<String> urls = entity.getNormalImgUrls();
        // A null list gives no pages.
        return urls == null ? 0 : urls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.view_image_gallery_item, container, false);
        LoadingRefreshPhotoView photoView = page.findViewById(R.id.img_item);
        String normal = entity.getNormalImgUrls().get(position);
        List<String> originals = entity.getOriginalImgUrls();
        // Original urls are matched to normal urls by position; a missing or shorter list leaves
        // the page without an original.
        String original = originals != null && position < originals.size() ? originals.get(position) : null;
        // Two-url loading is used only when the original is non-empty and differs from the normal
        // url; otherwise the normal url is loaded alone.
        if (original != null && !original.isEmpty() && !original.equals(normal)) {
            photoView.showImage(normal, original, null);
        } else {
            photoView.showImage(normal, null);
        }
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        // Taps on the photo and taps beside it both close the screen.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
        // The pager shows only pages added to the container here.
        container.addView(page);
        return page;
    }

    private void finish() {
        if (listener != null) {
            listener.onFinishClick();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
