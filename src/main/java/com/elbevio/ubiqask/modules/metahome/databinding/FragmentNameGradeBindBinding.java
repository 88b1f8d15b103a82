/*
 * Binds the name-and-grade layout: a text field, a grade list and two text views, all required.
 * inflate builds the tree and delegates to bind, which throws a NullPointerException naming the
 * first view it cannot find, so a returned binding has no null field.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentNameGradeBindBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout, so another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etName;

  @NonNull
  public final RecyclerView recyclerGrade;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  private FragmentNameGradeBindBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etName, @NonNull RecyclerView recyclerGrade, @NonNull TextView tv1,
      @NonNull TextView tv2) {
    this.rootView = rootView;
    this.etName = etName;
    this.recyclerGrade = recyclerGrade;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNameGradeBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNameGradeBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView after inflating; a true attachToParent with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_name_grade_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNameGradeBindBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the exception below can name it.
    int id;
    missingId: {
      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      // Lookups run etName, recyclerGrade, tv1, tv2 and stop at the first miss; if tv1 and tv2 are
      // both absent, only tv1 is reported.
      if (etName == null) {
        break missingId;
      }

      id = R.id.recyclerGrade;
      RecyclerView recyclerGrade = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGrade == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      return new FragmentNameGradeBindBinding((ConstraintLayout) rootView, etName, recyclerGrade,
          tv1, tv2);
    }
    // The name has the form package:type/entry, for example ending in id/tv2 when tv2 is the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
