/*
 * Shows one adapter item at a time in a horizontal pager, keeping at most three child views
 * attached: the current item in slot 0 and its neighbours in slots -1 and +1, placed one turn
 * length apart from a running childOffset. A full refresh, on adapter set or data change, detaches
 * every child and rebuilds the three slots. A page turn through skipPageNumber keeps the children
 * whose position still fits, moves them to new slots, and recycles the rest by view type.
 * Horizontal drags scroll the view directly; on release onTurnTouchEvent picks a direction from
 * velocity or distance, and startTurnPages shifts childOffset and then animates scrollX to it with
 * an OverScroller. An optional Timer task turns pages at a fixed period, is paused while a finger
 * is down and is stopped on detach, and an OnTurnListener hears each change of current item.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import androidx.core.view.MotionEventCompat;

import com.evrirex.ui.component.R;
import com.evrirex.ui.widget.helper.MainTimeTask;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 翻页控件。核心子View最多保持三个（前一项、当前项、后一项），翻页时回收复用子View
 * 1.refresh当加载数据的时候，所有子View都要重新创建
 * 2.skip翻页操作时只处理需要移动的子View
 */
public class EasyPagerView extends AdapterView<ListAdapter> {
    /**
     * Records for the children currently attached, each tagged with its slot and adapter position;
     * most lookups scan it for slot 0.
     */
    private List<ViewInfo> displaylist;
    /**
     * Detached records kept with their views; installChild hands a view back to the adapter as
     * convertView when its view type matches.
     */
    private List<ViewInfo> recyclelist;
    /**
     * Scratch copy of displaylist used only inside skipPageNumber: matching records are taken out
     * of it, and whatever is left over gets removed.
     */
    private List<ViewInfo> rebuildList;
    private ListAdapter listAdapter;
    private DataObserver dataObserver;
    private OnTurnListener mListener;

    /**
     * When true, the first and last items are neighbours, so turning past either end wraps around.
     */
    private boolean loopTurnMode;
    private int dividerWidth;
    /**
     * Insets inside the padding on each side; every child is measured and placed within them, so
     * the horizontal pair also shortens getChildSpaceX and the turn length.
     */
    private int retainSpaceT;
    private int retainSpaceB;
    private int retainSpaceL;
    private int retainSpaceR;
    /**
     * Width-to-height ratio used by onMeasure when the height is not exact; 0 or less means
     * square.
     */
    private float viewAspect;
    /**
     * Period in milliseconds for the auto-turn timer, also used as its first delay; 0 or less
     * disables auto turning.
     */
    private int autoTurnTime;
    /**
     * Index refreshChild opens at, clamped to the item range; captured from the current selection
     * before each refresh.
     */
    private int defaultPage;

    private OverScroller overScroller;
    private VelocityTracker ev_tracker;
    private boolean isSlopTouch;
    private int mTouchSlop;
    /**
     * Id of the pointer being followed; its index is looked up again on every move because indices
     * shift when other fingers go up.
     */
    private int mPointerId;
    /**
     * Drag anchor: the touch point and scrollX at gesture start, reset when the tracked pointer
     * changes, so a move scrolls to scrollFromX plus the finger's travel.
     */
    private float touchFromX;
    private float touchFromY;
    private int scrollFromX;
    private int currentPage;
    private int maxumFling;
    private int minumFling;
    /**
     * Horizontal shift applied to every child; each animated turn adds or subtracts one turn
     * length, so at rest scrollX equals childOffset and the current item sits at the left inset.
     */
    private int childOffset;

    /**
     * True when the last measure pass had an exact height and a specified width; skipPageNumber
     * then measures and lays out new children itself instead of requesting a layout.
     */
    private boolean exactLayout;
    private Timer autoTurnTimer;
    /**
     * Pending auto-turn task; while it is non-null callAutoTurn schedules nothing more.
     */
    private TimerTask autoTurnTask;

    public EasyPagerView(Context context) {
        this(context, null);
    }

