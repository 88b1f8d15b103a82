/*
 * Lays out tab items in a horizontal row, accepts only IBaseBottomItem children, and tracks which
 * one is checked. Every item reports through one shared OnChildCheckedListener. The navigation
 * unchecks the previous item, records the new one, and forwards events to its own listener with
 * the item's child index. On state save, the checked item's entity key is stored. After children
 * restore their state, the item with that key is checked again.
 */
package com.evrirex.common.widget.navigation;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.List;
import java.util.Objects;

public class BottomNavigation extends LinearLayout {

    private final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * Set only in onChildChecked.
     */
    private IBaseBottomItem checkedItem;
    private OnBottomItemCheckedListener onBottomItemCheckedListener;

    private final OnChildCheckedListener onChildCheckedListener = new OnChildCheckedListener() {
        @Override
        public void onChecked(IBaseBottomItem item) {
            onChildChecked(item);
        }

        @Override
        public void onClickedOnly(IBaseBottomItem item) {
            if (onBottomItemCheckedListener != null) {
                onBottomItemCheckedListener.onClickedOnly(indexOfChild((View) item), item);
            }
        }

        @Override
        public void onTabClicked(IBaseBottomItem item) {
            if (onBottomItemCheckedListener != null) {
                onBottomItemCheckedListener.onTabClicked(indexOfChild((View) item), item);
            }
        }
    };

    /**
     * Writes the checked key after the superclass state. readValues must read it back in the same
     * order.
     */
    static class SavedState extends BaseSavedState {
        int mCurrentKey = -1;

        /**
         * The class loader given by ClassLoaderCreator is passed on to the superclass so that
         * nested state can be unpacked.
         */
        SavedState(Parcel parcel, ClassLoader loader) {
            super(parcel, loader);
            readValues(parcel, loader);
        }

        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        SavedState(Parcel parcel) {
            super(parcel);
            readValues(parcel, null);
        }

        private void readValues(Parcel parcel, ClassLoader loader) {
            mCurrentKey = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.mCurrentKey);
        }

        public static final Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return createFromParcel(source, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public BottomNavigation(@NonNull Context context) {
        this(context, null);
    }

    public BottomNavigation(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof IBaseBottomItem) {
            setupChild(child);
            super.addView(child, index, params);
        } else {
            logger.e("child view is not instanceof BaseBottomItem");
        }
    }

    private void setupChild(View child) {
        IBaseBottomItem baseBottomItem = (IBaseBottomItem) child;
        baseBottomItem.setOnChildCheckedListener(onChildCheckedListener);
    }

    private void onChildChecked(IBaseBottomItem item) {
        // A second onChecked from the current item becomes onRechecked, and no checked states
        // change.
        if (Objects.equals(checkedItem, item)) {
            if (onBottomItemCheckedListener != null) {
                onBottomItemCheckedListener.onRechecked(indexOfChild((View) item), item);
            }
        } else {
            if (checkedItem != null) {
                // The old item's setChecked(false) redraws it but fires no onChecked, so this call
                // does not re-enter.
                checkedItem.setChecked(false);
            }
            this.checkedItem = item;
            if (onBottomItemCheckedListener != null) {
                onBottomItemCheckedListener.onChecked(indexOfChild((View) item), item);
            }
        }

    }

    public void setBottomItems(List<IBaseBottomItem> items) {
        if (items != null) {
            // A null list keeps the current items, while an empty list removes them all.
            removeAllViews();
            for (IBaseBottomItem item : items) {
                addView((View) item);
            }
        }
    }


    public void setCheckedItemByIndex(int index) {
        // getChildAt returns null for an out-of-range index, so such an index does nothing.
        IBaseBottomItem item = (IBaseBottomItem) getChildAt(index);
        if (item != null) {
            item.setChecked(true);
        }
    }

    public void setCheckedItemByKey(int key) {
        for (int i = 0; i < getChildCount(); i++) {
            IBaseBottomItem item = (IBaseBottomItem) getChildAt(i);
            // Only the first child whose entity key matches is checked.
            if (item != null && item.getEntity() != null && item.getEntity().getKey() == key) {
                item.setChecked(true);
                break;
            }
        }
    }

    public IBaseBottomItem getCheckedItem() {
        return checkedItem;
    }

    public int getCheckedItemIndex() {
        // Returns -1 when nothing is checked or when the checked item is no longer a child.
        return indexOfChild((View) checkedItem);
    }

    public void setOnBottomItemCheckedListener(OnBottomItemCheckedListener onBottomItemCheckedListener) {
        this.onBottomItemCheckedListener = onBottomItemCheckedListener;
    }

    /**
     * Read back in onRestoreInstanceState. Since -1 means nothing to restore, an item with a
     * negative key is not re-checked after a restore.
     */
    private int savedKey = -1;

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            savedKey = ss.mCurrentKey;
        }
        logger.d("onRestoreInstanceState");
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // The superclass restores this view first, which sets savedKey, and then its children. The
        // items are therefore restored before the key is applied.
        super.dispatchRestoreInstanceState(container);
        logger.d("dispatchRestoreInstanceState");
        if (savedKey > -1) {
            setCheckedItemByKey(savedKey);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        logger.d("onSaveInstanceState");
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // The key stays -1 when no item is checked or the checked item has no entity.
        if (getCheckedItem() != null && getCheckedItem().getEntity() != null) {
            ss.mCurrentKey = getCheckedItem().getEntity().getKey();
        }
        return ss;
    }

    /**
     * 当前选中项变化的监听器
     */
    public interface OnBottomItemCheckedListener {

        /**
         * 要选中的index为index的item
         *
         * @param index 选中的item所在的index
         * @param tab   用户所点击或要点击的tab
         */
        void onChecked(int index, IBaseBottomItem tab);


        /**
         * 重复选中
         *
         * @param index 重复选中的item的index
         * @param tab   重复选中的tab
         */
        void onRechecked(int index, IBaseBottomItem tab);

        void onTabClicked(int index, IBaseBottomItem tab);

        void onClickedOnly(int index, IBaseBottomItem tab);
    }
}
