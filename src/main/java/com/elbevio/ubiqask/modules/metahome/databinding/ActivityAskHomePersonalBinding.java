/*
 * Holds typed references to the eight required views of the activity_ask_home_personal layout
 * under its ConstraintLayout root. These are a bottom dialog container, three frame containers, a
 * fragment container view, a back image, and a title row with its text. inflate builds the view
 * tree and delegates to bind. bind finds each view by id beneath the root and constructs the
 * binding only after all eight are found. If a layout edit removes any of these ids, bind throws
 * with that id's resource name.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityAskHomePersonalBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind stores the lookup result for fl_bottom_dialog as a LinearLayout, so the view with that
     * id must be one, or the assignment throws ClassCastException.
     */
    @NonNull
    public final LinearLayout flBottomDialog;

    @NonNull
    public final FrameLayout flContainerPad;

    @NonNull
    public final FrameLayout flPreview;

    @NonNull
    public final FrameLayout flSwitchPadBg;

    /**
     * Typed as the AndroidX FragmentContainerView, so the view under fragment_container_view must
     * be of that type for bind to succeed.
     */
    @NonNull
    public final FragmentContainerView fragmentContainerView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RelativeLayout llTitle;

    @NonNull
    public final TextView tvTitle;

    private ActivityAskHomePersonalBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout flBottomDialog,
            @NonNull FrameLayout flContainerPad, @NonNull FrameLayout flPreview, @NonNull FrameLayout flSwitchPadBg,
            @NonNull FragmentContainerView fragmentContainerView, @NonNull ImageView ivBack,
            @NonNull RelativeLayout llTitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.flBottomDialog = flBottomDialog;
        this.flContainerPad = flContainerPad;
        this.flPreview = flPreview;
        this.flSwitchPadBg = flSwitchPadBg;
        this.fragmentContainerView = fragmentContainerView;
        this.ivBack = ivBack;
        this.llTitle = llTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAskHomePersonalBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so nothing is attached and the root's layout parameters are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAskHomePersonalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so that the layout root, not the parent, is bound. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_ask_home_personal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAskHomePersonalBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id, used for the error message below.
        int id;
        // Lookups run in field order. If fl_bottom_dialog and fl_container_pad exist but
        // fl_preview does not, the break leaves id at R.id.fl_preview, and the five later views
        // are never searched.
        missingId: {
            id = R.id.fl_bottom_dialog;
            LinearLayout flBottomDialog = ViewBindings.findChildViewById(rootView, id);
            if (flBottomDialog == null) {
                break missingId;
            }

            id = R.id.fl_container_pad;
            FrameLayout flContainerPad = ViewBindings.findChildViewById(rootView, id);
            if (flContainerPad == null) {
                break missingId;
            }

            id = R.id.fl_preview;
            FrameLayout flPreview = ViewBindings.findChildViewById(rootView, id);
            if (flPreview == null) {
                break missingId;
            }

            id = R.id.fl_switch_pad_bg;
            FrameLayout flSwitchPadBg = ViewBindings.findChildViewById(rootView, id);
            if (flSwitchPadBg == null) {
                break missingId;
            }

            id = R.id.fragment_container_view;
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ll_title;
            RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null views. The root cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ActivityAskHomePersonalBinding((ConstraintLayout) rootView, flBottomDialog, flContainerPad,
                    flPreview, flSwitchPadBg, fragmentContainerView, ivBack, llTitle, tvTitle);
        }
        // Turns the last assigned id into its full resource name. In the example above, the
        // exception text reads Missing required view with ID: followed by package:id/fl_preview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
