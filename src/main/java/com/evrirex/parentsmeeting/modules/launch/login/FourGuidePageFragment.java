/*
 * Shows a swipeable guide of image pages in a ViewPager2, with a dot indicator and a button that
 * is shown only while the last page is selected. The image list and button text come from
 * newInstance, which stores them in the fragment arguments, or from setDatas, which overrides them
 * and updates an existing adapter in place. onViewCreated combines the saved state and the
 * arguments to pick the starting page. It then wires the page callback that toggles the button
 * and, for more than one image, the indicator. A button click is passed to the registered
 * OnButtonClickListener, which is cleared on detach.
 */
package com.evrirex.parentsmeeting.modules.launch.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evrirex.common.base.XesBaseFragment;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.launch.R;
import com.evrirex.parentsmeeting.modules.launch.util.CircleIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class FourGuidePageFragment extends XesBaseFragment {

    /**
     * Created on the first onViewCreated and kept in the fragment, so a recreated view reuses it
     * and setDatas can update it in place.
     */
    ImageAdapter adapter;
    private static final String ARG_IMAGES = "arg_images";
    private static final String ARG_BUTTON_CONTENT = "arg_button_content";
    /**
     * Each instance keeps its own button text, set by newInstance or setDatas.
     */
    private String btnContent = "";


    /**
     * The same key is used for the saved instance state and for the argument lookup in
     * onViewCreated.
     */
    private static final String ARG_CURRENT_PAGE = "arg_current_page";
    private List<Integer> imageList;
    /**
     * Updated by the page callback on every selection and written out in onSaveInstanceState, so
     * the guide reopens on the page last shown.
     */
    private int currentPage = 0;
    private OnButtonClickListener listener;
    private TextView tvFourGuideBtn;

    private ViewPager2 viewPager2;
    private CircleIndicatorView circleIndicatorView;
    /**
     * The list is copied into an ArrayList because Bundle only stores ArrayList<Integer>.
     * btnContent is also set directly, so the field holds the text before onViewCreated reads the
     * arguments.
     */
    public static FourGuidePageFragment newInstance(List<Integer> imageList, String btnContent) {
        FourGuidePageFragment fragment = new FourGuidePageFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(ARG_IMAGES, new ArrayList<>(imageList));
        args.putString(ARG_BUTTON_CONTENT, btnContent);
        fragment.setArguments(args);
        fragment.btnContent = btnContent;
        return fragment;
    }

    private int type = 0;

    /**
     * If the adapter already exists it is updated in place. The list stored in the arguments is
     * not changed, and onViewCreated reads it only when no list has been set.
     */
    public void setDatas(List<Integer> imageList, String btnContent, int type){
        this.imageList = imageList;
        this.btnContent = btnContent;
        this.type = type;
        if(adapter != null){
            // The adapter holds its own list reference, so it must be pointed at the new list
            // before notifyDataSetChanged rebinds every page.
            adapter.imageList = imageList;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_four_guide_pagel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager2 = view.findViewById(R.id.vpFourGuide);
        circleIndicatorView = view.findViewById(R.id.circleIndicatorView);
        tvFourGuideBtn = view.findViewById(R.id.tvFourGuideBtn);
        // On recreation the page saved in onSaveInstanceState replaces the field's value. When no
        // page was saved, the current value is kept.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(ARG_CURRENT_PAGE, currentPage);
        }
        // Arguments are read after the saved state; they fill the list and text only when no list
        // has been set, and the restored page is kept when they hold no page.
        if (getArguments() != null) {
            if (imageList == null) {
                imageList = getArguments().getIntegerArrayList(ARG_IMAGES);
                btnContent = getArguments().getString(ARG_BUTTON_CONTENT);
            }
            // newInstance never stores this key, so for fragments built that way the restored or
            // last selected page stands.
            currentPage = getArguments().getInt(ARG_CURRENT_PAGE, currentPage);
        }
        tvFourGuideBtn.setText(btnContent);

        // After a view is recreated, for example by a back-stack return, the existing adapter and
        // its list are reused and the arguments are not rebuilt into a new one.
        if (adapter == null) {
            adapter = new ImageAdapter(getContext(), imageList);
        }
        viewPager2.setAdapter(adapter);
        // Passing false skips the scroll animation, so a restored page appears at once.
        viewPager2.setCurrentItem(currentPage, false);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;

                // With four images the button is visible only at position 3 and is hidden on
                // positions 0 to 2.
                if (position == imageList.size() - 1) {
                    tvFourGuideBtn.setVisibility(View.VISIBLE);
                } else {
                    tvFourGuideBtn.setVisibility(View.GONE);
                }
            }
        });

        // A single page gets no indicator setup, so its count stays 0 and
        // CircleIndicatorView.onDraw draws nothing.
        if (imageList.size() > 1) {
            circleIndicatorView.setViewPager(viewPager2);
            circleIndicatorView.setIndicatorCount(imageList.size());
            circleIndicatorView.setDefaultColor(getContext().getResources().getColor(R.color.circle_radio_unselect));
            circleIndicatorView.setSelectedColor(getContext().getResources().getColor(R.color.UBIQ_COLOR_4949FC));
            // These sizes match CircleIndicatorView's own defaults: a 10dp dot, a 20dp selected
            // bar, a 10dp height and a 16dp gap.
            circleIndicatorView.setDefaultIndicatorWidth(dpToPx(getContext(), 10));
            circleIndicatorView.setSelectedIndicatorWidth(dpToPx(getContext(), 20));
            circleIndicatorView.setIndicatorHeight(dpToPx(getContext(), 10));
            circleIndicatorView.setSpacing(dpToPx(getContext(), 16));
        }

        tvFourGuideBtn.setOnClickListener(new OnUnDoubleClickListener() {

            @Override
            public void onUnDoubleClick(View v) {
                // The listener is null before registration or after onDetach, and then the click
                // does nothing.
                if (listener != null) {
                    listener.onButtonClick();
                }
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_CURRENT_PAGE, currentPage);
    }

    // 设置按钮点击监听器
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener keeps a detached fragment from holding on to its host, so the host
        // must register again after reattaching.
        listener = null;
    }

    // 按钮点击监听器接口
    public interface OnButtonClickListener {
        void onButtonClick();
    }

    /**
     * An inner class, so each adapter is tied to its fragment instance. It binds one page per
     * drawable resource id in its list.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        private Context context;
        private List<Integer> imageList;

        public ImageAdapter(Context context, List<Integer> imageList) {
            this.context = context;
            this.imageList = imageList;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            // Each list entry is a drawable resource id, set straight onto the page's ImageView.
            int imageResId = imageList.get(position);
            holder.imageView.setImageResource(imageResId);
            // When the pad adapter rules say this page does not support pads, the phone background
            // is used. Otherwise the pad-style background is used.
            if(!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)){
                holder.llImageView.setBackgroundResource(R.drawable.guide_bg_phone);
            } else {
                holder.llImageView.setBackgroundResource(R.drawable.guide_bg);
            }
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public LinearLayout llImageView;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                llImageView = itemView.findViewById(R.id.ll_image);
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which becomes 28px.
     */
    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }
}
