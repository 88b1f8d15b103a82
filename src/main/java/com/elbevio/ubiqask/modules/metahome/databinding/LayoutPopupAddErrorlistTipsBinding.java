/*
 * Binds the layout_popup_add_errorlist_tips layout, whose only required child is a
 * TrainingAddErrorSuccessTipsView from the exerciseprecision module, beneath a ConstraintLayout
 * root. inflate creates the view tree detached, optionally adds it to the parent, then hands it to
 * bind. bind looks up the single id and throws a NullPointerException with the resource name if it
 * is missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingAddErrorSuccessTipsView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutPopupAddErrorlistTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the custom view class, so the layout must declare this exact class or a subclass
   * under trainingAddErrorTipsView for the assignment in bind to succeed.
   */
  @NonNull
  public final TrainingAddErrorSuccessTipsView trainingAddErrorTipsView;

  private LayoutPopupAddErrorlistTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TrainingAddErrorSuccessTipsView trainingAddErrorTipsView) {
    this.rootView = rootView;
    this.trainingAddErrorTipsView = trainingAddErrorTipsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupAddErrorlistTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches the view nor resolves its layout params against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupAddErrorlistTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_popup_add_errorlist_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupAddErrorlistTipsBinding bind(@NonNull View rootView) {
    int id = R.id.trainingAddErrorTipsView;
    TrainingAddErrorSuccessTipsView trainingAddErrorTipsView =
        ViewBindings.findChildViewById(rootView, id);
    if (trainingAddErrorTipsView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Returned only after the null check above, so this field is never null.
    return new LayoutPopupAddErrorlistTipsBinding((ConstraintLayout) rootView,
        trainingAddErrorTipsView);
  }
}
