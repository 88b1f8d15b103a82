package com.evrirex.ui.widget.helper;

/**
 * Called at most once per pending load, until onRequestComplete is called.
 */
public interface OnLoadMoreListener {

  /**
   * 当 LoadingFooter 可见时触发加载回调
   */
  void onLoadMore();
}
