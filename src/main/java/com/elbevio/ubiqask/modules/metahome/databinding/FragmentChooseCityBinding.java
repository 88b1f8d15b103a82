/*
 * Binds the two required children of R.layout.fragment_choose_city, a FrameLayout and a
 * LinearLayout, under a ConstraintLayout root. inflate builds the tree without attaching it, adds
 * it to the parent if asked, and hands the root to bind. bind looks up frame_layout and then
 * layout_page_content, and throws a NullPointerException naming the first one that is missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentChooseCityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout layoutPageContent;

  private FragmentChooseCityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout layoutPageContent) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.layoutPageContent = layoutPageContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params; when attachToParent is
    // true, the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_choose_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseCityBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id on the lookup that failed. For example, with frame_layout present but
    // layout_page_content absent, the message ends with the layout_page_content resource name.
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.layout_page_content;
      LinearLayout layoutPageContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageContent == null) {
        break missingId;
      }

      return new FragmentChooseCityBinding((ConstraintLayout) rootView, frameLayout,
          layoutPageContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
