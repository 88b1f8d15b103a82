/*
 * Holds Tag data objects and shows each one as a TagView child inflated from a layout. addTag,
 * addTags and setTags append to mTags and inflate the views in the same order. removeTag drops
 * both the entry and the view found through its tag object. Every child forwards its clicks here;
 * onClick passes the view and its Tag to the click listener, then reports the click to the Sensors
 * analytics helper. Delete mode is read only while a tag view is inflated, so it must be set
 * before the tags are added.
 */
package com.evrirex.ui.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.ui.component.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：tag容器
 */
public class TagListView extends FlowLayout implements View.OnClickListener {

    protected boolean mIsDeleteMode;
    private OnTagClickListener mOnTagClickListener;
    private OnTagCheckedChangedListener mOnTagCheckedChangedListener;

    /**
     * Kept in the same order as the child views. getTags returns this list itself, so edits made
     * by callers do not reach the views.
     */
    private final List<Tag> mTags = new ArrayList<>();

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TagView) {
            // The Tag was attached to the view as its tag in inflateTagView.
            Tag tag = (Tag) v.getTag();
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onTagClick((TagView) v, tag);
            }
        }
        // Runs for every click, including clicks on views that are not TagViews.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * inflate每个tag
     *
     * @param tag 标签
     */
    protected void inflateTagView(Tag tag, boolean checkEnable) {
        TagView tagView = (TagView) View.inflate(getContext(), R.layout.tag, null);
        // Colors are applied only for positive resource ids; 0 keeps the layout's color.
        if (tag.getTextColor() > 0) {
            tagView.setTextColor(getResources().getColor(tag.getTextColor()));
        }
        tagView.setText(tag.getTitle());
        tagView.setTag(tag);
        // A non-positive left or right padding falls back to 10 px; top and bottom are always 10
        // px.
        tagView.setPadding(tag.getLeftPadding() > 0 ? tag.getLeftPadding() : 10,
                10,
                tag.getRightPadding() > 0 ? tag.getRightPadding() : 10,
                10);

        tagView.setChecked(tag.isChecked());
        if (tag.getTextSize() > 0) {
            tagView.setTextSize(tag.getTextSize());
        }
        tagView.setCheckEnable(checkEnable);
        // Delete mode replaces the right padding with 5 dp converted to pixels, overriding the
        // tag's right padding; at density 2 this gives 10 px.
        if (mIsDeleteMode) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
            tagView.setPadding(tagView.getPaddingLeft(), tagView.getPaddingTop(), padding, tagView.getPaddingBottom());
        }

        if (tag.getBackgroundResId() > 0) {
            tagView.setBackgroundResource(tag.getBackgroundResId());
        }

        // The call runs if either side has a drawable; the other side is passed as 0, which means
        // no drawable.
        if (tag.getLeftDrawableResId() > 0 || tag.getRightDrawableResId() > 0) {
            tagView.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
        }

        tagView.setOnClickListener(this);
        addView(tagView);
    }

    public void addTag(int id, String title) {
        addTag(id, title, false);
    }

    public void addTag(int id, String title, boolean checkEnable) {
        Tag tag = new Tag(id, title);
        addTag(tag, checkEnable);
    }

    public void addTag(Tag tag) {
        addTag(tag, false);
    }

    public void addTag(Tag tag, boolean checkEnable) {
        mTags.add(tag);
        inflateTagView(tag, checkEnable);
    }

    public void addTags(List<Tag> tags) {
        addTags(tags, false);
    }

    public void addTags(List<Tag> tags, boolean checkEnable) {
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            Tag tag = tags.get(i);
            addTag(tag, checkEnable);
        }
    }

    /**
     * 获取标签数据
     */
    public List<Tag> getTags() {
        return mTags;
    }

    /**
     * 通过Tag 找到对应的view
     */
    public View getViewByTag(Tag tag) {
        // findViewWithTag compares with equals, so the result depends on Tag.equals and is the
        // first match found.
        return findViewWithTag(tag);
    }

    public void removeTag(Tag tag) {
        // List.remove also uses equals and removes only the first matching entry.
        mTags.remove(tag);
        removeView(getViewByTag(tag));
    }

    public void setDeleteMode(boolean isDeleteMode) {
        this.mIsDeleteMode = isDeleteMode;
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        this.mOnTagCheckedChangedListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener l) {
        mOnTagClickListener = l;
    }

    public void setTags(List<? extends Tag> tags) {
        setTags(tags, false);
    }

    public void setTags(List<? extends Tag> tags, boolean checkEnable) {
        // Views and data are cleared together so that they stay aligned before the tags are added
        // again.
        removeAllViews();
        mTags.clear();
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            Tag tag = tags.get(i);
            addTag(tag, checkEnable);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, Tag tag);
    }
}
