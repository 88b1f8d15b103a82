package com.evrirex.ui.widget.helper;

/**
 * Loading的自定义Footer
 */
public interface LoadingFooter {
  /**
   * 当 LoadingFooter 可见时触发加载回调
   */
  void setOnLoadMoreListener(OnLoadMoreListener l);

  /**
   * 当 LoadingFooter 接近可见时触发加载回调
   */
  void setMorePreLoader(MorePreLoader l);

  /**
   * 没网状态，已经加载过一次，再次加载前出现没网
   */
  void waiteForNetwork();

  /**
   * 拉取结束
   */
  void onRequestComplete(boolean hasMoreData);


}
