/*
 * Binds the fragment_grade_select layout, whose ConstraintLayout root holds a single RecyclerView.
 * The inflate overloads create the tree and pass its root to bind. bind either returns a binding
 * holding that list or throws an exception naming the missing id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentGradeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always non-null in any instance, because bind only constructs a binding after finding this
   * view.
   */
  @NonNull
  public final RecyclerView recyclerGrade;

  private FragmentGradeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerGrade) {
    this.rootView = rootView;
    this.recyclerGrade = recyclerGrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGradeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGradeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. When attachToParent is true, addView below
    // attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_grade_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGradeSelectBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      // The id resource name is camel-case here, unlike the snake_case ids in the other layouts.
      // The lookup must use it exactly as it is declared.
      id = R.id.recyclerGrade;
      RecyclerView recyclerGrade = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGrade == null) {
        break missingId;
      }

      return new FragmentGradeSelectBinding((ConstraintLayout) rootView, recyclerGrade);
    }
    // With one lookup, this is always the recyclerGrade resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
