/*
 * Inflates or binds the fragment_la_knowdge_points layout, with a ConstraintLayout root, and
 * exposes an included layout, a RecyclerView and a SwipeRefreshLayout. Both inflate overloads end
 * in bind, which resolves the three ids in order and constructs the binding only once all are
 * found. The included layout is located as a plain View and converted by
 * BasePageStatusBinding.bind, so the field holds that nested binding.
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

public final class FragmentLaKnowdgePointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built in bind from the view with id cl_base_status_page, not the view itself.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final RecyclerView rvKnowledgePointsFr;

  @NonNull
  public final SwipeRefreshLayout srlKnowledgePointsFr;

  private FragmentLaKnowdgePointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull RecyclerView rvKnowledgePointsFr,
      @NonNull SwipeRefreshLayout srlKnowledgePointsFr) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.rvKnowledgePointsFr = rvKnowledgePointsFr;
    this.srlKnowledgePointsFr = srlKnowledgePointsFr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaKnowdgePointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLaKnowdgePointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not the parent, because attachToRoot is false; the parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_la_knowdge_points, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaKnowdgePointsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so an exception from the nested bind stops this
      // method before rv_knowledgePointsFr is searched.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.rv_knowledgePointsFr;
      RecyclerView rvKnowledgePointsFr = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvKnowledgePointsFr == null) {
        break missingId;
      }

      id = R.id.srl_knowledgePointsFr;
      SwipeRefreshLayout srlKnowledgePointsFr = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (srlKnowledgePointsFr == null) {
        break missingId;
      }

      return new FragmentLaKnowdgePointsBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, rvKnowledgePointsFr, srlKnowledgePointsFr);
    }
    // For example, if srl_knowledgePointsFr is absent, id holds that id and the message ends in
    // id/srl_knowledgePointsFr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
