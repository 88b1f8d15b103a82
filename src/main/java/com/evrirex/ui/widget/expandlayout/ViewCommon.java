/*
 * Filter panel that inflates a grid layout, fills it through an ExpandAdapter and reports taps on
 * options to an OnSelectListener. init picks the starting option by matching mFirstShowText
 * against the titles, falling back to the first item. It then marks the adapter position whose
 * value matches that option before attaching the adapter. A tap stores the tapped option as
 * current and passes it to the listener.
 */
package com.evrirex.ui.widget.expandlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.evrirex.ui.component.R;

import java.util.ArrayList;
import java.util.List;

public class ViewCommon extends RelativeLayout implements ViewBaseAction {


    public interface OnSelectListener {
        void getValue(DataFilterImpl data);
    }

    private Context mContext;

    private List<? extends DataFilterImpl> mData = new ArrayList<>();

    private OnSelectListener mOnSelectListener;

    private GridView mGridView;
    private ExpandAdapter adapter;
    /**
     * Option treated as chosen; set in init, and on taps while a listener is registered.
     */
    private DataFilterImpl mCurrentFilter;
    private String mFirstShowText;

    private ViewCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ViewCommon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewCommon(Context context, List<? extends DataFilterImpl> data) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_pop_data_filter_distance, this, true);
        init(context, data);
    }

    public ViewCommon(Context context, List<? extends DataFilterImpl> data, String firstShowText) {
        super(context);
        // Assigned before init runs, because init reads it to pick the starting option.
        this.mFirstShowText = firstShowText;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_pop_data_filter_distance, this, true);
        init(context, data);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {

    }

    /**
     * Needs a non-empty list, because it reads data.get(0) when no title matches or no first text
     * is given. For example, with titles A, B and C, a first text of B selects B, and a text that
     * matches none selects A.
     */
    public void init(Context context, List<? extends DataFilterImpl> data) {
        mContext = context;
        mData = data;
        mGridView = (GridView) findViewById(R.id.gv_freecourse_filter_distance);
        adapter = new ExpandAdapter(context, data);
        adapter.setTextSize(14);

        if (!TextUtils.isEmpty(mFirstShowText)) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getTitle().equals(mFirstShowText)) {
                    mCurrentFilter = data.get(i);
                    break;
                }
            }
            if (mCurrentFilter == null) {
                mCurrentFilter = data.get(0);
            }
        } else {
            mCurrentFilter = data.get(0);
        }

        // Matching by value picks the first item with that value, so when values repeat, an
        // earlier item may be marked.
        for (int i = 0; i < this.mData.size(); i++) {
            if (mData.get(i).getValue().equals(mCurrentFilter.getValue())) {
                adapter.setSelectedPositionNoNotify(i);
                break;
            }
        }

        mGridView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ExpandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Without a listener, a tap still moves the adapter's highlight but mCurrentFilter
                // stays unchanged.
                if (mOnSelectListener != null) {
                    mCurrentFilter = mData.get(pos);
                    mOnSelectListener.getValue(mData.get(pos));
                }
            }
        });

    }

    public DataFilterImpl getmCurrentFilter() {
        return mCurrentFilter;
    }

    /**
     * Updates only the stored option; the grid's highlight is left as it was.
     */
    public void setmCurrentFilter(DataFilterImpl mCurrentFilter) {
        this.mCurrentFilter = mCurrentFilter;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    /**
     * Takes effect only on a later init call; the current selection is not recomputed.
     */
    public void setFirstShowText(String firstShowText) {
        this.mFirstShowText = firstShowText;
    }

}
