/*
 * Binds the layout_training_task_chapter_item layout, which pairs a chapter name text with a
 * RecyclerView. inflate and bind share one path: the resource is inflated, its root goes to bind,
 * and bind requires recyclerView then tvChapterName. The binding is built only when both exist.
 * Nothing in this class configures the RecyclerView; it is only exposed as a field.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutTrainingTaskChapterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvChapterName;

  private LayoutTrainingTaskChapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvChapterName) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvChapterName = tvChapterName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrainingTaskChapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrainingTaskChapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_training_task_chapter_item, parent, false);
    if (attachToParent) {
      // This is the only place the root is attached, because the inflater was told not to attach
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrainingTaskChapterItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvChapterName;
      TextView tvChapterName = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterName == null) {
        break missingId;
      }

      return new LayoutTrainingTaskChapterItemBinding((ConstraintLayout) rootView, recyclerView,
          tvChapterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the full resource name from getResourceName, in the package:type/entry
    // form. It ends in id/tvChapterName when that view is the one absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
