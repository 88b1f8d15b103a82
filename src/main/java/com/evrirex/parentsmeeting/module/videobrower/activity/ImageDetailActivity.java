/*
 * Shows a full-screen gallery of the image paths passed in the intent, one page per image in a
 * ViewPagerFixed. It opens at a chosen index and keeps a 1-based "n/total" title. The rotate
 * button turns the current page's PhotoView, and a tap on an image closes the gallery through the
 * adapter's listener. onCreate must run initView, then initData, then viewControl, because each
 * step uses the views or the adapter that the step before it set.
 */
package com.evrirex.parentsmeeting.module.videobrower.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.imageprocessor.photoview.PhotoView;
import com.evrirex.lib.imageprocessor.photoview.ViewPagerFixed;
import com.evrirex.parentsmeeting.module.videobrower.R;
import com.evrirex.parentsmeeting.module.videobrower.adapter.ImgDetailAdapter;
import com.evrirex.parentsmeeting.module.videobrower.listener.ImageGalleryListener;
import com.evrirex.ui.widget.AppTitleBar;

import java.io.Serializable;
import java.util.List;

/**
 * 作业报告作业图片大图浏览
 */
public class ImageDetailActivity extends XesBaseActivity {

    private ViewPagerFixed vpfHomeWorkDetail;
    private ImageView ivRotateImage;
    private List<String> imagePathList;
    private int mPosition;
    private ImgDetailAdapter imgDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity_pratice_image_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initData();
        viewControl();

    }

    private void initView() {
        ivRotateImage = (ImageView) findViewById(R.id.iv_homework_papertest_corrected_image_detail_rotate);
        vpfHomeWorkDetail = (ViewPagerFixed) findViewById(R.id.vp_homework_papertest_image_detail);
    }

    private void initData() {
        // An unchecked cast of the "imagePath" extra. If the extra is missing the list is null, no
        // adapter is made, and the rotate and title code skip their work.
        imagePathList = (List<String>) getIntent().getSerializableExtra("imagePath");
        // The start index comes from "mark" and defaults to 0. For example, mark 2 with five
        // images opens on the third page, titled "3/5".
        mPosition = getIntent().getIntExtra("mark", 0);
        if (null != imagePathList) {
            imgDetailAdapter = new ImgDetailAdapter(mContext, imagePathList);
            vpfHomeWorkDetail.setAdapter(imgDetailAdapter);
            imgDetailAdapter.notifyDataSetChanged();
            imgDetailAdapter.setListener(new ImageGalleryListener() {
                @Override
                public void onFinishClick() {
                    ImageDetailActivity.this.finish();

                }
            });
        }
        vpfHomeWorkDetail.setCurrentItem(mPosition);
        // If the title bar is missing and images exist, this call creates it, so the null check
        // below only fails when imagePathList is null.
        titleTextChange(vpfHomeWorkDetail.getCurrentItem());
        DisplayMetrics dragMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dragMetrics);
        if (null != mTitleBar) {
            mTitleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl() {

                @Override
                public void onBack() {
                    ImageDetailActivity.this.finish();
                    // This runs after the transition that finish() itself sets, so the title-bar
                    // back uses anim_set_photo_out as the exit animation.
                    ImageDetailActivity.this.overridePendingTransition(0, R.anim.anim_set_photo_out);

                }

            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_browser_image_gallery_empty, R.anim.anim_browser_image_gallery_exit);
    }

    private void viewControl() {
        ivRotateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != imagePathList) {
                    // The current view is the page the pager last made primary in setPrimaryItem.
                    // It is null until that first happens.
                    View currentView = imgDetailAdapter.getCurrentView();
                    if (currentView == null) {
                        // The tracking call is repeated on each exit path, so every click is
                        // recorded once, even when nothing rotates.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    PhotoView pvImageDetailItem = (PhotoView) currentView.findViewById(R.id.img_activity_papertest_image_detail_item);
                    // Adds 90 degrees to the page's current rotation, so four clicks bring the
                    // image back to its start.
                    pvImageDetailItem.setRotationBy(90);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        vpfHomeWorkDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Keeps the "n/total" title in step with swipes.
                titleTextChange(index);
            }
        });
    }

    private void titleTextChange(int index) {
        if (null != imagePathList) {
            if (null == mTitleBar) {
                // Builds the title bar on first use if the base class has not made one. Later
                // calls only change its text.
                mTitleBar = new AppTitleBar(this, (index + 1) + "/" + imagePathList.size());
            } else {
                mTitleBar.setTitle((index + 1) + "/" + imagePathList.size());
            }
        }

    }

    /**
     * The list goes into the intent as a Serializable extra, so callers must pass a List that
     * really implements Serializable, such as ArrayList, or the cast throws ClassCastException.
     */
    public static void openHomeWorkPaperTestImageDetailActivity(Context context, List<String> imagePathLis, int position) {
        Intent intent = new Intent();
        intent.putExtra("imagePath", (Serializable) imagePathLis);
        intent.putExtra("mark", position);
        intent.setClass(context, ImageDetailActivity.class);
        context.startActivity(intent);
        // Only an Activity can set the enter transition, so other Context types start the gallery
        // with no custom animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_fade_out_shrink_from_middle, R.anim.anim_push_right);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the gallery with the photo-out animation, and the event is still
        // passed on to the parent afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.anim_set_photo_out);
        }
        return super.onKeyDown(keyCode, event);

    }
}
