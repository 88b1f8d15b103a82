/*
 * A refresh header that shows one tip line only while the refresh layout reports the
 * ReleaseToTwoLevel state. On construction it inflates the tip layout, anchors it to the bottom,
 * gives the header a 30 dp minimum height and a transparent background, and starts with the tip
 * hidden. Each later callback that reacts hides the tip again, except a state change to
 * ReleaseToTwoLevel. Drag, release and colour callbacks do nothing.
 */
package com.evrirex.ui.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.ui.component.R;
import com.evrirex.ui.smartrefresh.api.RefreshHeader;
import com.evrirex.ui.smartrefresh.api.RefreshKernel;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.constant.RefreshState;
import com.evrirex.ui.smartrefresh.constant.SpinnerStyle;

public class TwoLevelTipsHeader extends LinearLayout implements RefreshHeader {

    private TextView textView;

    /**
     * Every constructor ends in initView, so headers built in code and from XML get the same child
     * layout and hidden tip.
     */
    public TwoLevelTipsHeader(Context context) {
        super(context);
        initView(context);
    }

    public TwoLevelTipsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TwoLevelTipsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Inflating with a null parent drops the inflated root's own layout_ attributes, so the
        // params built below decide its size and placement.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_two_level_tips_view, null);
        textView = contentView.findViewById(R.id.tv_two_level_text);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(contentView, layoutParams);
        setMinimumHeight(XesDensityUtils.dp2px(30));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        // INVISIBLE rather than GONE keeps the tip's space in layout, so the header height does
        // not jump when the tip toggles.
        textView.setVisibility(INVISIBLE);

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        textView.setVisibility(INVISIBLE);

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Hides the tip before reporting 0, so a finished refresh never leaves the tip showing.
        textView.setVisibility(INVISIBLE);
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Reports no horizontal drag support, and onHorizontalDrag is empty anyway.
        return false;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The header reports the Translate spinner style.
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        // The header is itself the view handed to the refresh layout.
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only ReleaseToTwoLevel shows the tip; every other state hides it.
        switch (newState) {
            case ReleaseToTwoLevel:
                textView.setVisibility(VISIBLE);
                break;
            default:
                textView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
