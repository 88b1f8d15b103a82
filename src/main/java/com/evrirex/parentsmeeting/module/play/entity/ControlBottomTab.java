/*
 * Holds one bottom-control tab: an int type, a display name, a view type and an optional left icon
 * resource id, which TabAdapter reads to label and decorate each tab row. Two tabs are equal when
 * their type matches, whatever their other fields hold.
 */
package com.evrirex.parentsmeeting.module.play.entity;

public class ControlBottomTab {

    private int type;

    private String name;

    private int viewType;

    /**
     * Drawable resource id; 0 means no left icon, and TabAdapter then clears the icon.
     */
    private int leftDrawable;

    public ControlBottomTab() {
    }

    public ControlBottomTab(int type, String name, int viewType) {
        this.type = type;
        this.name = name;
        this.viewType = viewType;
    }

    public ControlBottomTab(int type, String name, int viewType, int leftDrawable) {
        this.type = type;
        this.name = name;
        this.viewType = viewType;
        this.leftDrawable = leftDrawable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getLeftDrawable() {
        return leftDrawable;
    }

    public void setLeftDrawable(int leftDrawable) {
        this.leftDrawable = leftDrawable;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ControlBottomTab)) {
            return false;
        }
        // Only type is compared, so a lookup such as List.indexOf finds a tab by type even when
        // its name, viewType or leftDrawable differ.
        return ((ControlBottomTab) obj).type == type;
    }
}
