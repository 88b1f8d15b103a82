/*
 * Scroll dispatcher for EasyScrollLayout that treats a fixed, ordered list of views as one
 * vertical flow. A pre-scroll aimed at a listed view is used to align that view. Leftover parent
 * movement is handed from view to view: first to last for positive moves, last to first otherwise.
 * Each view aligns and scrolls what it can before the remainder moves on.
 */
package com.evrirex.ui.widget.helper;

import android.view.View;

import com.evrirex.ui.widget.EasyScrollLayout;
import com.evrirex.ui.widget.ScrollDispatcher;

public class FlowScrollDispatcher extends ScrollDispatcher{

  private View[] scrollable;

  public FlowScrollDispatcher(View... scrollable) {
    this.scrollable = scrollable;
  }

  /**
   * True if any listed view can still scroll in the given direction; an empty list gives false.
   */
  @Override
  public boolean canScrollVertically(int direction) {
    for (int i = 0, len = scrollable.length; i < len; i++) {
      if (shouldScrollChild(scrollable[i],direction)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int dispatchChildPreScroll(EasyScrollLayout parent, View target, int move, int consumed) {
    // Only targets found in the list are aligned; any other target consumes nothing.
    boolean targetScroll = false;
    for (int i = 0, len = scrollable.length; i < len; i++) {
      if (scrollable[i] == target) {
        targetScroll = true;
        break;
      }
    }
    if (targetScroll) {
      //当前移动寻找可以同步滚动的载体
      return scrollToAlignChild(target, move);
    }
    return 0;
  }

  @Override
  public int dispatchParentOnScroll(EasyScrollLayout parent, View target, int move, int consumed) {
    int len = scrollable.length;
    int remain = move;
    if (move > 0) {
      //分发移动性给其他视图
      for (int i = 0; i < len; i++) {
        View current = scrollable[i];
        if (shouldAlignChild(current, remain)) {
          remain -= scrollToAlignChild(current, remain);
        }
        if (shouldScrollChild(current, remain)) {
          remain -= scrollChildVertically(current, remain, consumed);
        }
      }
    } else {
      //分发移动性给其他视图
      for (int i = len - 1; i >= 0; i--) {
        View current = scrollable[i];
        if (shouldAlignChild(current, remain)) {
          remain -= scrollToAlignChild(current, remain);
        }
        if (shouldScrollChild(current, remain)) {
          remain -= scrollChildVertically(current, remain, consumed);
        }
      }
    }
    // Returns the amount consumed: move 100 with 30 left over gives 70.
    return move - remain;
  }
}
