/*
 * Binds the activity_function_introduce layout. Its required children are a RecyclerView, a
 * SettingTitleBar and a SwipeRefreshLayout, and the root ConstraintLayout is exposed as
 * studyHistory. Both inflate overloads end in bind, which checks the three children in order and
 * throws on the first one missing. Once all are found, every field is non-null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityFunctionIntroduceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SettingTitleBar stbTitle;

  /**
   * studyHistory is the root itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout studyHistory;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private ActivityFunctionIntroduceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rv, @NonNull SettingTitleBar stbTitle,
      @NonNull ConstraintLayout studyHistory, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.rv = rv;
    this.stbTitle = stbTitle;
    this.studyHistory = studyHistory;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFunctionIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFunctionIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_function_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFunctionIntroduceBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds the id of that view.
    int id;
    missingId: {
      // Required lookups run in the order rv, stb_title, swipeLayout. For example, if stb_title
      // and swipeLayout are both absent, the exception names stb_title.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      // The root is cast between two lookups without changing id. A root of the wrong type throws
      // ClassCastException before swipeLayout is checked.
      ConstraintLayout studyHistory = (ConstraintLayout) rootView;

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as studyHistory.
      return new ActivityFunctionIntroduceBinding((ConstraintLayout) rootView, rv, stbTitle,
          studyHistory, swipeLayout);
    }
    // id holds whichever of the three required ids failed last. Its resource name becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
