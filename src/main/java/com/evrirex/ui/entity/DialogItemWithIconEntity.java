package com.evrirex.ui.entity;

/**
 * An entry of a choose-list dialog: text with a leading icon and a note on the right (the reason
 * why a disabled entry cannot be chosen). A text colour of 0 keeps the layout's colour.
 */
public class DialogItemWithIconEntity {
    private final String text;
    private final int iconResId;
    private final int textColor;
    private final String unChangeReason;
    private final boolean enable;

    public DialogItemWithIconEntity(String text, int iconResId, int textColor, String unChangeReason, boolean enable) {
        this.text = text;
        this.iconResId = iconResId;
        this.textColor = textColor;
        this.unChangeReason = unChangeReason;
        this.enable = enable;
    }

    public String getText() {
        return text;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getUnChangeReason() {
        return unChangeReason;
    }

    public boolean isEnable() {
        return enable;
    }
}
