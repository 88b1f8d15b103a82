/*
 * Gives typed access to the fragment_bind_school_account_base layout: a LinearLayout root that
 * holds a title bar, a FrameLayout content area and a text button. inflate creates the tree and
 * passes it to bind. bind finds the three children in a fixed order and throws at the first one it
 * cannot find, so a returned binding always has every field set. getRoot returns the same
 * LinearLayout object on every call, and that is the view a caller attaches to the screen.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentBindSchoolAccountBaseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout contentBaseFragment;

    /**
     * Typed as SettingTitleBar, so the view under R.id.stbTitle must be that class; any other view
     * type fails with ClassCastException when it is assigned in bind.
     */
    @NonNull
    public final SettingTitleBar stbTitle;

    @NonNull
    public final TextView tvButton;

    private FragmentBindSchoolAccountBaseBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout contentBaseFragment, @NonNull SettingTitleBar stbTitle,
            @NonNull TextView tvButton) {
        this.rootView = rootView;
        this.contentBaseFragment = contentBaseFragment;
        this.stbTitle = stbTitle;
        this.tvButton = tvButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBindSchoolAccountBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; the tree exists only inside the returned
        // binding until a caller adds getRoot() somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBindSchoolAccountBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false for attaching, and the manual addView below does the
        // attaching, so the tree is fully inflated before it joins the parent; a null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_bind_school_account_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs the same checks as a direct bind call, so a layout edit that drops one of the three
        // IDs fails here on every inflate.
        return bind(root);
    }

    @NonNull
    public static FragmentBindSchoolAccountBaseBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        // Order is contentBaseFragment, stbTitle, tvButton; e.g. with both stbTitle and tvButton
        // missing, id still holds R.id.stbTitle when the block exits, so only that name is
        // reported.
        missingId: {
            id = R.id.contentBaseFragment;
            FrameLayout contentBaseFragment = ViewBindings.findChildViewById(rootView, id);
            if (contentBaseFragment == null) {
                break missingId;
            }

            id = R.id.stbTitle;
            SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
            if (stbTitle == null) {
                break missingId;
            }

            id = R.id.tvButton;
            TextView tvButton = ViewBindings.findChildViewById(rootView, id);
            if (tvButton == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a LinearLayout, matching the type
            // getRoot declares.
            return new FragmentBindSchoolAccountBaseBinding((LinearLayout) rootView, contentBaseFragment, stbTitle,
                    tvButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException carrying the resource name, so the failure points at the layout
        // ID rather than at a later use of a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
