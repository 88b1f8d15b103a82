/*
 * Binds the paper sort layout's four required child views to typed final fields: a constraint
 * container, a list, a title bar and a save text view. inflate produces the tree and passes it to
 * bind. bind looks the views up in order and builds the binding only when all four are present;
 * otherwise it throws with the first missing ID.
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
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityPaperSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clOperation;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvSave;

  /**
   * Private, so bind is the only path to an instance and every field is checked non-null before it
   * is assigned.
   */
  private ActivityPaperSortBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clOperation, @NonNull RecyclerView rvList,
      @NonNull SettingTitleBar stbTitle, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.clOperation = clOperation;
    this.rvList = rvList;
    this.stbTitle = stbTitle;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent; the returned root has no parent layout parameters and is
   * not attached.
   */
  @NonNull
  public static ActivityPaperSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaperSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes layout parameters here; attaching happens on the next lines,
    // so bind always receives the inflated layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_paper_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaperSortBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor and falls through to the exception with id
    // still set to the failed lookup; if both cl_operation and rv_list are absent, only
    // cl_operation is named.
    missingId: {
      id = R.id.cl_operation;
      ConstraintLayout clOperation = ViewBindings.findChildViewById(rootView, id);
      if (clOperation == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views; the root itself must be a
      // ConstraintLayout for the cast to succeed.
      return new ActivityPaperSortBinding((ConstraintLayout) rootView, clOperation, rvList,
          stbTitle, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
