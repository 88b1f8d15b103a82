/*
 * Binds the activity_aidia_main layout, whose root is a ConstraintLayout, to typed fields: a
 * custom avatar view, several text views, frame containers, a PAG animation view, a switch and a
 * nested binding for an included status page. inflate builds the tree, optionally adds it to a
 * parent, and then lets bind find each required child by id, throwing on the first one that is
 * missing. Two members differ from the plain lookups. cl_base_status_page is wrapped by
 * BasePageStatusBinding.bind, and fragmentContainer is not looked up at all but is the root
 * itself.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.aidia.widgets.AiDiaAvatarView;
import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

public final class ActivityAidiaMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AiDiaAvatarView avatarView;

    @NonNull
    public final TextView btnStopDot;

    @NonNull
    public final TextView btnSummary;

    @NonNull
    public final TextView btnTakePhone1;

    @NonNull
    public final TextView btnTestBrowser;

    @NonNull
    public final TextView btnTextureAvatar;

    /**
     * Wraps the included status page. It is built from the view found under cl_base_status_page,
     * so the views inside it are reached through this object rather than through fields of this
     * class.
     */
    @NonNull
    public final BasePageStatusBinding clBaseStatusPage;

    @NonNull
    public final ConstraintLayout clLeft;

    @NonNull
    public final FrameLayout flMainContent;

    @NonNull
    public final FrameLayout flWebContainer;

    /**
     * Refers to the same object as rootView, because bind assigns the cast root to both, so this
     * field and getRoot are interchangeable.
     */
    @NonNull
    public final ConstraintLayout fragmentContainer;

    @NonNull
    public final PAGView pagBg;

    @NonNull
    public final Switch switchMode;

    private ActivityAidiaMainBinding(@NonNull ConstraintLayout rootView, @NonNull AiDiaAvatarView avatarView,
            @NonNull TextView btnStopDot, @NonNull TextView btnSummary, @NonNull TextView btnTakePhone1,
            @NonNull TextView btnTestBrowser, @NonNull TextView btnTextureAvatar,
            @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clLeft,
            @NonNull FrameLayout flMainContent, @NonNull FrameLayout flWebContainer,
            @NonNull ConstraintLayout fragmentContainer, @NonNull PAGView pagBg, @NonNull Switch switchMode) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.btnStopDot = btnStopDot;
        this.btnSummary = btnSummary;
        this.btnTakePhone1 = btnTakePhone1;
        this.btnTestBrowser = btnTestBrowser;
        this.btnTextureAvatar = btnTextureAvatar;
        this.clBaseStatusPage = clBaseStatusPage;
        this.clLeft = clLeft;
        this.flMainContent = flMainContent;
        this.flWebContainer = flWebContainer;
        this.fragmentContainer = fragmentContainer;
        this.pagBg = pagBg;
        this.switchMode = switchMode;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAidiaMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout parameters from the layout file are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAidiaMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the returned view is this layout's root. addView below
        // attaches it only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_aidia_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAidiaMainBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id, used for the error message below.
        int id;
        // The checks run in field order and the first absent id stops the scan. A layout that
        // lacks both btnSummary and pagBg therefore reports only btnSummary.
        missingId: {
            id = R.id.avatarView;
            AiDiaAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.btnStopDot;
            TextView btnStopDot = ViewBindings.findChildViewById(rootView, id);
            if (btnStopDot == null) {
                break missingId;
            }

            id = R.id.btnSummary;
            TextView btnSummary = ViewBindings.findChildViewById(rootView, id);
            if (btnSummary == null) {
                break missingId;
            }

            id = R.id.btnTakePhone1;
            TextView btnTakePhone1 = ViewBindings.findChildViewById(rootView, id);
            if (btnTakePhone1 == null) {
                break missingId;
            }

            id = R.id.btnTestBrowser;
            TextView btnTestBrowser = ViewBindings.findChildViewById(rootView, id);
            if (btnTestBrowser == null) {
                break missingId;
            }

            id = R.id.btnTextureAvatar;
            TextView btnTextureAvatar = ViewBindings.findChildViewById(rootView, id);
            if (btnTextureAvatar == null) {
                break missingId;
            }

            id = R.id.cl_base_status_page;
            // Fetched as a plain View because only the nested binding needs to know its concrete
            // type.
            View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
            if (clBaseStatusPage == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so anything BasePageStatusBinding.bind throws
            // leaves this method before cl_left and the later ids are checked. Such an exception
            // also bypasses the missing-view message below.
            BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

            id = R.id.cl_left;
            ConstraintLayout clLeft = ViewBindings.findChildViewById(rootView, id);
            if (clLeft == null) {
                break missingId;
            }

            id = R.id.flMainContent;
            FrameLayout flMainContent = ViewBindings.findChildViewById(rootView, id);
            if (flMainContent == null) {
                break missingId;
            }

            id = R.id.flWebContainer;
            FrameLayout flWebContainer = ViewBindings.findChildViewById(rootView, id);
            if (flWebContainer == null) {
                break missingId;
            }

            // No lookup is made here, because the cast root serves as the container. This step
            // cannot reach the missing-view path, but a root that is not a ConstraintLayout throws
            // ClassCastException.
            ConstraintLayout fragmentContainer = (ConstraintLayout) rootView;

            id = R.id.pagBg;
            PAGView pagBg = ViewBindings.findChildViewById(rootView, id);
            if (pagBg == null) {
                break missingId;
            }

            id = R.id.switchMode;
            Switch switchMode = ViewBindings.findChildViewById(rootView, id);
            if (switchMode == null) {
                break missingId;
            }

            return new ActivityAidiaMainBinding((ConstraintLayout) rootView, avatarView, btnStopDot, btnSummary,
                    btnTakePhone1, btnTestBrowser, btnTextureAvatar, binding_clBaseStatusPage, clLeft, flMainContent,
                    flWebContainer, fragmentContainer, pagBg, switchMode);
        }
        // id holds the value assigned just before the break, so the message names the first
        // missing view in scan order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
