/*
 * Binds the fragment_bottom_input layout, whose ConstraintLayout root holds a cancel image, a main
 * LinearLayout, a reference block with a rich text view and an input panel view. inflate produces
 * the tree and hands it to bind. bind takes the root itself as the flContainer field and looks up
 * the five remaining children by ID, throwing at the first one that is missing. Unlike the other
 * fields, flContainer is never searched for: it is the root, so it and getRoot() refer to the same
 * object.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelView;
import com.elbevio.widgets.XesRichTextView;

public final class FragmentBottomInputBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView, because bind passes the root for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout flContainer;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final LinearLayout llMain;

    @NonNull
    public final LinearLayout llReference;

    /**
     * An XesRichTextView from the widgets package; only views of that class (or a subclass) pass
     * the assignment in bind.
     */
    @NonNull
    public final XesRichTextView tvReference;

    /**
     * Typed as ClassroomTextInputPanelView from the topic input widgets, so the view under
     * R.id.widgetInputPanel must be that class.
     */
    @NonNull
    public final ClassroomTextInputPanelView widgetInputPanel;

    /**
     * rootView and flContainer arrive as the same reference, so code that changes one sees the
     * change through the other.
     */
    private FragmentBottomInputBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout flContainer, @NonNull ImageView ivCancel,
            @NonNull LinearLayout llMain, @NonNull LinearLayout llReference,
            @NonNull XesRichTextView tvReference,
            @NonNull ClassroomTextInputPanelView widgetInputPanel) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.ivCancel = ivCancel;
        this.llMain = llMain;
        this.llReference = llReference;
        this.tvReference = tvReference;
        this.widgetInputPanel = widgetInputPanel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBottomInputBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and no attaching; the caller decides where getRoot() goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBottomInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView below does it only when asked, and a null parent
        // with attachToParent true fails there.
        View root = inflater.inflate(R.layout.fragment_bottom_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBottomInputBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException before any child ID is checked; no findChildViewById call is made
            // for this field.
            ConstraintLayout fl_container = (ConstraintLayout) rootView;

            // The child lookups run iv_cancel, ll_main, ll_reference, tv_reference,
            // widgetInputPanel, and the block exits at the first null.
            id = R.id.iv_cancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.ll_main;
            LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
            if (llMain == null) {
                break missingId;
            }

            id = R.id.ll_reference;
            LinearLayout llReference = ViewBindings.findChildViewById(rootView, id);
            if (llReference == null) {
                break missingId;
            }

            id = R.id.tv_reference;
            // A view of another class under tv_reference would throw ClassCastException on this
            // assignment, not the missing-view exception.
            XesRichTextView tvReference = ViewBindings.findChildViewById(rootView, id);
            if (tvReference == null) {
                break missingId;
            }

            id = R.id.widgetInputPanel;
            ClassroomTextInputPanelView widgetInputPanel = ViewBindings.findChildViewById(rootView, id);
            if (widgetInputPanel == null) {
                break missingId;
            }

            // Passes rootView and fl_container, which are one object, as the first two arguments.
            return new FragmentBottomInputBinding((ConstraintLayout) rootView, fl_container, ivCancel,
                    llMain, llReference, tvReference, widgetInputPanel);
        }
        // Only the five looked-up IDs can reach here, because the container is taken from the root
        // and not found by ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
