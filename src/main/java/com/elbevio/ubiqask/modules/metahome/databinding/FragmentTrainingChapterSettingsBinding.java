/*
 * Binds the fragment_training_chapter_settings layout to a holder with eight required child views
 * and two optional text views, toolbar_title and tv_title_name. One of the required views is
 * wrapped as a nested BasePageStatusBinding. bind checks the required ids in field order and
 * throws a NullPointerException naming the first one missing. The optional ids are looked up
 * without that check, so their fields hold null when absent. inflate creates the tree and sends
 * its root through bind, which also casts the root to ConstraintLayout.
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

public final class FragmentTrainingChapterSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built by BasePageStatusBinding.bind from the child with id cl_base_status_page, rather than
   * stored as a raw view.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clSwitcher;

  @NonNull
  public final RecyclerView rvKnowledge1;

  /**
   * Typed as plain View, so any widget with this id is accepted, and Toolbar methods need a cast.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  /**
   * Null when the inflated layout has no toolbar_title child; callers must check before use.
   */
  @Nullable
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvGradeInfo;

  @NonNull
  public final TextView tvGradeSwitch;

  /**
   * Null when no tv_title_name child exists; same null-check rule as toolbarTitle.
   */
  @Nullable
  public final TextView tvTitleName;

  private FragmentTrainingChapterSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clSwitcher, @NonNull RecyclerView rvKnowledge1,
      @NonNull View toolbar, @NonNull ImageView toolbarMenu, @Nullable TextView toolbarTitle,
      @NonNull TextView tvGradeInfo, @NonNull TextView tvGradeSwitch,
      @Nullable TextView tvTitleName) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clContent = clContent;
    this.clSwitcher = clSwitcher;
    this.rvKnowledge1 = rvKnowledge1;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.tvGradeInfo = tvGradeInfo;
    this.tvGradeSwitch = tvGradeSwitch;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingChapterSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingChapterSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not the parent, reaches bind; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_training_chapter_settings, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, on the addView call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingChapterSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Any required lookup that comes back null breaks to the throw below with id naming that view.
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_switcher;
      ConstraintLayout clSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (clSwitcher == null) {
        break missingId;
      }

      id = R.id.rv_knowledge1;
      RecyclerView rvKnowledge1 = ViewBindings.findChildViewById(rootView, id);
      if (rvKnowledge1 == null) {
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

      // id is set again here; the optional lookup above leaves it untouched, so a failure report
      // always names a required view.
      id = R.id.tv_grade_info;
      TextView tvGradeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeInfo == null) {
        break missingId;
      }

      id = R.id.tv_grade_switch;
      TextView tvGradeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeSwitch == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, R.id.tv_title_name);

      // Optional fields are passed through as found, possibly null; only the required ones have
      // been checked.
      return new FragmentTrainingChapterSettingsBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, clContent, clSwitcher, rvKnowledge1, toolbar, toolbarMenu,
          toolbarTitle, tvGradeInfo, tvGradeSwitch, tvTitleName);
    }
    // Example: a layout lacking tv_grade_switch but having every other id fails here with
    // tv_grade_switch; the optional ids never appear in this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
