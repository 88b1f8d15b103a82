/*
 * Binds the layout_training_recommend_dialog layout: four text views, an optional divider, and an
 * included video section that has its own binding class. inflate passes the inflated root to bind.
 * bind first resolves the included section, then the optional line, then the four required texts,
 * and throws naming the first required id that is absent. The nested binding is stored instead of
 * the raw view, so callers reach the video section's children through includeVideo's own fields.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutTrainingRecommendDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutKnowledgeVideoProviderBinding includeVideo;

  @Nullable
  public final View line;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvIgnore;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToVideo;

  private LayoutTrainingRecommendDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutKnowledgeVideoProviderBinding includeVideo, @Nullable View line,
      @NonNull TextView tvContent, @NonNull TextView tvIgnore, @NonNull TextView tvTitle,
      @NonNull TextView tvToVideo) {
    this.rootView = rootView;
    this.includeVideo = includeVideo;
    this.line = line;
    this.tvContent = tvContent;
    this.tvIgnore = tvIgnore;
    this.tvTitle = tvTitle;
    this.tvToVideo = tvToVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrainingRecommendDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrainingRecommendDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_training_recommend_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrainingRecommendDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.includeVideo;
      View includeVideo = ViewBindings.findChildViewById(rootView, id);
      if (includeVideo == null) {
        break missingId;
      }
      // The included root found by id is passed to the nested binding's bind. That binding, not
      // the raw view, is what the constructor receives.
      LayoutKnowledgeVideoProviderBinding binding__includeVideo = LayoutKnowledgeVideoProviderBinding.bind(includeVideo);

      // The divider line is optional and may be absent from the layout.
      View line = ViewBindings.findChildViewById(rootView, R.id.line);

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvIgnore;
      TextView tvIgnore = ViewBindings.findChildViewById(rootView, id);
      if (tvIgnore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvToVideo;
      TextView tvToVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvToVideo == null) {
        break missingId;
      }

      // Here line may be null, while every other argument has passed its check.
      return new LayoutTrainingRecommendDialogBinding((ConstraintLayout) rootView,
          binding__includeVideo, line, tvContent, tvIgnore, tvTitle, tvToVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
