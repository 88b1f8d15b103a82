/*
 * Holds typed references to the identified views of the fragment_training_all_test_points layout,
 * including a nested BasePageStatusBinding for the status-page child. inflate creates the tree and
 * passes its root to bind, which checks fifteen child ids in field order. It builds the holder
 * only when every one of them is found, so every public field is non-null once construction
 * succeeds. The first absent id stops the search and is reported in a NullPointerException. The
 * layout's top view must be a ConstraintLayout, because bind casts it.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentTrainingAllTestPointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stores a binding object rather than the raw view; bind creates it from the view found under
   * cl_base_status_page.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clHandlePanel;

  @NonNull
  public final ConstraintLayout group;

  @NonNull
  public final RecyclerView rvKnowledge;

  @NonNull
  public final RecyclerView rvSelectKnowledge;

  @NonNull
  public final TextView rvSelectKnowledgeCount;

  @NonNull
  public final TextView rvSelectKnowledgeDesc;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvSelectCount;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTrainingStart;

  private FragmentTrainingAllTestPointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clHandlePanel,
      @NonNull ConstraintLayout group, @NonNull RecyclerView rvKnowledge,
      @NonNull RecyclerView rvSelectKnowledge, @NonNull TextView rvSelectKnowledgeCount,
      @NonNull TextView rvSelectKnowledgeDesc, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarMenu, @NonNull TextView toolbarTitle, @NonNull TextView tvSelectCount,
      @NonNull TextView tvTitle2, @NonNull TextView tvTrainingStart) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clBottom = clBottom;
    this.clContent = clContent;
    this.clHandlePanel = clHandlePanel;
    this.group = group;
    this.rvKnowledge = rvKnowledge;
    this.rvSelectKnowledge = rvSelectKnowledge;
    this.rvSelectKnowledgeCount = rvSelectKnowledgeCount;
    this.rvSelectKnowledgeDesc = rvSelectKnowledgeDesc;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.tvSelectCount = tvSelectCount;
    this.tvTitle2 = tvTitle2;
    this.tvTrainingStart = tvTrainingStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the tree comes back detached; without a parent, the root's
   * layout_ attributes are not turned into layout params.
   */
  @NonNull
  public static FragmentTrainingAllTestPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingAllTestPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attach set to false, the parent still supplies layout params for
    // the root, but the returned view is the layout root, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_training_all_test_points, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingAllTestPointsBinding bind(@NonNull View rootView) {
    // Set before each required lookup so that, on a failed lookup, it names the view that was
    // being searched for.
    int id;
    // Labeled block: each failed lookup breaks out to the throw after the block instead of
    // returning a partially filled binding.
    missingId: {
      id = R.id.cl_base_status_page;
      // Fetched as a plain View because its type is left to the nested binding that wraps it.
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Only runs after the null check, so the nested bind always receives an existing view.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_handle_panel;
      ConstraintLayout clHandlePanel = ViewBindings.findChildViewById(rootView, id);
      if (clHandlePanel == null) {
        break missingId;
      }

      id = R.id.group;
      ConstraintLayout group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.rv_knowledge;
      RecyclerView rvKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (rvKnowledge == null) {
        break missingId;
      }

      id = R.id.rv_select_knowledge;
      RecyclerView rvSelectKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectKnowledge == null) {
        break missingId;
      }

      id = R.id.rv_select_knowledge_count;
      TextView rvSelectKnowledgeCount = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectKnowledgeCount == null) {
        break missingId;
      }

      id = R.id.rv_select_knowledge_desc;
      TextView rvSelectKnowledgeDesc = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectKnowledgeDesc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The generic lookup casts to the declared type, so a view with this id that is not a
      // Toolbar would throw ClassCastException at this assignment rather than the missing-view
      // exception.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_menu;
      ImageView toolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_count;
      TextView tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_training_start;
      TextView tvTrainingStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingStart == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated top view is not a
      // ConstraintLayout.
      return new FragmentTrainingAllTestPointsBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, clBottom, clContent, clHandlePanel, group, rvKnowledge,
          rvSelectKnowledge, rvSelectKnowledgeCount, rvSelectKnowledgeDesc, toolbar, toolbarMenu,
          toolbarTitle, tvSelectCount, tvTitle2, tvTrainingStart);
    }
    // Example: if both cl_bottom and group are missing, the break happens at cl_bottom, so only
    // that one is named; getResourceName returns the full package:id/cl_bottom form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
