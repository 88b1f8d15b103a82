/*
 * Binds a list of filter options to TextView cells and tracks one selected option. getView
 * inflates or reuses a cell, tags it with its position and colors it by comparing its title with
 * the stored selected title, so highlighting follows the text rather than the index. A shared
 * click listener reads the tag back, updates the selection and redraws the list, then forwards the
 * position to an optional OnItemClickListener. The selection can also be set from outside, with or
 * without a redraw.
 */
package com.evrirex.ui.widget.expandlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.ui.component.R;

import java.util.List;

public class ExpandAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * -1 means nothing has been chosen yet; getSelectedPosition also returns -1 for any index at
     * or past the end of the list.
     */
    private int selectedPos = -1;
    /**
     * Title of the chosen item; getView highlights every cell whose title equals it, so items with
     * duplicate titles light up together.
     */
    private String selectedText = "";
    /**
     * Size in sp, which stays 0 until setTextSize is called.
     */
    private float textSize;
    private OnItemClickListener mOnItemClickListener;
    private List<? extends DataFilterImpl> datas;
    private View.OnClickListener onClickListener;

    public ExpandAdapter(Context context, List<? extends DataFilterImpl> datas) {
        this.mContext = context;
        this.datas = datas;
        init();
    }

    private void init() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is rewritten on every bind in getView, so a recycled cell always reports
                // its current position.
                selectedPos = (int) view.getTag();
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, selectedPos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }

    public void setSelectedPosition(int pos) {
        if (datas != null && pos < datas.size()) {
            selectedPos = pos;
            selectedText = datas.get(selectedPos).getTitle();
            notifyDataSetChanged();
        }
    }

    /**
     * Stores pos even when it is out of range: with 3 items, pos 5 keeps the old title and
     * getSelectedPosition then returns -1. There is no redraw, so call this before the adapter is
     * attached.
     */
    public void setSelectedPositionNoNotify(int pos) {
        selectedPos = pos;
        if (datas != null && pos < datas.size()) {
            selectedText = datas.get(selectedPos).getTitle();
        }
    }

    public int getSelectedPosition() {
        if (datas != null && selectedPos < datas.size()) {
            return selectedPos;
        } else {
            return -1;
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_data_filter_expand_choose, parent, false);
        } else {
            view = (TextView) convertView;
        }
        view.setTag(position);

        String title = "";
        if (datas != null && position < datas.size()) {
            title = datas.get(position).getTitle();
        }

        if (title.contains("不限")) {
            view.setText("不限");
        } else {
            view.setText(title);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        if (selectedText != null && selectedText.equals(title)) {
            view.setTextColor(Color.parseColor("#f13232"));
        } else {
            view.setTextColor(Color.BLACK);
        }
        view.setPadding(20, 0, 0, 0);
        view.setOnClickListener(onClickListener);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
