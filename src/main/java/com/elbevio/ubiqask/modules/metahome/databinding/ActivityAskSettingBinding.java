/*
 * Binds the activity_ask_setting layout, a LinearLayout root that holds a frame for settings
 * content and a SettingTitleBar. bind finds the two views by id in order and throws with the name
 * of the first one that is absent. Both inflate overloads end in bind.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityAskSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout settingFragment;

    /**
     * A custom title bar type from another package. The view under stb_title must be of this type,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SettingTitleBar stbTitle;

    private ActivityAskSettingBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout settingFragment,
            @NonNull SettingTitleBar stbTitle) {
        this.rootView = rootView;
        this.settingFragment = settingFragment;
        this.stbTitle = stbTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAskSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAskSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached and added to parent by hand only when asked, so the
        // returned binding wraps the layout root rather than the parent. A true attachToParent
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_ask_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAskSettingBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id, used for the error message below.
        int id;
        // If setting_fragment is missing, id stays R.id.setting_fragment and stb_title is not
        // searched, so only the first absent view is reported.
        missingId: {
            id = R.id.setting_fragment;
            FrameLayout settingFragment = ViewBindings.findChildViewById(rootView, id);
            if (settingFragment == null) {
                break missingId;
            }

            id = R.id.stb_title;
            SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
            if (stbTitle == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ActivityAskSettingBinding((LinearLayout) rootView, settingFragment, stbTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
