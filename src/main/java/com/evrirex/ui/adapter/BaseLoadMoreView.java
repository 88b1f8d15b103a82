/*
 * Holds the state of a list's load-more row and maps it onto three child views found by id:
 * loading, failed and no-more-data. convert records the holder and shows at most one of them for
 * the current status. setStatus only stores the value, so convert must run again for a change to
 * appear.
 */
package com.evrirex.ui.adapter;

public abstract class BaseLoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    /**
     * 该状态代表：没有数据了
     */
    public static final int STATUS_ALL = 4;


    private int status = STATUS_DEFAULT;
    private ViewHolder vh;

    private boolean isHidden;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;

    }

    protected abstract int getLoadingViewID();

    protected abstract int getLoadFailViewID();

    protected abstract int getLoadAllViewID();

    protected abstract int getLayout();

    public void convert(ViewHolder holder) {
        vh = holder;
        // A null holder also clears the remembered one, so setHidden leaves views alone until a
        // holder is converted again.
        if (vh == null) {
            return;
        }
        // A status outside the four constants leaves every view as it was.
        switch (status) {
            case STATUS_DEFAULT:
                vh.setVisible(getLoadingViewID(), false);
                vh.setVisible(getLoadFailViewID(), false);
                vh.setVisible(getLoadAllViewID(), false);
                break;
            case STATUS_LOADING:
                vh.setVisible(getLoadingViewID(), true);
                vh.setVisible(getLoadFailViewID(), false);
                vh.setVisible(getLoadAllViewID(), false);
                break;
            case STATUS_FAIL:
                vh.setVisible(getLoadingViewID(), false);
                vh.setVisible(getLoadFailViewID(), true);
                vh.setVisible(getLoadAllViewID(), false);
                break;
            case STATUS_ALL:
                vh.setVisible(getLoadingViewID(), false);
                vh.setVisible(getLoadFailViewID(), false);
                vh.setVisible(getLoadAllViewID(), !isHidden);
                break;
        }
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
        // Takes effect at once only in STATUS_ALL; otherwise the flag is read at the next convert.
        if (vh != null && status == STATUS_ALL) {
            vh.setVisible(getLoadAllViewID(), !hidden);
        }
    }
}
