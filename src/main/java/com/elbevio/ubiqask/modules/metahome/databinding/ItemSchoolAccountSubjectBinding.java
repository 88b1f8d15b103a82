/*
 * Binds the item_school_account_subject layout, whose ConstraintLayout root contains one
 * RadioButton exposed as rbSubject. inflate creates the tree and hands it to bind. bind fails fast
 * with a NullPointerException naming rb_subject when that child cannot be found, so a constructed
 * binding never carries a null field.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemSchoolAccountSubjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton rbSubject;

  private ItemSchoolAccountSubjectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton rbSubject) {
    this.rootView = rootView;
    this.rbSubject = rbSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSchoolAccountSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSchoolAccountSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_school_account_subject, parent, false);
    if (attachToParent) {
      // addView runs only when requested, after an inflation that did not attach. Passing true
      // with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSchoolAccountSubjectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rb_subject;
      RadioButton rbSubject = ViewBindings.findChildViewById(rootView, id);
      if (rbSubject == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded. The cast of rootView to ConstraintLayout is
      // unchecked here and throws ClassCastException for any other root type.
      return new ItemSchoolAccountSubjectBinding((ConstraintLayout) rootView, rbSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
