/*
 * Abstract base for routing vertical nested-scroll deltas between an EasyScrollLayout owner and
 * one child. Each helper compares the child's visible top (layout top minus the owner's scrollY)
 * with a target: the smaller of the child's layout top and the owner height left over after the
 * child's height. The should* predicates test when the owner must move. The scrollTo* methods
 * scroll the owner toward the target and return the amount consumed, for the subclass dispatch
 * methods to combine.
 */
package com.evrirex.ui.widget;

import android.view.View;

/**
 * 关于滑动嵌套的处理，目前暂不支持横向
 * 简单的子view在被滑动前只允许父view进行滑动
 * 分为四个事件：子View正在滑动、子View滑动结束、父View正在滑动、父View滑动结束
 * 原则：事件冒泡让先进行的滑动尽量占满，后进行的滑动只会在先进行滑动的基础上进行填补
 * 上下互斥，同一时间，要么带着子View一起滑动，要么只有一个子view滑动
 *
 * 父view即将开始滑动
 *       shouldResetChild：是否会引起回正
 *         yes：scrollToResetChild父view尝试回正直到不满足回正条件
 *          no：
 *      shouldScrollChild：是否会引起子view滚动
 *         yes：停止父view的滑动--》应该在canScrollVertical(in dispatchParentOnScroll)中处理
 *          no：父view完全处理
 *
 * 孩子正在滑动
 *        canScrollParent：判断是否能够滑动父布局
 *         yes：scrollToAlignChild父view尝试对齐直到不满足对齐条件
 *          no：孩子自己处理
 *
 *
 */

public abstract class ScrollDispatcher {

    /**
     * Every geometry helper below dereferences this, so it must be assigned before any of them
     * runs.
     */
    protected EasyScrollLayout owner;

    public ScrollDispatcher(){

    }

    /**
     * 尽量把父布局滚到最好，因为父布局要优先处理
     *
     * @param dx
     * @param dy
     * @return
     */
    public abstract int dispatchParentOnScroll(EasyScrollLayout parent, View child, int dx, int dy);

    /**
     * 子布局要开始滚动了，本层进行父布局的拦截校正
     *
     * @param dx
     * @param dy
     * @return
     */
    public abstract int dispatchChildPreScroll(EasyScrollLayout parent, View child, int dx, int dy);

    /**
     * 子view滚动
     *
     * @param child
     * @param dy
     * @param type
     * @return
     */
    public int scrollChildVertically(View child, int dy, int type) {
        // A nested EasyScrollLayout reports how much of dy it actually consumed.
        if (child instanceof EasyScrollLayout) {
            return ((EasyScrollLayout) child).nestScrollBy(dy, type);
        } else {
            // A plain view is assumed to consume all of dy.
            child.scrollBy(0, dy);
            return dy;
        }
    }

    /**
     * 对齐
     *
     * @param child
     * @param dy
     * @return
     */
    public int scrollToAlignChild(View child, int dy) {
        int childTop = owner.getTopWithNoOffset(child);
        int current = owner.getScrollY();
        int currentOffset = 0;
        int height = owner.getMeasuredHeight() - child.getMeasuredHeight();
        // Example: child top 500, owner height 800, child height 600 gives height 200 and target
        // 200; with scrollY 100, pendingY is 400.
        int target = Math.min(height, childTop);
        int pendingY = childTop - current;
        // Continuing the example with dy 150, min(400-200, 150) gives an offset of 150, so
        // pendingY moves to 250 and never passes the target; a larger dy is clipped to 200.
        if (dy > 0 && pendingY > target) {
            currentOffset = Math.min(pendingY - target, dy);
        }
        if (dy < 0 && pendingY < target) {
            currentOffset = Math.max(pendingY - target, dy);
        }
        // When neither branch applies, this scrolls by 0, and the caller keeps the whole dy.
        owner.scrollBy(0, currentOffset);
        return currentOffset;
    }

    /**
     * 当滑动过渡方向滚动时，如果移动后的位置越过了目标句柄，直接滚动到目标句柄对应的位置
     *
     * @param child
     * @param dy
     * @return
     */
    public int scrollToResetChild(View child, int dy) {
        int childTop = owner.getTopWithNoOffset(child);
        int current = owner.getScrollY();
        int currentOffset = 0;
        int height = owner.getMeasuredHeight() - child.getMeasuredHeight();
        int target = Math.min(height, childTop);
        int pendingY = childTop - current;
        if (dy > 0) {
            if (pendingY > target) {
                currentOffset = Math.min(pendingY - target, dy);
                owner.scrollBy(0, currentOffset);
            }
        } else {
            if (pendingY < target) {
                currentOffset = Math.max(pendingY - target, dy);
                owner.scrollBy(0, currentOffset);
            } else {
                // Between target and the layout top while moving down, the owner scrolls back
                // toward the child's unscrolled position. With child top 500, scrollY 100 and dy
                // -150, the offset is max(-100, -150) = -100.
                if (pendingY < childTop) {
                    currentOffset = Math.max(pendingY - childTop, dy);
                    owner.scrollBy(0, currentOffset);
                }
            }
        }
        return currentOffset;
    }

    public boolean shouldResetChild(View child, int dy) {
        int childTop = owner.getTopWithNoOffset(child);
        int height = owner.getMeasuredHeight() - child.getMeasuredHeight();
        int target = Math.min(height, childTop);
        int pendingY = childTop - owner.getScrollY();
        boolean reseted = false;
        if (dy > 0 && pendingY > target) {
            reseted = true;
        }
        if (dy < 0) {
            if (pendingY < target) {
                reseted = true;
            } else {
                // Unlike scrollToResetChild, this case only counts once the child itself can no
                // longer scroll in that direction.
                if (!canScrollVertically(child, dy) && pendingY < childTop) {
                    reseted = true;
                }
            }
        }
        return reseted;
    }

    public boolean shouldAlignChild(View child, int dy) {
        int childTop = owner.getTopWithNoOffset(child);
        int current = owner.getScrollY();
        int height = owner.getMeasuredHeight() - child.getMeasuredHeight();
        int target = Math.min(height, childTop);
        int pendingY = childTop - current;
        boolean aligned = false;
        if (dy < 0 && pendingY < target) {
            aligned = true;
        }
        if (dy > 0 && pendingY > target) {
            aligned = true;
        }
        return aligned;
    }

    /**
     * 包括移动和对齐
     *
     * @param child
     * @param dy
     * @return
     */
    public boolean shouldScrollChild(View child, int dy) {
        boolean dispatch = false;
        // Hands the delta to the child only when it can scroll and the owner has already brought
        // the child to, or past, its target.
        if (canScrollVertically(child, dy)) {
            //子view能自己处理
            //还要比较子view的当前位置和目标位置
            int childTop = owner.getTopWithNoOffset(child);
            int height = owner.getMeasuredHeight() - child.getMeasuredHeight();
            int target = Math.min(height, childTop);
            int pendingY = childTop - owner.getScrollY();
            if (dy > 0 && pendingY <= target) {
                dispatch = true;
            }
            if (dy < 0 && pendingY >= target) {
                dispatch = true;
            }
        }
        return dispatch;
    }

    public boolean canScrollVertically(View child, int dy) {
        return child.canScrollVertically(dy);
    }

    /**
     * Answers for the owner as a whole, unlike the per-child overload above.
     */
    public abstract boolean canScrollVertically(int dy);
}
