/*
 * Inflates or binds the fragment_knowledge_recommend_video layout and exposes its ConstraintLayout
 * root, a LinearLayout and a RecyclerView as final fields. The inflate overloads delegate to bind,
 * which looks up ll_empty and then rvRecommendVideo. It either returns a fully populated binding
 * or throws a NullPointerException naming the first id not found.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentKnowledgeRecommendVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rvRecommendVideo;

  private FragmentKnowledgeRecommendVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llEmpty, @NonNull RecyclerView rvRecommendVideo) {
    this.rootView = rootView;
    this.llEmpty = llEmpty;
    this.rvRecommendVideo = rvRecommendVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKnowledgeRecommendVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the returned root stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKnowledgeRecommendVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself, which bind expects;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_knowledge_recommend_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKnowledgeRecommendVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in order, so when both views are absent only ll_empty is reported.
    missingId: {
      id = R.id.ll_empty;
      LinearLayout llEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rvRecommendVideo;
      RecyclerView rvRecommendVideo = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendVideo == null) {
        break missingId;
      }

      return new FragmentKnowledgeRecommendVideoBinding((ConstraintLayout) rootView, llEmpty,
          rvRecommendVideo);
    }
    // Reached only through a break, when id holds the resource id of the view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
