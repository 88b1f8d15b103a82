/*
 * Binds the fragment_mode_swtich_dialog layout. It has the same etName and etIdNumber EditText
 * views, LinearLayout and tvIdNumber and tvModeStudent labels as FragmentModeSwtichBinding, but
 * swaps tvCommit and tvNotice for an icClose image, a tvTitle and a tvSubmit. inflate passes the
 * inflated root to bind, which looks up eight ids in order. bind returns a binding only when all
 * eight exist, and otherwise throws a NullPointerException naming the first one missing.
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

public final class FragmentModeSwtichDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etIdNumber;

  @NonNull
  public final EditText etName;

  /**
   * Typed as AppCompatImageView, so the view with id ic_close must be that class or a subclass of
   * it.
   */
  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView tvIdNumber;

  @NonNull
  public final TextView tvModeStudent;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and it supplies only views it has already
   * found.
   */
  private FragmentModeSwtichDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etIdNumber, @NonNull EditText etName,
      @NonNull AppCompatImageView icClose, @NonNull LinearLayout linearLayout3,
      @NonNull TextView tvIdNumber, @NonNull TextView tvModeStudent, @NonNull TextView tvSubmit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etIdNumber = etIdNumber;
    this.etName = etName;
    this.icClose = icClose;
    this.linearLayout3 = linearLayout3;
    this.tvIdNumber = tvIdNumber;
    this.tvModeStudent = tvModeStudent;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModeSwtichDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller decides where getRoot goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModeSwtichDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is always the layout root rather than
    // parent. parent still provides the root's layout params.
    View root = inflater.inflate(R.layout.fragment_mode_swtich_dialog, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModeSwtichDialogBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so its last value, the id that was not found, is still
    // readable after a break.
    int id;
    missingId: {
      id = R.id.et_id_number;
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
      // findChildViewById is generic, so the cast to AppCompatImageView happens at this
      // assignment. A view of another class under this id throws ClassCastException here rather
      // than breaking to the error path.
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

      // Reached only when all eight lookups returned views. The root is cast to ConstraintLayout,
      // which throws if the layout uses another root type.
      return new FragmentModeSwtichDialogBinding((ConstraintLayout) rootView, etIdNumber, etName,
          icClose, linearLayout3, tvIdNumber, tvModeStudent, tvSubmit, tvTitle);
    }
    // Turns the failing numeric id into its full resource name, so the message names the view
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
