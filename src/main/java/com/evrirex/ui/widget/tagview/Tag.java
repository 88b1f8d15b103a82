/*
 * Carries a tag's id, title and checked state plus optional looks for one item in a tag list. Only
 * id and title are set by the constructor. The other fields are protected and have no setters
 * here, so only subclasses or classes in this package can fill them in.
 */
package com.evrirex.ui.widget.tagview;

/**
 * Data of one tag in a TagListView; subclasses fill in the looks. Resource ids and sizes of 0 keep
 * the tag layout's defaults.
 */
public class Tag {
    protected final int id;
    protected final String title;
    /**
     * Starts false until a subclass sets it.
     */
    protected boolean checked;
    /**
     * Like the other look fields, this starts at 0 when nothing assigns it, which falls under the
     * class's rule that 0 keeps the layout default.
     */
    protected int textColor;
    protected float textSize;
    protected int leftPadding;
    protected int rightPadding;
    protected int backgroundResId;
    protected int leftDrawableResId;
    protected int rightDrawableResId;

    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }
}
