/*
 * PagerAdapter for the image gallery. Each page inflates its own photo view and loads a resized
 * copy of its URL. When the load succeeds, the image is redrawn over a white background. Every
 * page sends taps to one ImageGalleryListener. setPrimaryItem records the page on screen so the
 * activity can find the view it should rotate.
 */
package com.evrirex.parentsmeeting.module.videobrower.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.imageprocessor.photoview.PhotoViewAttacher;
import com.evrirex.parentsmeeting.module.videobrower.R;
import com.evrirex.parentsmeeting.module.videobrower.listener.ImageGalleryListener;
import com.evrirex.parentsmeeting.widget.loadingrefreshimageview.LoadingRefreshPhotoView;

import java.util.List;

public class ImgDetailAdapter extends PagerAdapter {

	private Context mContext;
	private List<String> mImageUrl;
    /**
     * Holds only the most recently created page's view.
     */
    private LoadingRefreshPhotoView pvImageDetailItem;
	private View mCurrentView;

	ImageGalleryListener listener;

	public ImgDetailAdapter(Context context, List<String> imageUrl) {
		mContext = context;
		mImageUrl = imageUrl;
	}

	public void setListener(ImageGalleryListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// The list must not be null; the activity makes an adapter only when its list is not null.
		return mImageUrl.size();
	}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View realitem = LayoutInflater.from(mContext).inflate(
                R.layout.adapter_papertest_image_detail_item, null);
        pvImageDetailItem = (LoadingRefreshPhotoView) realitem
                .findViewById(R.id.img_activity_papertest_image_detail_item);
        // The field is overwritten by the next call to instantiateItem before the image load
        // finishes, so the callback keeps this local copy to draw on its own page.
        final LoadingRefreshPhotoView itemView = pvImageDetailItem;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        pvImageDetailItem.setLayoutParams(layoutParams);
        pvImageDetailItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.with(mContext).load(getSmallImgUrl(mImageUrl.get(position))).into(pvImageDetailItem, new SingleConfig.BitmapListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(Drawable drawable) {
                try {
                    // Only BitmapDrawable results are redrawn here. The copy keeps the same size
                    // and config, the white rectangle is painted first, and the image is drawn
                    // over it, so transparent pixels show as white.
                    if (drawable instanceof BitmapDrawable) {
                        // Draw the image onto a white background
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(),
                                bitmap.getHeight(), bitmap.getConfig());
                        Canvas canvas = new Canvas(bmp);
                        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                        if (itemView != null)
                            itemView.setImageBitmap(bmp);
                    }
                } catch (Exception e) {
                    // Any exception while building or setting the bitmap is reported rather than
                    // thrown.
                    XrsCrashReport.postCatchedException(e);
                }
            }
        });
        // The page's root view is the key returned for the page; isViewFromObject compares by
        // identity, and destroyItem removes this same view.
        container.addView(realitem);
        pvImageDetailItem.setOnViewTapListener(onViewTapListener);
        pvImageDetailItem.setOnPhotoTapListener(onPhotoTapListener);
        return realitem;
    }

	public View getCurrentView() {
		return mCurrentView;
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The object is the root view returned by instantiateItem, which the activity searches for
		// the photo view it rotates.
		mCurrentView = (View) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

    private String getSmallImgUrl(String url) {
        if (url.contains("http://")) {
            // Size suffix goes before the last dot of the file name, e.g. a/b.jpg becomes a/b_1200x900.jpg.
            int end = url.indexOf('?');
            if (end < 0) end = url.length();
            int hash = url.indexOf('#');
            if (hash >= 0 && hash < end) end = hash;
            int pathStart = url.indexOf('/', url.indexOf("http://") + 7);
            int index = url.lastIndexOf(".", end - 1);
            if (pathStart >= 0 && pathStart < end && index > url.lastIndexOf("/", end - 1)) {
                String houzui = url.substring(index);
                url = url.substring(0, index) + "_1200x900" + houzui;
            }
        }
        return url;
    }

	/**
	 * Both tap listeners do the same thing: call onFinishClick when a listener is set. The
	 * activity's listener calls finish().
	 */
	private PhotoViewAttacher.OnViewTapListener onViewTapListener = new PhotoViewAttacher.OnViewTapListener() {

		@Override
		public void onViewTap(View view, float x, float y) {

			if (listener != null) {
				listener.onFinishClick();
			}
		}
	};

	private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {

		@Override
		public void onPhotoTap(View view, float x, float y) {

			if (listener != null) {
				listener.onFinishClick();
			}
		}
	};
}
