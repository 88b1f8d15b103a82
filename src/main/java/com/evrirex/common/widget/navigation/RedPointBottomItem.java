/*
 * Adds three badge views over the inherited icon: a 24dp shape view centred on it, a plain dot
 * near its top edge and a numbered dot past its right edge, each starting hidden. init runs the
 * parent's setup first, then gives each badge a fresh view id and anchors it to iconId through
 * ConstraintLayout constraints. Callers reach the badges through the getters, or switch the plain
 * dot with showNormalPoint and hideNormalPoint.
 */
package com.evrirex.common.widget.navigation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.common.redpoint.widget.DigitPointGroup;
import com.evrirex.common.redpoint.widget.MsgShapeView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

public class RedPointBottomItem extends AnimTitleBottomItem{

    /**
     * Ids are filled in init before any badge is built, because each init helper assigns its id to
     * the new view.
     */
    private int msgShapeViewId;
    private MsgShapeView msgShapeView;

    private int normalRedPointId;
    private DigitPointGroup normalRedPoint;
    private int numberRedPointId;
    private DigitPointGroup numberRedPoint;

    public RedPointBottomItem(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Must run first: the badge helpers read iconId and icon, which come from the parent.
        super.init();

        msgShapeViewId = generateViewId();
        normalRedPointId = generateViewId();
        numberRedPointId = generateViewId();

        initMsgShapeView();
        initNormalPointGroup();
        initNumberPointGroup();
    }

    private void initMsgShapeView() {
        msgShapeView = new MsgShapeView(getContext());
        msgShapeView.setId(msgShapeViewId);
        msgShapeView.setSupportPad(true);
        msgShapeView.setVisibility(GONE);
        int size = XesDensityUtils.dp2px(24);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(size, size);
        // Constraining all four sides to the icon centres the fixed 24dp square on it whatever the
        // icon's size.
        layoutParams.leftToLeft = iconId;
        layoutParams.topToTop = iconId;
        layoutParams.rightToRight = iconId;
        layoutParams.bottomToBottom = iconId;
        msgShapeView.setLayoutParams(layoutParams);
        addView(msgShapeView);
    }

    private void initNormalPointGroup() {
        normalRedPoint = new DigitPointGroup(getContext());
        normalRedPoint.setId(normalRedPointId);
        normalRedPoint.setVisibility(GONE);
        int size = XesDensityUtils.dp2px(10);
        normalRedPoint.setMinimumHeight(size);
        normalRedPoint.setMinimumWidth(size);
        normalRedPoint.setGravity(Gravity.CENTER);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topToTop = iconId;
        layoutParams.leftToLeft = iconId;

        // The dot is pushed two thirds of the icon width right of the icon's left edge, so for an
        // icon 60px wide the margin is 40px. With no layout params or a non-positive width, such
        // as WRAP_CONTENT, no margin is added and the dot sits at the icon's top-left corner.
        if (icon.getLayoutParams() != null && icon.getLayoutParams().width > 0) {
            layoutParams.leftMargin = 2 * icon.getLayoutParams().width / 3;
        }
        normalRedPoint.setLayoutParams(layoutParams);
        addView(normalRedPoint);
    }

    private void initNumberPointGroup() {
        numberRedPoint = new DigitPointGroup(getContext());
        numberRedPoint.setId(numberRedPointId);
        numberRedPoint.setVisibility(GONE);
        int size = XesDensityUtils.dp2px(10);
        numberRedPoint.setMinimumHeight(size);
        numberRedPoint.setMinimumWidth(size);
        numberRedPoint.setGravity(Gravity.CENTER);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topToTop = iconId;
        // Starting at the icon's right edge and then shifting 8dp left and 4dp up makes the number
        // overlap the icon's top-right corner; the shift is a translation, so it does not change
        // layout.
        layoutParams.leftToRight = iconId;
        numberRedPoint.setTranslationX(-1f * XesDensityUtils.dp2px(8));
        numberRedPoint.setTranslationY(-1f * XesDensityUtils.dp2px(4));
        numberRedPoint.setLayoutParams(layoutParams);
        addView(numberRedPoint);
    }

    public void showNormalPoint() {
        // Only the first setData argument differs between show and hide; the other two stay 4 and
        // 0.
        normalRedPoint.setData(true, 4,0);
    }

    public void hideNormalPoint() {
        normalRedPoint.setData(false, 4,0);
    }

    public MsgShapeView getMsgShapeView() {
        return msgShapeView;
    }

    public DigitPointGroup getNormalRedPoint() {
        return normalRedPoint;
    }

    public DigitPointGroup getNumberRedPoint() {
        return numberRedPoint;
    }

    public View getIcon() {
        return icon;
    }

    @Override
    public void updateViews() {
        super.updateViews();
    }
}
