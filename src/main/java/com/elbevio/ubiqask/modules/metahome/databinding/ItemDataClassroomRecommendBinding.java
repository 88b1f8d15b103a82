/*
 * Gives typed access to one recommendation row whose LinearLayout root holds three nested question
 * parts. The two-argument inflate inflates the row layout, attaches it to the parent if asked,
 * then hands the root to bind. bind looks up the three child ids in order and wraps each found
 * view in its own ItemPartRecommendQuestionOneBinding. The private constructor sets every field
 * once, so an instance exists only after every required view was found.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemDataClassroomRecommendBinding implements ViewBinding {
  /**
   * Root of the inflated row, returned by getRoot; bind passes the same object in as itemView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ItemPartRecommendQuestionOneBinding llContent;

  @NonNull
  public final ItemPartRecommendQuestionOneBinding llContent2;

  @NonNull
  public final ItemPartRecommendQuestionOneBinding llContent3;

  private ItemDataClassroomRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView, @NonNull ItemPartRecommendQuestionOneBinding llContent,
      @NonNull ItemPartRecommendQuestionOneBinding llContent2,
      @NonNull ItemPartRecommendQuestionOneBinding llContent3) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.llContent = llContent;
    this.llContent2 = llContent2;
    this.llContent3 = llContent3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataClassroomRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataClassroomRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply the root's layout params,
    // while the addView below decides attachment, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_data_classroom_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataClassroomRecommendBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; id always holds
    // the last id tried, so the exception names exactly the view that was absent.
    missingId: {
      // itemView is the root itself, cast to LinearLayout; a root of another type fails here with
      // ClassCastException before any child lookup.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.ll_content;
      View llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }
      // Each found container is wrapped before the next id is searched, in the order ll_content,
      // ll_content2, ll_content3.
      ItemPartRecommendQuestionOneBinding binding_llContent = ItemPartRecommendQuestionOneBinding.bind(llContent);

      id = R.id.ll_content2;
      View llContent2 = ViewBindings.findChildViewById(rootView, id);
      if (llContent2 == null) {
        break missingId;
      }
      ItemPartRecommendQuestionOneBinding binding_llContent2 = ItemPartRecommendQuestionOneBinding.bind(llContent2);

      id = R.id.ll_content3;
      View llContent3 = ViewBindings.findChildViewById(rootView, id);
      if (llContent3 == null) {
        break missingId;
      }
      ItemPartRecommendQuestionOneBinding binding_llContent3 = ItemPartRecommendQuestionOneBinding.bind(llContent3);

      return new ItemDataClassroomRecommendBinding((LinearLayout) rootView, itemView,
          binding_llContent, binding_llContent2, binding_llContent3);
    }
    // Example: if ll_content2 is absent, id still equals R.id.ll_content2, so the message ends
    // with the package-qualified name ending in :id/ll_content2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
