/*
 * Holds the shared behavior of a bottom tab: the bound entity, the checked flag and the listener
 * back to its container. A click first reports onTabClicked and then checks the tab. Checking
 * redraws through the subclass's updateViews and reports onChecked. setChecked(true) never checks
 * a tab whose entity is type 1; it reports a debounced onClickedOnly instead.
 */
package com.evrirex.common.widget.navigation;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.entity.BottomItemEntity;

public abstract class BaseBottomItem extends ConstraintLayout implements IBaseBottomItem {

    private OnChildCheckedListener onChildCheckedListener;
    protected BottomItemEntity entity;
    protected boolean isChecked;
    private long lastClickTimestamp;

    public BaseBottomItem(@NonNull Context context) {
        this(context, null);
    }

    public BaseBottomItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBottomItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSoundEffectsEnabled(false);
        // A width of 0 with weight 1 makes the tabs in a horizontal LinearLayout share its width
        // equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        setLayoutParams(layoutParams);
        // Runs inside this constructor, before the subclass's field initializers. Fields that init
        // assigns must therefore have no initializer, or the initializer would overwrite them.
        init();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildCheckedListener != null) {
                    onChildCheckedListener.onTabClicked(BaseBottomItem.this);
                }
                setChecked(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onClickedOnly() {
        long clickMillis = SystemClock.elapsedRealtime();
        // The timestamp updates even when a click is suppressed, so steady tapping keeps being
        // suppressed. With taps at 0, 400 and 800 ms, only the first tap is reported.
        if (clickMillis - this.lastClickTimestamp > 500L) {
            if (onChildCheckedListener != null) {
                onChildCheckedListener.onClickedOnly(this);
            }
        }
        this.lastClickTimestamp = clickMillis;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked && entity != null && entity.getType() == 1) {
            onClickedOnly();
            return;
        }
        if (this.isChecked != checked) {
            this.isChecked = checked;
            updateViews();
        }
        // Fires even when the tab was already checked; the container reports that case as a
        // recheck.
        if (checked && onChildCheckedListener != null) {
            onChildCheckedListener.onChecked(this);
        }
    }

    protected abstract void init();


    @Override
    public void setOnChildCheckedListener(OnChildCheckedListener onChildCheckedListener) {
        this.onChildCheckedListener = onChildCheckedListener;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setEntity(BottomItemEntity entity) {
        this.entity = entity;
        updateViews();
    }

    @Override
    public BottomItemEntity getEntity() {
        return entity;
    }

}
