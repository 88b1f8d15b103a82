package com.evrirex.ui.util;

import android.view.View;

/**
 * Visibility is given as a whole percentage to the listener.
 */
public interface RealVisibleInterface {

    /**
     * 触发回调监听，计算可见范围
     */
    void calculateRealVisible();

    void clearRealVisibleTag();

    /**
     * 注册可见范围,第一参数是ViewGroup对象：ScrollView、RecyclerView、ListView、LinearLayout、RelativeLayout、FrameLayout等
     * 第二个参数是：OnListener
     *
     * @param view                ViewGroup对象：ScrollView、RecyclerView、ListView、LinearLayout、RelativeLayout、FrameLayout等
     * @param onRealVisibleListener OnListener
     */
    void registerParentView(View view, OnRealVisibleListener onRealVisibleListener);

    /**
     * 查询该View可视范围,前提是该view对象需要在registerParentView注册的parent层级下面。
     *
     * @param view 子view控件
     * @param onRealVisibleListener 查询结果回调
     */
    void registerView(View view, OnRealVisibleListener onRealVisibleListener);

    interface OnRealVisibleListener {
        /**
         * @param percentage 可见范围，多少%，不足1%就是0
         */
        void onRealVisible(int percentage);
    }
}
