package com.evrirex.ui.adapter;

/**
 * 监听Item是否显示在屏幕上，统一接口
 */
public interface XesBuryRecyclerOnShow {
    /**
     * 要显示的item位置
     *
     * @param position
     */
    void itemBuryShow(int position);
}