    public EasyPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化数据
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EasyPagerView);
        // All attributes default to zero or false, so without them the pager has no looping, no
        // insets, square sizing and no auto turn.
        loopTurnMode = typedArray.getBoolean(R.styleable.EasyPagerView_loopTurnMode, false);
        dividerWidth = typedArray.getDimensionPixelSize(R.styleable.EasyPagerView_dividerWidth, 0);
        retainSpaceT = typedArray.getDimensionPixelSize(R.styleable.EasyPagerView_retainSpaceT, 0);
        retainSpaceB = typedArray.getDimensionPixelSize(R.styleable.EasyPagerView_retainSpaceB, 0);
        retainSpaceL = typedArray.getDimensionPixelSize(R.styleable.EasyPagerView_retainSpaceL, 0);
        retainSpaceR = typedArray.getDimensionPixelSize(R.styleable.EasyPagerView_retainSpaceR, 0);
        viewAspect = typedArray.getFloat(R.styleable.EasyPagerView_viewSelfAspect, 0);
        autoTurnTime = typedArray.getInt(R.styleable.EasyPagerView_autoTurnTime, 0);
        typedArray.recycle();
        overScroller = new OverScroller(context);
        dataObserver = new DataObserver();
        displaylist = new LinkedList<>();
        recyclelist = new LinkedList<>();
        rebuildList = new LinkedList<>();
        // Slop and fling limits are scaled for the screen density; travel beyond the slop starts a
        // drag, and on release the fling speed is capped at the maximum and compared with the
        // minimum.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        maxumFling = configuration.getScaledMaximumFlingVelocity();
        minumFling = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<ViewInfo> getDisplaylist() {
        return displaylist;
    }

    /**
     * 获取当前显示的view
     */
    @Override
    public View getSelectedView() {
        // Returns the view in slot 0, or null when nothing is displayed, such as before an adapter
        // is set or with an empty adapter.
        View selectView = null;
        for (ViewInfo viewInfo : displaylist) {
            if (viewInfo.itemOrder == 0) {
                selectView = viewInfo.holdView;
            }
        }
        return selectView;
    }

    public void setOnTurnListener(OnTurnListener listener) {
        this.mListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return listAdapter;
    }

    /**
     * 设置适配数据并刷新子View
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes trigger refreshChild.
        if (listAdapter != null) {
            listAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.listAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Keeps the current index for the new data; with nothing shown yet it is -1, which
        // refreshChild clamps to 0.
        defaultPage = getSelection();
        refreshChild();
        // Starts the timer only when autoTurnTime is set and no task is already running.
        callAutoTurn();
    }

    public int getChildOffset() {
        return childOffset;
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public int getRetainSpaceT() {
        return retainSpaceT;
    }

    public int getRetainSpaceB() {
        return retainSpaceB;
    }

    public int getRetainSpaceL() {
        return retainSpaceL;
    }

    public int getRetainSpaceR() {
        return retainSpaceR;
    }

    public int getItemCount() {
        return listAdapter != null ? listAdapter.getCount() : 0;
    }

    public int getTurnLength() {//翻一页的距离
        // With a 1080 px wide view, no padding, 40 px insets on each side and a 20 px divider, the
        // child space is 1000 and one turn is 1020 px.
        return getChildSpaceX() + dividerWidth;
    }

    /**
     * 子view的可用X宽度
     */
    public int getChildSpaceX() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - retainSpaceL - retainSpaceR;
    }

    /**
     * 子view的可用Y高度
     */
    public int getChildSpaceY() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - retainSpaceT - retainSpaceB;
    }

    //------------------child-space

    /**
     * 前一项子view的X位置
     */
    public int getFirstSpaceX() {
        // Slot -1 starts one turn length left of the current item's edge at padding plus
        // retainSpaceL; getSecondSpaceX and getThreeSpaceX each step right by one more turn
        // length.
        return childOffset + getPaddingLeft()
                + retainSpaceL
                - getChildSpaceX()
                - dividerWidth;
    }

    public int getSecondSpaceX() {
        return getFirstSpaceX() + getChildSpaceX() + dividerWidth;
    }

    public int getThreeSpaceX() {
        return getSecondSpaceX() + getChildSpaceX() + dividerWidth;
    }

    public int getChildSpaceX(ViewInfo viewInfo) {
        // Same left edge layoutChild uses for the record's slot, before the child's left margin;
        // for slot -1 it equals getFirstSpaceX.
        return childOffset + getPaddingLeft()
                + retainSpaceL + getChildSpaceX() * viewInfo.itemOrder + dividerWidth * viewInfo.itemOrder;
    }

    /**
     * 获取中间view的位置
     */
    public int getSelection() {
        // Returns -1 when nothing is displayed, which lets refreshChild and setSelection tell that
        // no page exists yet.
        int order = -1;
        for (ViewInfo viewInfo : displaylist) {
            if (viewInfo.itemOrder == 0) {
                order = viewInfo.position;
            }
        }
        return order;
    }

    /**
     * 设置选中的view
     */
    @Override
    public void setSelection(int position) {
        // Converts the target into a relative turn without moving childOffset, so the new item
        // appears in place with no animation. With nothing displayed the current position is -1,
        // so setSelection(3) turns by 4 and lands on 3.
        int turnTo = position - getSelection();
        skipPageNumber(turnTo, false);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children without their own params fill the pager; installChild applies the same
        // MATCH_PARENT default.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height the height comes from the width and viewAspect: 1080 wide with
        // an aspect of 1.5 gives 720, and an aspect of 0 gives a square. The mode is then set to
        // EXACTLY for both the pager and its children.
        if (height != MeasureSpec.EXACTLY) {
            float aspect = viewAspect > 0 ? viewAspect : 1;
            height = MeasureSpec.EXACTLY;
            maxHeight = (int) (maxWidth / aspect);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, height);
        }
        // Recorded for skipPageNumber, which measures new children itself only when the size is
        // fixed.
        exactLayout = height == MeasureSpec.EXACTLY && width != MeasureSpec.UNSPECIFIED;
        int childMaxWidth = 0;
        int childMaxHeight = 0;
        // Only the displayed children are measured; their largest width is used when the width is
        // unspecified.
        for (ViewInfo viewInfo : displaylist) {
            measureChild(viewInfo, widthMeasureSpec, heightMeasureSpec);
            childMaxWidth = Math.max(childMaxWidth, viewInfo.holdView.getMeasuredWidth());
            childMaxHeight = Math.max(childMaxHeight, viewInfo.holdView.getMeasuredHeight());
        }
        if (width == MeasureSpec.UNSPECIFIED) {
            maxWidth = childMaxWidth + getPaddingLeft() + getPaddingRight();
        }
        if (height == MeasureSpec.AT_MOST) {
            maxHeight = Math.min(maxHeight, childMaxHeight + getPaddingTop() + getPaddingBottom());
        } else if (height == MeasureSpec.UNSPECIFIED) {
            maxHeight = childMaxHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is placed from its slot and childOffset; dragging and animating change only
        // scrollX, which moves all children together without a new layout.
        for (ViewInfo viewInfo : displaylist) {
            layoutChild(viewInfo);
        }
    }

    /**
     * 计算ViewInfo的childView的显示宽高
     */
    private void measureChild(ViewInfo viewInfo, int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = (LayoutParams) viewInfo.holdView.getLayoutParams();
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();
        int childWidthSpec;
        // A positive fixed width wins; otherwise an unspecified parent passes that on,
        // MATCH_PARENT gets the space inside padding, insets and margins exactly, and anything
        // else gets it as a maximum. A 1080 px parent with no padding, 40 px insets and no margins
        // gives 1000 px EXACTLY.
        if (lp.width > 0) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        } else if (parentWidthMode == MeasureSpec.UNSPECIFIED) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (lp.width == LayoutParams.MATCH_PARENT) {
            int childWidth = parentWidth - pLeft - pRight - retainSpaceL - retainSpaceR - lp.leftMargin - lp.rightMargin;
            // Clamped at 0 so large insets or margins never give a negative size.
            childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(childWidth, 0), MeasureSpec.EXACTLY);
        } else {
            int childWidth = parentWidth - pLeft - pRight - retainSpaceL - retainSpaceR - lp.leftMargin - lp.rightMargin;
            childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(childWidth, 0), MeasureSpec.AT_MOST);
        }
        int childHeightSpec;
        // Heights follow the same rules with the top and bottom padding, insets and margins.
        if (lp.height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (parentHeightMode == MeasureSpec.UNSPECIFIED) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (lp.height == LayoutParams.MATCH_PARENT) {
            int childHeight = parentHeight - pTop - pBottom - retainSpaceT - retainSpaceB - lp.topMargin - lp.bottomMargin;
            childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY);
        } else {
            int childHeight = parentHeight - pTop - pBottom - retainSpaceT - retainSpaceB - lp.topMargin - lp.bottomMargin;
            childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.AT_MOST);
        }
        viewInfo.holdView.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 布局childView
     */
    private void layoutChild(ViewInfo viewInfo) {
        LayoutParams lp = (LayoutParams) viewInfo.holdView.getLayoutParams();
        int width = viewInfo.holdView.getMeasuredWidth();
        int height = viewInfo.holdView.getMeasuredHeight();
        // Top is fixed at the upper padding and inset; only the left edge depends on the slot.
        // With childOffset 0, no padding, retainSpaceL 40 and a 1020 px turn, slot -1 starts at
        // -980, slot 0 at 40 and slot +1 at 1060.
        int top = getPaddingTop() + lp.topMargin + retainSpaceT;
        int left = childOffset + getPaddingLeft() + retainSpaceL + lp.leftMargin + viewInfo.itemOrder * (getChildSpaceX() + dividerWidth);
        int right = left + width;
        int bottom = top + height;
        viewInfo.holdView.layout(left, top, right, bottom);
    }

    private void removeChild(ViewInfo viewInfo) {
        // Removal in layout avoids a layout request per child; the record keeps its view and goes
        // to the recycle list for installChild.
        removeViewInLayout(viewInfo.holdView);
        cleanupLayoutState(viewInfo.holdView);
        displaylist.remove(viewInfo);
        recyclelist.add(viewInfo);
    }

    private ViewInfo installChild(int childOffset, int position, int itemOrder) {
        View child = null;
        // Searches the recycle list from its end for a record of the same view type, so the
        // adapter only gets a convertView of the right type; otherwise a new record starts with a
        // null view.
        int xml = listAdapter.getItemViewType(position);
        ViewInfo viewInfo = null;
        for (int i = recyclelist.size() - 1; i >= 0; i--) {
            ViewInfo info = recyclelist.get(i);
            if (info.viewType == xml) {
                viewInfo = recyclelist.remove(i);
                break;
            }
        }
        if (viewInfo == null) {
            viewInfo = new ViewInfo(xml);
        }
        viewInfo.position = position;
        viewInfo.itemOrder = itemOrder;// 0为当前项
        // The adapter may return the recycled view or a new one; either becomes the record's held
        // view.
        viewInfo.holdView = child = listAdapter.getView(position, viewInfo.holdView, this);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // Added without a layout request and without measuring; callers either measure and lay it
        // out themselves or request a layout.
        addViewInLayout(child, getChildCount(), lp);
        displaylist.add(viewInfo);
        return viewInfo;
    }

    private ViewInfo reqBuildList(int position) {
        // A negative position stands for an empty neighbour slot and never matches.
        if (position < 0) {
            return null;
        }
        int xml = listAdapter.getItemViewType(position);
        // A record matches only when both position and view type fit; taking it out of rebuildList
        // marks it as kept.
        for (int i = rebuildList.size() - 1; i >= 0; i--) {
            ViewInfo info = rebuildList.get(i);
            if (info.position == position && info.viewType == xml) {
                return rebuildList.remove(i);
            }
        }
        return null;
    }

    private void clearChidren() {
        for (int i = displaylist.size() - 1; i >= 0; i--) {
            ViewInfo viewInfo = displaylist.get(i);
            removeChild(viewInfo);
        }
        // The recycled records are dropped as well, so a refresh builds new records and the
        // adapter gets a null convertView for each.
        recyclelist.clear();
    }

    private void refreshChild() {
        // Read before the children are cleared, so the listener fires only when the refresh lands
        // on a different item.
        int selectNumber = getSelection();
        clearChidren();
        int itemCount = getItemCount();
        if (itemCount <= 0) {
            return;
        }
        int page = defaultPage;

        // 数据计算
        if (page < 0) page = 0;
        if (page < 0) page = 0;
        // Clamps the start page into 0 to itemCount-1; a saved index of 7 with 5 items opens on
        // item 4.
        if (page >= itemCount) page = itemCount - 1;
        int mPosition = page;
        installChild(childOffset, mPosition, 0);
        currentPage = mPosition;
        // Neighbours exist only with two or more items. Without loop mode the first item has no
        // left neighbour and the last none on the right; in loop mode with two items both
        // neighbour slots hold the other item, each in its own view.
        if (itemCount > 1) {
            int prePosition = mPosition - 1;
            if (prePosition < 0 && loopTurnMode) prePosition = getItemCount() - 1;
            if (prePosition >= 0) {
                installChild(childOffset, prePosition, -1);
            }
            int nextPosition = mPosition + 1;
            if (nextPosition >= itemCount) {
                nextPosition = loopTurnMode ? 0 : -1;
            }
            if (nextPosition >= 0) {
                installChild(childOffset, nextPosition, +1);
            }
        }
        // Children were added without measuring, so a full layout pass is needed.
        requestLayout();
        if (currentPage != selectNumber && mListener != null) {
            mListener.onTurnPage(page, itemCount);
        }
    }

    /**
     * 设置翻页,从当前所在位置开始界面移动
     */
    private void skipPageNumber(int turnNumber, boolean flag) {
        // 计算出我们要跳到第几页
        int selectNumber = getSelection();
        int mPosition = selectNumber;
        int itemcount = getItemCount();
        // With no items every child is detached and no listener fires.
        if (itemcount <= 0) {
            clearChidren();
            return;
        }

        // On a drag or auto turn the slots move with the content: childOffset shifts by whole turn
        // lengths, such as +1020 for one turn forward, so the new current item lies where the
        // scroll animation ends. setSelection passes false, so pages change in place.
        if (flag) {
            childOffset += (getChildSpaceX() * turnNumber + dividerWidth * turnNumber);
        }

        // 数据计算
        mPosition = mPosition + turnNumber;
        // The target wraps once at either end in both modes: with 5 items, current 4 and a turn of
        // +1 the target is 0.
        if (mPosition < 0) mPosition = itemcount - 1;
        if (mPosition >= itemcount) mPosition = 0;
        int beforPosition = mPosition;
        int afterPostion = mPosition;
        // Loop mode wraps the neighbour positions; otherwise -1 marks an empty slot, such as the
        // left neighbour of item 0.
        if (loopTurnMode) {
            beforPosition = mPosition >= 1 ? mPosition - 1 : itemcount - 1;
            afterPostion = mPosition + 1;
            if (afterPostion >= itemcount) {
                afterPostion = 0;
            }
        } else {
            beforPosition = mPosition - 1;
            afterPostion = mPosition + 1;
            if (afterPostion >= itemcount) {
                afterPostion = -1;
            }
        }
        // 从当前显示的元素集合中取出可以复用的元素
        rebuildList.clear();
        // Every displayed record is a candidate; the three lookups below take out those that still
        // fit, so a one-page turn reuses two views and builds one.
        rebuildList.addAll(displaylist);

        ViewInfo midView = reqBuildList(mPosition);
        ViewInfo preView = reqBuildList(beforPosition);
        ViewInfo nextView = reqBuildList(afterPostion);
        // 回收掉无用的封装数据结构
        for (int i = rebuildList.size() - 1; i >= 0; i--) {
            ViewInfo viewinfo = rebuildList.get(i);
            removeChild(viewinfo);
        }
        // 检测需要的封装数据结构,是新增还是旧的数据重新计算
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The pager's own measured size as exact specs; measureChild takes padding, insets and
        // margins off it again.
        int widetSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (midView == null) {
            midView = installChild(childOffset, mPosition, 0);
            if (exactLayout) {
                measureChild(midView, widetSpec, heightSpec);
                layoutChild(midView);
            }
        } else {
            // A kept record only changes slot and is laid out again; its view keeps its earlier
            // measurement.
            midView.itemOrder = 0;
            if (exactLayout) {
                layoutChild(midView);
            }
        }
        if (preView != null) {
            preView.itemOrder = -1;
            if (exactLayout) {
                layoutChild(preView);
            }
        } else if (beforPosition >= 0) {
            preView = installChild(childOffset, beforPosition, -1);
            if (exactLayout) {
                measureChild(preView, widetSpec, heightSpec);
                layoutChild(preView);
            }
        }
        if (nextView != null) {
            nextView.itemOrder = +1;
            if (exactLayout) {
                layoutChild(nextView);
            }
        } else if (afterPostion >= 0) {
            nextView = installChild(childOffset, afterPostion, +1);
            if (exactLayout) {
                measureChild(nextView, widetSpec, heightSpec);
                layoutChild(nextView);
            }
        }
        // 最终处理检测该跳转的事件
        if (!exactLayout) {
            requestLayout();
        }
        currentPage = getSelection();
        int newPage = getSelection();
        // Only a change of current item reaches the listener, with the new position and the item
        // count.
        if (newPage >= 0 && newPage != selectNumber && mListener != null) {
            mListener.onTurnPage(newPage, itemcount);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow dropped the timer, so callAutoTurn creates a new one here after
        // reattaching.
        callAutoTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoTurn();
        // Cancelling the Timer ends its thread; clearing the field makes callAutoTurn create a new
        // Timer later.
        if (autoTurnTimer != null) {
            autoTurnTimer.cancel();
            autoTurnTimer = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the children see the event, so even a touch consumed by a child pauses auto
        // turning until it ends.
        int actionmask = MotionEventCompat.getActionMasked(ev);
        if (actionmask == MotionEvent.ACTION_DOWN) stopAutoTurn();
        if (actionmask == MotionEvent.ACTION_UP || actionmask == MotionEvent.ACTION_CANCEL)
            this.callAutoTurn();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 用户滑动的时候拦截事件处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        switch (action) {
            // Down is intercepted only while the scroll animation runs, so a touch catches a
            // moving page; the anchor is recorded either way.
            case MotionEvent.ACTION_DOWN:
                isSlopTouch = false;
                boolean isIntercept = !overScroller.isFinished();
                mPointerId = ev.getPointerId(0);
                scrollFromX = getScrollX();
                touchFromX = ev.getX();
                touchFromY = ev.getY();
                // 滚动动画未结束时拦截事件
                return isIntercept;
            case MotionEvent.ACTION_MOVE:
                // If the tracked pointer is no longer in the event, the move is left to the
                // children.
                int pointerIndex = ev.findPointerIndex(mPointerId);
                if (pointerIndex >= 0) {
                    int dx = (int) (touchFromX - ev.getX(pointerIndex));
                    int dy = (int) (touchFromY - ev.getY(pointerIndex));
                    int slop = Math.abs(dx);
                    // The gesture is claimed once horizontal travel passes the touch slop and is
                    // more than twice the vertical travel, with more than one item, as in
                    // onTouchEvent.
                    if (getItemCount() > 1 && slop > mTouchSlop && slop > Math.abs(dy) * 2) {
                        isSlopTouch = true;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        return isSlopTouch;
                    }
                }
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The velocity tracker is created on demand and released by onTurnTouchEvent after each
        // drag.
        if (ev_tracker == null) {
            ev_tracker = VelocityTracker.obtain();
        }
        ev_tracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isSlopTouch = false;
                // 先要停止所有可能的动画模拟
                if (!overScroller.isFinished()) {
                    overScroller.abortAnimation();
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isSlopTouch = true;
                }
                mPointerId = event.getPointerId(0);
                scrollFromX = getScrollX();
                touchFromX = event.getX();
                touchFromY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(mPointerId);
                if (pointerIndex >= 0) {
                    // dx is positive when the finger moves left, which raises scrollX and pulls
                    // the next item in.
                    int dx = (int) (touchFromX - event.getX(pointerIndex));
                    int dy = (int) (touchFromY - event.getY(pointerIndex));
                    int slop = Math.abs(dx);
                    // Same test as in onInterceptTouchEvent, for gestures that come here directly
                    // because no child took the down event.
                    if (!isSlopTouch && getItemCount() > 1 && slop > mTouchSlop && (slop > Math.abs(dy) * 2)) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        isSlopTouch = true;
                    }
                    if (isSlopTouch) {
                        // Scrolls from the drag anchor rather than by the step since the last
                        // move, so rounding does not add up.
                        scrollTo(scrollFromX + dx, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still settles on a page; a cancelled tap does nothing.
                if (isSlopTouch) {
                    onTurnTouchEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSlopTouch) {
                    onTurnTouchEvent();
                } else {
                    // A release without a drag counts as a click on the current item.
                    onItemTouchEvent();
                }
                break;
        }
        // Claims every event so the rest of the gesture comes here.
        return true;
    }

    //非主触点抬起时切换追踪的触点
    public void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mPointerId) {
            if (ev_tracker != null) ev_tracker.clear();
            // Only lifting the tracked pointer switches tracking, to whichever of indices 0 and 1
            // is still down; the anchor and scrollX are reset so the page does not jump, and
            // velocity starts over.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mPointerId = ev.getPointerId(newPointerIndex);
            touchFromX = ev.getX(newPointerIndex);
            touchFromY = ev.getY(newPointerIndex);
            scrollFromX = getScrollX();
        }
    }

    /**
     * 点击当前项事件
     */
    private void onItemTouchEvent() {
        View tempView = null;
        int tempPosition = -1;
        for (ViewInfo viewInfo : displaylist) {
            if (viewInfo.itemOrder == 0) {
                tempPosition = viewInfo.position;
                tempView = viewInfo.holdView;
            }
        }
        // Needs an item click listener and a current item; the item id comes from the adapter.
        if (getOnItemClickListener() != null && tempPosition >= 0) {
            long itemId = listAdapter.getItemId(tempPosition);
            getOnItemClickListener().onItemClick(this, tempView, tempPosition, itemId);
        }
    }

    /**
     * 用户滑动的事件处理
     */
    private void onTurnTouchEvent() {
        // Velocity in pixels per second, capped at the maximum fling speed; the tracker is
        // released here, so onTouchEvent obtains a new one for the next gesture.
        ev_tracker.computeCurrentVelocity(1000, maxumFling);
        int velocityX = (int) ev_tracker.getXVelocity();
        ev_tracker.recycle();
        ev_tracker = null;
        int childXlength = getChildSpaceX();
        int currentOffset = getScrollX();
        int direction = -1;//滚动方向
        int forward = 1;
        // A fast swipe turns toward its motion only if the page has also moved that way: velocity
        // -2000 with scrollX past childOffset gives 1, +2000 with scrollX before childOffset gives
        // -1, and a swipe against the drag gives 0. Negative velocity means the finger moved left.
        if (Math.abs(velocityX) > minumFling) {
            if (velocityX >= 0 || currentOffset < childOffset) {
                forward = 0;
            }
            if (velocityX <= 0 || currentOffset > childOffset) {
                direction = forward;
            }
        } else {
            // A slow release turns only past half a child width: with 1000 px children and
            // childOffset 0, scrollX 600 gives 1, 100 gives 0 and -600 gives -1.
            int half = childXlength / 2;
            if (currentOffset < childOffset + half) {
                forward = 0;
            }
            if (currentOffset > childOffset - half) {
                direction = forward;
            }
        }
        // Without loop mode a turn past either end becomes 0, so the page springs back.
        if (!loopTurnMode) {
            int seletNumber = getSelection();
            seletNumber += direction;
            if (seletNumber >= getItemCount() || seletNumber < 0) {
                direction = 0;
            }
        }
        this.startTurnPages(direction);
    }

    /**
     * 平滑的向左或者向右滚动一个间距
     *
     * @param direction <0,0,>0 去前一个，原位置，去后一个.
     */
    private void startTurnPages(int direction) {
        int lenthLength = getTurnLength();
        int startLeft = getScrollX();
        // Computed before skipPageNumber moves childOffset by the same turn length, so endleft
        // equals the new childOffset; with direction 0 it is the current resting point.
        int endleft = childOffset + lenthLength * direction;
        if (direction != 0) {
            this.skipPageNumber(direction, true);
        }
        int changeLeft = endleft - startLeft;
        // Duration in milliseconds equals the distance in pixels, capped at 500: 300 px takes 300
        // ms, 1020 px takes 500 ms.
        int time = Math.min(500, Math.abs(changeLeft));
        // 不断的调用invalidate来告知绘制线程我们需要图像线程去重新刷新绘制ui，然后在重新绘制的时候
        // 我们会判断当前scroller对象是否处于绘制状态，如果是就会去更新现实的坐标，这样就可以实现动画效果!
        overScroller.startScroll(startLeft, 0, changeLeft, 0, time);
        this.invalidate();
    }

    /**
     * 多于一项时可以横向滚动
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Ignores the direction: with more than one item both directions report scrollable.
        int count = getItemCount();
        return count > 1;
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position and asks for another frame until the
        // animation ends.
        if (overScroller.computeScrollOffset()) {
            int x = overScroller.getCurrX();
            int y = overScroller.getCurrY();
            scrollTo(x, y);
            postInvalidate();
        }
    }

    private void callAutoTurn() {
        // Does nothing without a period or an adapter, or while a task is already scheduled; the
        // Timer is created lazily and kept across stop and start.
        if (autoTurnTime <= 0) {
            return;
        }
        if (listAdapter == null) {
            return;
        }
        if (autoTurnTask != null) {
            return;
        }
        if (autoTurnTimer == null) {
            autoTurnTimer = new Timer();
        }
        autoTurnTask = new AutoTurnTask();
        // First turn after one period, then one per period, both in milliseconds.
        autoTurnTimer.schedule(autoTurnTask, autoTurnTime, autoTurnTime);
    }

    private void stopAutoTurn() {
        if (autoTurnTask != null) {
            // Cancels only the task; the Timer stays for the next callAutoTurn.
            autoTurnTask.cancel();
            autoTurnTask = null;
        }
    }

    /**
     * 自动翻页任务，按下时停止，抬起或取消后重新开始
     */
    class AutoTurnTask extends MainTimeTask {
        /**
         * Direction of the back-and-forth used without loop mode.
         */
        boolean turnRight = true;

        public AutoTurnTask() {
        }

        @Override
        public void onTimer() {
            if (getItemCount() < 1) {
                return;
            }
            if (loopTurnMode) {
                startTurnPages(1);
            } else {
                // Without loop mode the pager bounces between the ends: with 3 items it goes 0, 1,
                // 2, then back to 1 and 0, and forward again.
                int selectNumber = getSelection();
                if (selectNumber + 1 >= getItemCount()) {
                    turnRight = false;
                }
                if (selectNumber <= 0) {
                    turnRight = true;
                }
                startTurnPages(turnRight ? 1 : -1);
            }
        }
    }

    /**
     * Binds one child view to its adapter position and slot: -1 previous, 0 current, +1 next. The
     * view type is fixed at creation, so a recycled record is reused only for items of that type.
     */
    static public class ViewInfo {
        final int viewType;
        public int itemOrder;
        public int position;
        public View holdView;

        public ViewInfo(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * 当翻页的时候启动的监听事件
     */
    public interface OnTurnListener {
        /**
         * Called with the new current position and the item count after a refresh or turn lands on
         * a different item.
         */
        void onTurnPage(int currentPage, int totalPage);
    }

    class DataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Both callbacks keep the current index and rebuild every child, so changed data shows
            // at once at the same position, clamped if the list shrank.
            defaultPage = getSelection();
            refreshChild();
        }

        @Override
        public void onInvalidated() {
            defaultPage = getSelection();
            refreshChild();
        }
    }

    /**
     * Margin-aware params: measureChild subtracts all four margins, and layoutChild offsets by the
     * left and top ones.
     */
    static public class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

}
