/*
 * Binds the fragment_pad_mode_swtich_dialog layout: a ConstraintLayout root holding two EditText
 * fields, a close image, a LinearLayout and five TextViews. Both inflate overloads inflate the
 * layout and pass its root to bind. bind resolves the nine child ids in a fixed order and builds
 * the binding only when all of them are found. Otherwise it throws a NullPointerException naming
 * the first missing id. Unlike the two bindings above, no field repeats the root, so getRoot is
 * the only way to reach it.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentPadModeSwtichDialogBinding implements ViewBinding {
    /**
     * The root of the inflated layout, reachable only through getRoot; no public field aliases it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText etIdNumber;

    @NonNull
    public final EditText etName;

    @NonNull
    public final AppCompatImageView icClose;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final TextView tvIdNumber;

    @NonNull
    public final TextView tvModeStudent;

    @NonNull
    public final TextView tvNotice;

    @NonNull
    public final TextView tvSubmit;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so bind is the only caller. bind has already checked every argument against null,
     * so the constructor just stores them.
     */
    private FragmentPadModeSwtichDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText etIdNumber, @NonNull EditText etName,
            @NonNull AppCompatImageView icClose, @NonNull LinearLayout linearLayout3,
            @NonNull TextView tvIdNumber, @NonNull TextView tvModeStudent,
            @NonNull TextView tvNotice, @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.etIdNumber = etIdNumber;
        this.etName = etName;
        this.icClose = icClose;
        this.linearLayout3 = linearLayout3;
        this.tvIdNumber = tvIdNumber;
        this.tvModeStudent = tvModeStudent;
        this.tvNotice = tvNotice;
        this.tvSubmit = tvSubmit;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPadModeSwtichDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPadModeSwtichDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets parent supply layout params from the XML
        // root while attachment is left to the next lines.
        View root = inflater.inflate(R.layout.fragment_pad_mode_swtich_dialog, parent, false);
        // parent is dereferenced when this is true, so a caller asking to attach must supply a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPadModeSwtichDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Lookups run in the order listed, and each stores its id before testing for null. For
        // example, if both et_id_number and et_name are missing, the message names et_id_number,
        // because it is checked first.
        missingId: {
            id = R.id.et_id_number;
            // A view of another class under this id fails at this assignment with
            // ClassCastException, not with the missing-view message.
            EditText etIdNumber = ViewBindings.findChildViewById(rootView, id);
            if (etIdNumber == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.ic_close;
            AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
            if (icClose == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.tv_id_number;
            TextView tvIdNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvIdNumber == null) {
                break missingId;
            }

            id = R.id.tv_mode_student;
            TextView tvModeStudent = ViewBindings.findChildViewById(rootView, id);
            if (tvModeStudent == null) {
                break missingId;
            }

            id = R.id.tv_notice;
            TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvNotice == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Here the root is cast only after all nine lookups succeed. A root that is not a
            // ConstraintLayout therefore fails with ClassCastException, and only once every child
            // has been found.
            return new FragmentPadModeSwtichDialogBinding((ConstraintLayout) rootView, etIdNumber,
                    etName, icClose, linearLayout3, tvIdNumber, tvModeStudent, tvNotice, tvSubmit,
                    tvTitle);
        }
        // Reached only through a break; the resource name of the first missing id makes the error
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        // The throw happens inside bind, so a caller gets either a complete binding or an
        // exception, never a binding with a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
