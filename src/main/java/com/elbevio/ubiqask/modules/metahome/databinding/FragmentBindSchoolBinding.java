/*
 * Binds the fragment_bind_school layout, whose ConstraintLayout root holds a text input, a school
 * list RecyclerView, an empty-state block and several text views. inflate builds the tree and
 * hands it to bind. bind finds eight children one after another and stops at the first that is
 * missing. Every field is final and non-null once construction succeeds, so callers can use them
 * without null checks. The binding keeps no other state, so one instance stays valid for as long
 * as its view tree does.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentBindSchoolBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested ConstraintLayout, separate from rootView, found by R.id.clEmpty.
     */
    @NonNull
    public final ConstraintLayout clEmpty;

    @NonNull
    public final EditText etInput;

    /**
     * A ConstraintLayout Group; in that library a Group applies its visibility to the views it
     * references, though it is a View like the other fields.
     */
    @NonNull
    public final Group groupRl;

    @NonNull
    public final ImageView ivEmpty;

    /**
     * Typed as RecyclerView, so an adapter and layout manager still have to be set on it by the
     * caller before it shows items.
     */
    @NonNull
    public final RecyclerView rlSchoolList;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvToInput;

    /**
     * The parameter order matches the order of the lookups in bind and the single constructor call
     * there.
     */
    private FragmentBindSchoolBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clEmpty,
            @NonNull EditText etInput, @NonNull Group groupRl, @NonNull ImageView ivEmpty,
            @NonNull RecyclerView rlSchoolList, @NonNull TextView tv1, @NonNull TextView tvEmpty,
            @NonNull TextView tvToInput) {
        this.rootView = rootView;
        this.clEmpty = clEmpty;
        this.etInput = etInput;
        this.groupRl = groupRl;
        this.ivEmpty = ivEmpty;
        this.rlSchoolList = rlSchoolList;
        this.tv1 = tv1;
        this.tvEmpty = tvEmpty;
        this.tvToInput = tvToInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBindSchoolBinding inflate(@NonNull LayoutInflater inflater) {
        // Calls the three-argument overload with a null parent and false, so no parent is ever
        // touched.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBindSchoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The third argument is always false here; attaching, when asked for, happens only through
        // the addView call below.
        View root = inflater.inflate(R.layout.fragment_bind_school, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBindSchoolBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        // Lookups run clEmpty, etInput, groupRl, ivEmpty, rlSchoolList, tv1, tvEmpty, tvToInput;
        // e.g. if etInput is missing, clEmpty is found, id becomes R.id.etInput, the block exits,
        // and the last six views are never looked up.
        missingId: {
            id = R.id.clEmpty;
            ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
            if (clEmpty == null) {
                break missingId;
            }

            id = R.id.etInput;
            EditText etInput = ViewBindings.findChildViewById(rootView, id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.groupRl;
            // The lookup result is assigned to the declared type, so a view of another class under
            // this ID throws ClassCastException rather than the missing-view message.
            Group groupRl = ViewBindings.findChildViewById(rootView, id);
            if (groupRl == null) {
                break missingId;
            }

            id = R.id.ivEmpty;
            ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty == null) {
                break missingId;
            }

            id = R.id.rlSchoolList;
            RecyclerView rlSchoolList = ViewBindings.findChildViewById(rootView, id);
            if (rlSchoolList == null) {
                break missingId;
            }

            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tvToInput;
            TextView tvToInput = ViewBindings.findChildViewById(rootView, id);
            if (tvToInput == null) {
                break missingId;
            }

            // Reached only after all eight lookups returned non-null views.
            return new FragmentBindSchoolBinding((ConstraintLayout) rootView, clEmpty, etInput, groupRl, ivEmpty,
                    rlSchoolList, tv1, tvEmpty, tvToInput);
        }
        // id still holds the ID whose lookup failed, because each step sets id before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
