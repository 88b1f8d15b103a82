package com.evrirex.ui.widget.helper;

/**
 * Asked on each pre-scroll while a load is allowed.
 */
public interface MorePreLoader {

  /**
   * 当 LoadingFooter 接近可见时是否进行加载
   */
  boolean shouldPreLoad();
}
