/*
 * Binds the fragment_mode_swtich layout to typed fields: EditText views named etName and
 * etIdNumber, a tvCommit TextView, a LinearLayout and several labels, all under a ConstraintLayout
 * root. inflate builds the tree and hands its root to bind. bind checks seven ids in order and
 * constructs the object only if every one is found; otherwise it throws a NullPointerException
 * naming the first missing id. The steps match FragmentMineBinding, but there is no nested
 * binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentModeSwtichBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etIdNumber;

  @NonNull
  public final EditText etName;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvIdNumber;

  @NonNull
  public final TextView tvModeStudent;

  @NonNull
  public final TextView tvNotice;

  /**
   * Private, so instances only come from bind after every view has been found.
   */
  private FragmentModeSwtichBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etIdNumber,
      @NonNull EditText etName, @NonNull LinearLayout linearLayout3, @NonNull TextView tvCommit,
      @NonNull TextView tvIdNumber, @NonNull TextView tvModeStudent, @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.etIdNumber = etIdNumber;
    this.etName = etName;
    this.linearLayout3 = linearLayout3;
    this.tvCommit = tvCommit;
    this.tvIdNumber = tvIdNumber;
    this.tvModeStudent = tvModeStudent;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModeSwtichBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModeSwtichBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root that bind needs. If attachment is wanted,
    // addView does it next and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mode_swtich, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModeSwtichBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that a break leaves it holding the failing id, for example
    // et_name when et_id_number is present but et_name is not.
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

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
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

      // All seven lookups succeeded to get here. The cast throws ClassCastException if the bound
      // root is not a ConstraintLayout.
      return new FragmentModeSwtichBinding((ConstraintLayout) rootView, etIdNumber, etName,
          linearLayout3, tvCommit, tvIdNumber, tvModeStudent, tvNotice);
    }
    // The block above only ends here through a break. The numeric id is resolved to its resource
    // name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
