/*
 * Holds the five child views of function_introduce_item_view together with its ConstraintLayout
 * root. The inflate overloads create that layout and pass the root to bind. bind resolves the
 * children by id in field order and throws a NullPointerException carrying the resource name of
 * the first id it cannot find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FunctionIntroduceItemViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFunctionIntroduce;

  @NonNull
  public final ImageView ivVideoBegin;

  /**
   * The only container besides the root kept as a field. It is typed RelativeLayout, so bind
   * expects that class under rlFunctionIntroduce.
   */
  @NonNull
  public final RelativeLayout rlFunctionIntroduce;

  @NonNull
  public final TextView tvFunctionIntroduceContent;

  @NonNull
  public final TextView tvFunctionIntroduceTitle;

  /**
   * Private; bind is the single caller and passes only non-null views.
   */
  private FunctionIntroduceItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFunctionIntroduce, @NonNull ImageView ivVideoBegin,
      @NonNull RelativeLayout rlFunctionIntroduce, @NonNull TextView tvFunctionIntroduceContent,
      @NonNull TextView tvFunctionIntroduceTitle) {
    this.rootView = rootView;
    this.ivFunctionIntroduce = ivFunctionIntroduce;
    this.ivVideoBegin = ivVideoBegin;
    this.rlFunctionIntroduce = rlFunctionIntroduce;
    this.tvFunctionIntroduceContent = tvFunctionIntroduceContent;
    this.tvFunctionIntroduceTitle = tvFunctionIntroduceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FunctionIntroduceItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FunctionIntroduceItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own top view. The manual
    // addView afterwards needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.function_introduce_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FunctionIntroduceItemViewBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ivFunctionIntroduce;
      // Lookups go in the order listed. If only tvFunctionIntroduceTitle is absent, the first four
      // succeed and the error names that last id.
      ImageView ivFunctionIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (ivFunctionIntroduce == null) {
        break missingId;
      }

      id = R.id.ivVideoBegin;
      ImageView ivVideoBegin = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoBegin == null) {
        break missingId;
      }

      id = R.id.rlFunctionIntroduce;
      RelativeLayout rlFunctionIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (rlFunctionIntroduce == null) {
        break missingId;
      }

      id = R.id.tvFunctionIntroduceContent;
      TextView tvFunctionIntroduceContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFunctionIntroduceContent == null) {
        break missingId;
      }

      id = R.id.tvFunctionIntroduceTitle;
      TextView tvFunctionIntroduceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFunctionIntroduceTitle == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, or this cast throws ClassCastException.
      return new FunctionIntroduceItemViewBinding((ConstraintLayout) rootView, ivFunctionIntroduce,
          ivVideoBegin, rlFunctionIntroduce, tvFunctionIntroduceContent, tvFunctionIntroduceTitle);
    }
    // id still holds the value set just before the failed lookup, giving a readable name for the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
