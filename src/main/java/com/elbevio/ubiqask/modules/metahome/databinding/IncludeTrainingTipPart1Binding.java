/*
 * Binds the include_training_tip_part1 layout, whose root is a LinearLayout, to three typed
 * fields. Both inflate methods inflate the layout and pass it to bind, which looks up each id
 * under the root and throws NullPointerException naming the first id it cannot find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class IncludeTrainingTipPart1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTrainingTips1;

  @NonNull
  public final LinearLayout llTrainingTips2;

  @NonNull
  public final TextView textView4;

  /**
   * Private, so only bind creates instances, and only after it has found every argument.
   */
  private IncludeTrainingTipPart1Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTrainingTips1, @NonNull LinearLayout llTrainingTips2,
      @NonNull TextView textView4) {
    this.rootView = rootView;
    this.llTrainingTips1 = llTrainingTips1;
    this.llTrainingTips2 = llTrainingTips2;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTrainingTipPart1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTrainingTipPart1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent used only for layout params; attaching, when asked for, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_training_tip_part1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTrainingTipPart1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the throw below can name exactly the view that was
      // missing.
      id = R.id.ll_training_tips_1;
      LinearLayout llTrainingTips1 = ViewBindings.findChildViewById(rootView, id);
      if (llTrainingTips1 == null) {
        break missingId;
      }

      id = R.id.ll_training_tips_2;
      LinearLayout llTrainingTips2 = ViewBindings.findChildViewById(rootView, id);
      if (llTrainingTips2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of any other type throws ClassCastException here.
      return new IncludeTrainingTipPart1Binding((LinearLayout) rootView, llTrainingTips1,
          llTrainingTips2, textView4);
    }
    // Reached only through a break, with id still holding the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
