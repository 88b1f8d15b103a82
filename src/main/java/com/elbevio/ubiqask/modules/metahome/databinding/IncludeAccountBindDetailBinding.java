/*
 * Holds typed references to the views of the include_account_bind_detail layout, so callers don't
 * have to look them up again. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which finds every
 * required child by id and passes them to the private constructor. Each field is final and set
 * once, and the root layout also serves as clBinds. If any required child is absent, bind throws
 * instead of returning a partial binding.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class IncludeAccountBindDetailBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind stores the same inflated view here and in clBinds, so both
   * refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBinds;

  @NonNull
  public final Group groupBindPhone;

  @NonNull
  public final Group groupBindStudentId;

  @NonNull
  public final Group groupUnbindBindPhone;

  @NonNull
  public final TextView tvBindPhoneNum;

  @NonNull
  public final TextView tvBindPhoneNumDesc;

  @NonNull
  public final TextView tvBindStudentIdDesc;

  @NonNull
  public final TextView tvBindStudentIdNum;

  @NonNull
  public final TextView tvUnbindPhoneNum;

  @NonNull
  public final TextView tvUnbindPhoneNumDesc;

  @NonNull
  public final View v2Line1;

  @NonNull
  public final View v2Line2;

  /**
   * Only bind calls this constructor, after every reference has been checked for null. It copies
   * the references into the final fields without further checks.
   */
  private IncludeAccountBindDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBinds, @NonNull Group groupBindPhone,
      @NonNull Group groupBindStudentId, @NonNull Group groupUnbindBindPhone,
      @NonNull TextView tvBindPhoneNum, @NonNull TextView tvBindPhoneNumDesc,
      @NonNull TextView tvBindStudentIdDesc, @NonNull TextView tvBindStudentIdNum,
      @NonNull TextView tvUnbindPhoneNum, @NonNull TextView tvUnbindPhoneNumDesc,
      @NonNull View v2Line1, @NonNull View v2Line2) {
    this.rootView = rootView;
    this.clBinds = clBinds;
    this.groupBindPhone = groupBindPhone;
    this.groupBindStudentId = groupBindStudentId;
    this.groupUnbindBindPhone = groupUnbindBindPhone;
    this.tvBindPhoneNum = tvBindPhoneNum;
    this.tvBindPhoneNumDesc = tvBindPhoneNumDesc;
    this.tvBindStudentIdDesc = tvBindStudentIdDesc;
    this.tvBindStudentIdNum = tvBindStudentIdNum;
    this.tvUnbindPhoneNum = tvUnbindPhoneNum;
    this.tvUnbindPhoneNumDesc = tvUnbindPhoneNumDesc;
    this.v2Line1 = v2Line1;
    this.v2Line2 = v2Line2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere. The caller must add it to a container itself.
   */
  @NonNull
  public static IncludeAccountBindDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAccountBindDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the layout root rather than the parent, while
    // parent still supplies layout parameters. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.include_account_bind_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAccountBindDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root itself is clBinds. This cast throws ClassCastException if bind receives a root of
      // another type.
      ConstraintLayout clBinds = (ConstraintLayout) rootView;

      // id is set before every lookup, so after a break it still names the view that was not
      // found. Example: if only tvBindPhoneNum is absent, the three group lookups succeed, id
      // becomes R.id.tvBindPhoneNum, the break skips the constructor, and the message reports that
      // id's resource name.
      id = R.id.groupBindPhone;
      Group groupBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (groupBindPhone == null) {
        break missingId;
      }

      id = R.id.groupBindStudentId;
      Group groupBindStudentId = ViewBindings.findChildViewById(rootView, id);
      if (groupBindStudentId == null) {
        break missingId;
      }

      id = R.id.groupUnbindBindPhone;
      Group groupUnbindBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (groupUnbindBindPhone == null) {
        break missingId;
      }

      id = R.id.tvBindPhoneNum;
      TextView tvBindPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBindPhoneNum == null) {
        break missingId;
      }

      id = R.id.tvBindPhoneNumDesc;
      TextView tvBindPhoneNumDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBindPhoneNumDesc == null) {
        break missingId;
      }

      id = R.id.tvBindStudentIdDesc;
      TextView tvBindStudentIdDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBindStudentIdDesc == null) {
        break missingId;
      }

      id = R.id.tvBindStudentIdNum;
      TextView tvBindStudentIdNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBindStudentIdNum == null) {
        break missingId;
      }

      id = R.id.tvUnbindPhoneNum;
      TextView tvUnbindPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbindPhoneNum == null) {
        break missingId;
      }

      id = R.id.tvUnbindPhoneNumDesc;
      TextView tvUnbindPhoneNumDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbindPhoneNumDesc == null) {
        break missingId;
      }

      id = R.id.v2_line1;
      View v2Line1 = ViewBindings.findChildViewById(rootView, id);
      if (v2Line1 == null) {
        break missingId;
      }

      id = R.id.v2_line2;
      View v2Line2 = ViewBindings.findChildViewById(rootView, id);
      if (v2Line2 == null) {
        break missingId;
      }

      return new IncludeAccountBindDetailBinding((ConstraintLayout) rootView, clBinds,
          groupBindPhone, groupBindStudentId, groupUnbindBindPhone, tvBindPhoneNum,
          tvBindPhoneNumDesc, tvBindStudentIdDesc, tvBindStudentIdNum, tvUnbindPhoneNum,
          tvUnbindPhoneNumDesc, v2Line1, v2Line2);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
