/*
 * Base for a profiler entry giving an icon resource, a label and a click action; by default it has
 * no fast fragment and runs in the main process only.
 */
package com.evrirex.lib.xesdebug.asprofiler.no.op;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class AbsAsProfilerCell {
    public abstract int getDrawableResId();

    public abstract String getText(Context context);

    public abstract void hit(View parent, final Context context);


    public Fragment getFastFragment() {
        return null;
    }

    public boolean isOnlyMainProcess() {
        return true;
    }
}
