/*
 * Wraps the views of the app_bar_ai_ask_main_land layout so callers reach them through typed final
 * fields instead of repeated lookups. Callers either inflate the layout, which creates the view
 * tree and hands it to bind, or call bind on a tree they already have. bind looks up each required
 * child by ID in a fixed order and builds an instance only once every lookup has succeeded. The
 * first missing view aborts binding with a NullPointerException that names its ID. An instance
 * holds fixed references, so it stays tied to the one view tree it was bound to.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class AppBarAiAskMainLandBinding implements ViewBinding {
    /**
     * Root of the bound tree; bind casts the given view to ConstraintLayout, so the layout's top
     * element must be of that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clBigXiaosi;

    @NonNull
    public final ConstraintLayout clBigXiaozhi;

    /**
     * Holds a nested binding for the included guide layout rather than a plain view; it is built
     * from the view found under cl_guide.
     */
    @NonNull
    public final IncludeTopicLandGuideBinding clGuide;

    @NonNull
    public final ConstraintLayout clSmallXiaosi;

    @NonNull
    public final ConstraintLayout clSmallXiaozhi;

    @NonNull
    public final ConstraintLayout clToolbar;

    @NonNull
    public final ConstraintLayout clToolbarAvatar;

    @NonNull
    public final FrameLayout flContentMain;

    /**
     * A ConstraintLayout Group is a helper, so visibility set on it applies to the views it
     * references in the layout.
     */
    @NonNull
    public final Group groupContent;

    @NonNull
    public final ImageView iconBigXiaosi;

    @NonNull
    public final ImageView iconBigXiaozhi;

    @NonNull
    public final ImageView iconSmallXiaosi;

    @NonNull
    public final ImageView iconSmallXiaozhi;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout linearLayout4;

    @NonNull
    public final LinearLayout llMessageTipsView;

    @NonNull
    public final ImageView toolbarAddError;

    @NonNull
    public final ImageView toolbarMute;

    @NonNull
    public final ImageView toolbarSettings;

    @NonNull
    public final ImageView toolbarShare;

    @NonNull
    public final TextView tvMessageTipsView;

    /**
     * Private so instances come only from bind, which passes in views already checked for null.
     */
    private AppBarAiAskMainLandBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clBigXiaosi, @NonNull ConstraintLayout clBigXiaozhi,
            @NonNull IncludeTopicLandGuideBinding clGuide,
            @NonNull ConstraintLayout clSmallXiaosi, @NonNull ConstraintLayout clSmallXiaozhi,
            @NonNull ConstraintLayout clToolbar, @NonNull ConstraintLayout clToolbarAvatar,
            @NonNull FrameLayout flContentMain, @NonNull Group groupContent,
            @NonNull ImageView iconBigXiaosi, @NonNull ImageView iconBigXiaozhi,
            @NonNull ImageView iconSmallXiaosi, @NonNull ImageView iconSmallXiaozhi,
            @NonNull ImageView ivBack, @NonNull LinearLayout linearLayout4,
            @NonNull LinearLayout llMessageTipsView, @NonNull ImageView toolbarAddError,
            @NonNull ImageView toolbarMute, @NonNull ImageView toolbarSettings,
            @NonNull ImageView toolbarShare, @NonNull TextView tvMessageTipsView) {
        this.rootView = rootView;
        this.clBigXiaosi = clBigXiaosi;
        this.clBigXiaozhi = clBigXiaozhi;
        this.clGuide = clGuide;
        this.clSmallXiaosi = clSmallXiaosi;
        this.clSmallXiaozhi = clSmallXiaozhi;
        this.clToolbar = clToolbar;
        this.clToolbarAvatar = clToolbarAvatar;
        this.flContentMain = flContentMain;
        this.groupContent = groupContent;
        this.iconBigXiaosi = iconBigXiaosi;
        this.iconBigXiaozhi = iconBigXiaozhi;
        this.iconSmallXiaosi = iconSmallXiaosi;
        this.iconSmallXiaozhi = iconSmallXiaozhi;
        this.ivBack = ivBack;
        this.linearLayout4 = linearLayout4;
        this.llMessageTipsView = llMessageTipsView;
        this.toolbarAddError = toolbarAddError;
        this.toolbarMute = toolbarMute;
        this.toolbarSettings = toolbarSettings;
        this.toolbarShare = toolbarShare;
        this.tvMessageTipsView = tvMessageTipsView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view given to bind, which is the one to add to a hierarchy or set as
        // content.
        return rootView;
    }

    @NonNull
    public static AppBarAiAskMainLandBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarAiAskMainLandBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true; the parent
        // only supplies layout params, and attaching happens in the next step through addView.
        View root = inflater.inflate(R.layout.app_bar_ai_ask_main_land, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        // Binding runs after the optional attach, so the lookups see the same tree either way.
        return bind(root);
    }

    @NonNull
    public static AppBarAiAskMainLandBinding bind(@NonNull View rootView) {
        // Holds the ID of the latest lookup, so after a break it names the view that was missing.
        int id;
        // Each lookup breaks out of this labeled block on null, and reaching the block's end means
        // every view was found. For example, if cl_big_xiaosi and cl_big_xiaozhi are found but
        // cl_guide is not, the break leaves id at R.id.cl_guide and no later lookup runs.
        missingId: {
            id = R.id.cl_big_xiaosi;
            // findChildViewById searches the views under rootView for this ID and yields null when
            // none matches.
            ConstraintLayout clBigXiaosi = ViewBindings.findChildViewById(rootView, id);
            if (clBigXiaosi == null) {
                break missingId;
            }

            id = R.id.cl_big_xiaozhi;
            ConstraintLayout clBigXiaozhi = ViewBindings.findChildViewById(rootView, id);
            if (clBigXiaozhi == null) {
                break missingId;
            }

            id = R.id.cl_guide;
            View clGuide = ViewBindings.findChildViewById(rootView, id);
            if (clGuide == null) {
                break missingId;
            }
            // The nested binding is built only after the null check, so it always receives a found
            // view.
            IncludeTopicLandGuideBinding clGuideBinding = IncludeTopicLandGuideBinding.bind(clGuide);

            id = R.id.cl_small_xiaosi;
            ConstraintLayout clSmallXiaosi = ViewBindings.findChildViewById(rootView, id);
            if (clSmallXiaosi == null) {
                break missingId;
            }

            id = R.id.cl_small_xiaozhi;
            ConstraintLayout clSmallXiaozhi = ViewBindings.findChildViewById(rootView, id);
            if (clSmallXiaozhi == null) {
                break missingId;
            }

            id = R.id.cl_toolbar;
            ConstraintLayout clToolbar = ViewBindings.findChildViewById(rootView, id);
            if (clToolbar == null) {
                break missingId;
            }

            id = R.id.cl_toolbar_avatar;
            ConstraintLayout clToolbarAvatar = ViewBindings.findChildViewById(rootView, id);
            if (clToolbarAvatar == null) {
                break missingId;
            }

            id = R.id.fl_content_main;
            FrameLayout flContentMain = ViewBindings.findChildViewById(rootView, id);
            if (flContentMain == null) {
                break missingId;
            }

            id = R.id.group_content;
            Group groupContent = ViewBindings.findChildViewById(rootView, id);
            if (groupContent == null) {
                break missingId;
            }

            id = R.id.icon_big_xiaosi;
            ImageView iconBigXiaosi = ViewBindings.findChildViewById(rootView, id);
            if (iconBigXiaosi == null) {
                break missingId;
            }

            id = R.id.icon_big_xiaozhi;
            ImageView iconBigXiaozhi = ViewBindings.findChildViewById(rootView, id);
            if (iconBigXiaozhi == null) {
                break missingId;
            }

            id = R.id.icon_small_xiaosi;
            ImageView iconSmallXiaosi = ViewBindings.findChildViewById(rootView, id);
            if (iconSmallXiaosi == null) {
                break missingId;
            }

            id = R.id.icon_small_xiaozhi;
            ImageView iconSmallXiaozhi = ViewBindings.findChildViewById(rootView, id);
            if (iconSmallXiaozhi == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.linearLayout4;
            LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout4 == null) {
                break missingId;
            }

            id = R.id.llMessageTipsView;
            LinearLayout llMessageTipsView = ViewBindings.findChildViewById(rootView, id);
            if (llMessageTipsView == null) {
                break missingId;
            }

            id = R.id.toolbarAddError;
            ImageView toolbarAddError = ViewBindings.findChildViewById(rootView, id);
            if (toolbarAddError == null) {
                break missingId;
            }

            id = R.id.toolbar_mute;
            ImageView toolbarMute = ViewBindings.findChildViewById(rootView, id);
            if (toolbarMute == null) {
                break missingId;
            }

            id = R.id.toolbarSettings;
            ImageView toolbarSettings = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSettings == null) {
                break missingId;
            }

            id = R.id.toolbar_share;
            ImageView toolbarShare = ViewBindings.findChildViewById(rootView, id);
            if (toolbarShare == null) {
                break missingId;
            }

            id = R.id.tvMessageTipsView;
            TextView tvMessageTipsView = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageTipsView == null) {
                break missingId;
            }

            // Reached only when all lookups succeed; the cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new AppBarAiAskMainLandBinding((ConstraintLayout) rootView, clBigXiaosi,
                    clBigXiaozhi, clGuideBinding, clSmallXiaosi, clSmallXiaozhi, clToolbar,
                    clToolbarAvatar, flContentMain, groupContent, iconBigXiaosi, iconBigXiaozhi,
                    iconSmallXiaosi, iconSmallXiaozhi, ivBack, linearLayout4, llMessageTipsView,
                    toolbarAddError, toolbarMute, toolbarSettings, toolbarShare, tvMessageTipsView);
        }
        // getResourceName turns the numeric ID into its full resource name, such as
        // package:id/cl_guide, so the message shows a readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks any required view therefore fails here, at bind time, instead of
        // later when a field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
