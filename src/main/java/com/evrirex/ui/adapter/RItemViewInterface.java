package com.evrirex.ui.adapter;

/**
 * 根据指定的layout 填充控件
 * 功能：多item显示集合
 */
public interface RItemViewInterface<T> {

    /**
     * 显示的XML文件
     *
     * @return
     */
    int getItemLayoutId();

    /**
     * 判断是否显示
     *
     * @param item
     * @param position
     * @return
     */
    boolean isShowView(T item, int position);

    /**
     * 初始化View
     */
    void initView(ViewHolder holder, int position);


    /**
     * 给View设置属性
     *
     * @param holder
     * @param item
     * @param position
     */
    void convert(ViewHolder holder, T item, int position);

}
