/*
 * Container view that draws one red-point badge for an entry point: a numbered dot, a plain dot,
 * or a "NEW" label, chosen by showType. setData(boolean, ObserverData) stores the record and the
 * user-visibility flag, then delegates to the three-argument setData, which uses that stored state
 * for show tracking; called directly, that overload tracks with whatever was stored last. Each
 * update removes the previous child and builds a fresh DigitPointView or TextView. When a dot is
 * shown to a visible user, DigitRedPointMsgManager is told at most once per 400 ms window.
 */
package com.evrirex.common.redpoint.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.parentsmeeting.base.R;

public class DigitPointGroup extends RelativeLayout {
    /**
     * 是否支持pad标准
     */
    private boolean supportPad = true;

    /**
     * x偏移
     */
    private int dx;
    /**
     * y偏移
     */
    private int dy;

    /**
     * 当期实际展示
     **/
    private ObserverData mData;
    /**
     * 是否对用户可见
     **/
    private boolean mToUserVisible;
    /**
     * 当期类型展示的类型
     **/
    private int dShowType = DigitPointType.UN_KNOW;

    public DigitPointGroup(Context context) {
        this(context, null);
    }

    public DigitPointGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitPointGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // A null AttributeSet is accepted, so the one-argument constructor ends up with the
        // defaults true, UN_KNOW, 0 and 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DigitPointGroup);
        if (a != null) {
            supportPad = a.getBoolean(R.styleable.DigitPointGroup_dSupportPad, true);
            dShowType = a.getInt(R.styleable.DigitPointGroup_dShowType, DigitPointType.UN_KNOW);
            // dx and dy are pixel sizes and are applied as margins only when dShowType is
            // TYPE_POINT, as fixPosition shows.
            dx = a.getDimensionPixelSize(R.styleable.DigitPointGroup_dx, 0);
            dy = a.getDimensionPixelSize(R.styleable.DigitPointGroup_dy, 0);
            a.recycle();
        }
    }

    public void setSupportPad(boolean supportPad) {
        this.supportPad = supportPad;
    }

    public void setdShowType(int dShowType) {
        this.dShowType = dShowType;
    }

    public void setDx(int dx) {
        this.dx = dx;
    }

    public void setDy(int dy) {
        this.dy = dy;
    }

    private long mLastTime = 0;

    /**
     * Returns true and restarts the window only when more than 400 ms have passed since the last
     * true; a false result leaves the window where it is. For example, calls at 1000, 1300 and
     * 1500 ms give true, false, true.
     */
    private boolean isCanTrack() {
        long now = System.currentTimeMillis();
        if ((now - mLastTime) > 400) {
            mLastTime = now;
            return true;
        }
        return false;
    }

    public void setData(boolean isVisibleToUser, ObserverData data) {
        mData = data;
        mToUserVisible = isVisibleToUser;
        // This return skips the other overload, so a null record hides the group but leaves its
        // existing children in place.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setData(data.isShow, data.showType, data.unRead);
    }

    public void setData(boolean isShow, int showType, int count) {
        // Clearing first keeps repeated updates from stacking badges on top of each other.
        this.removeAllViews();
        if (!isShow) {
            setVisibility(GONE);
            return;
        }
        // Digit and plain-dot badges share setDigitPoint; the type is passed on so DigitPointView
        // can size itself for each.
        if (showType == DigitPointType.TYPE_DIGIT) {
            setVisibility(VISIBLE);
            setDigitPoint(showType, count);
        } else if (showType == DigitPointType.TYPE_POINT) {
            setVisibility(VISIBLE);
            setDigitPoint(showType, count);
        } else if (showType == DigitPointType.TYPE_DISCOVER_NEW) {
            setVisibility(VISIBLE);
            setDiscover();
        } else {
            // TYPE_SHAPE, TYPE_BUBBLE, UN_KNOW and any other value hide the group.
            setVisibility(GONE);
        }
        // isCanTrack runs first, so every shown badge, including a NEW label or one not visible to
        // the user, restarts the 400 ms window when it passes, which can suppress tracking of a
        // dot that follows soon after.
        if (isCanTrack() && mToUserVisible && (showType == DigitPointType.TYPE_DIGIT || showType == DigitPointType.TYPE_POINT)) {
            DigitRedPointMsgManager.getInstance().showSingleEvent(mData);
            DigitRedPointMsgManager.getInstance().syncShowEvent(mData);
        }
    }

    private void setDiscover() {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.bg_red_point_left_bottom_0);
        textView.setText("NEW");
        // The dimension is applied as raw pixels so the NEW label scales with the resource value.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.xes_dp_value_9));
        textView.setIncludeFontPadding(false);
        textView.setElegantTextHeight(true);
        textView.setTextColor(getResources().getColor(R.color.white));
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams1);
        this.addView(textView);
    }

    private void setDigitPoint(int showType, int count) {
        DigitPointView digitPointView = new DigitPointView(getContext(), supportPad);
        digitPointView.setGravity(Gravity.CENTER);
        digitPointView.setBackgroundResource(R.drawable.shape_common_redpoint);
        // The view is added before fixPosition and setData because addView generates its
        // RelativeLayout.LayoutParams; both later steps read getLayoutParams and need it non-null.
        this.addView(digitPointView);
        fixPosition(showType, digitPointView);
        digitPointView.setData(showType, count);
    }

    /**
     * 修改位置
     *
     * @param showType
     * @param digitPointView
     */
    private void fixPosition(int showType, DigitPointView digitPointView) {
        // Only the plain dot is offset; a digit badge keeps the default top-left placement. With
        // dShowType TYPE_POINT and dx=6px, dy=2px, the margins become left 6 and top 2; otherwise
        // they are reset to zero.
        if (showType == DigitPointType.TYPE_POINT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) digitPointView.getLayoutParams();
            if (dShowType == DigitPointType.TYPE_POINT) {
                params.setMargins(dx, dy, 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            digitPointView.setLayoutParams(params);
        }
    }
}
