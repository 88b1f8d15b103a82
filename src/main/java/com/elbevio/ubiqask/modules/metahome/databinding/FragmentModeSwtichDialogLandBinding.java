/*
 * Binds the fragment_mode_swtich_dialog_land layout. Its fields are those of
 * FragmentModeSwtichDialogBinding plus tvHint and tvNotice, ten child views in all under a
 * ConstraintLayout root. The two classes are separate types that share only the ViewBinding
 * interface, so code that handles both must branch on which one it holds. As in the other classes,
 * inflate feeds the root to bind. bind checks ids in a fixed order and throws a
 * NullPointerException naming the first missing one, so a returned object always has every field
 * set.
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

public final class FragmentModeSwtichDialogLandBinding implements ViewBinding {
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

  /**
   * Present in this class but not in FragmentModeSwtichDialogBinding, so code shared between the
   * two dialog bindings cannot touch it.
   */
  @NonNull
  public final TextView tvHint;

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
   * Private, so instances only come from bind, after all ten views have been found.
   */
  private FragmentModeSwtichDialogLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etIdNumber, @NonNull EditText etName,
      @NonNull AppCompatImageView icClose, @NonNull LinearLayout linearLayout3,
      @NonNull TextView tvHint, @NonNull TextView tvIdNumber, @NonNull TextView tvModeStudent,
      @NonNull TextView tvNotice, @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etIdNumber = etIdNumber;
    this.etName = etName;
    this.icClose = icClose;
    this.linearLayout3 = linearLayout3;
    this.tvHint = tvHint;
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
  public static FragmentModeSwtichDialogLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModeSwtichDialogLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root, which bind then searches. parent, when
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_mode_swtich_dialog_land, parent, false);
    // Attachment is done by hand. A true flag with a null parent throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModeSwtichDialogLandBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it holds the first missing id, for example
    // tv_hint when the views before it were all found.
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
      AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // Looked up between linearLayout3 and tv_id_number, so if both tv_hint and a later view are
      // absent, the error reports tv_hint.
      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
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

      // All ten lookups succeeded to get here. The cast requires the bound root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentModeSwtichDialogLandBinding((ConstraintLayout) rootView, etIdNumber, etName,
          icClose, linearLayout3, tvHint, tvIdNumber, tvModeStudent, tvNotice, tvSubmit, tvTitle);
    }
    // Only a break reaches this point. getResourceName throws Resources.NotFoundException if these
    // resources do not know the id, so that exception can replace the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
