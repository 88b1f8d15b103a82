/*
 * Binds the fragment_training_choose_knowledge layout to a holder with ten required child views
 * and two optional text views. One required view is wrapped in a nested BasePageStatusBinding.
 * bind walks the required ids in field order, assigning id before each lookup, and throws a
 * NullPointerException naming the first one not found. The optional toolbar_title and
 * tv_title_name lookups skip that check and may leave their fields null. inflate creates the tree,
 * optionally adds it to a parent, and returns whatever bind builds from the root.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentTrainingChooseKnowledgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding created from the cl_base_status_page child, so its inner views are reached
   * through it.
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
  public final RecyclerView rvKnowledge;

  /**
   * Declared as a plain View, so the lookup accepts any widget type under this id.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  /**
   * Null when the layout lacks toolbar_title; check before use.
   */
  @Nullable
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  /**
   * Null when the layout lacks tv_title_name; check before use.
   */
  @Nullable
  public final TextView tvTitleName;

  @NonNull
  public final TextView tvTrainingStart;

  private FragmentTrainingChooseKnowledgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clHandlePanel,
      @NonNull RecyclerView rvKnowledge, @NonNull View toolbar, @NonNull ImageView toolbarMenu,
      @Nullable TextView toolbarTitle, @NonNull TextView tvTitle2, @NonNull TextView tvTitle3,
      @Nullable TextView tvTitleName, @NonNull TextView tvTrainingStart) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clBottom = clBottom;
    this.clContent = clContent;
    this.clHandlePanel = clHandlePanel;
    this.rvKnowledge = rvKnowledge;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.tvTitleName = tvTitleName;
    this.tvTrainingStart = tvTrainingStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingChooseKnowledgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result with no parent, so the root's layout_ attributes produce no layout params
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingChooseKnowledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; the parent, if given, only
    // provides layout params.
    View root = inflater.inflate(R.layout.fragment_training_choose_knowledge, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingChooseKnowledgeBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means a required view was missing; falling through is impossible
    // because the block ends in a return.
    missingId: {
      id = R.id.cl_base_status_page;
      // Found as a plain View and checked for null before the nested bind receives it.
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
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

      id = R.id.rv_knowledge;
      RecyclerView rvKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (rvKnowledge == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_menu;
      ImageView toolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbar_title);

      // Assigning id again after the optional lookup keeps the error message pointing at a
      // required view, never at toolbar_title.
      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title3;
      TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, R.id.tv_title_name);

      // Last required check; the optional tv_title_name lookup above it leaves id unchanged, so
      // this assignment is the one a failure reports.
      id = R.id.tv_training_start;
      TextView tvTrainingStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingStart == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new FragmentTrainingChooseKnowledgeBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, clBottom, clContent, clHandlePanel, rvKnowledge, toolbar,
          toolbarMenu, toolbarTitle, tvTitle2, tvTitle3, tvTitleName, tvTrainingStart);
    }
    // Example: with rv_knowledge and tv_title3 both absent, the break occurs at rv_knowledge, so
    // its full resource name is the only one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
