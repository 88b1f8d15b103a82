/*
 * Collects typed references to the views of the fragment_test_latex layout: a Toolbar, a
 * RecyclerView, an AppCompatEditText, an XesRichTextView, a GestureFrameLayout, several
 * ConstraintLayout groups and many TextViews. bind walks the required ids in a fixed order, stops
 * at the first one it cannot find, and reports that one by resource name. Two fields differ from
 * plain lookups: clBaseStatusPage holds a nested BasePageStatusBinding made from an included child
 * view, and training refers to the root view itself. inflate creates the tree and passes it to
 * bind, so both entry points share the same checks.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.exerciseprecision.widget.GestureFrameLayout;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class FragmentTestLatexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as BasePageStatusBinding rather than View, because bind wraps the found child in that
   * binding before storing it.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final LinearLayout clBottom;

  @NonNull
  public final ConstraintLayout clBottomGroup1;

  @NonNull
  public final ConstraintLayout clBottomGroup2;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final GestureFrameLayout nsvContent;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Refers to the same object as rootView under a second name; bind fills it by casting the root,
   * with no child lookup.
   */
  @NonNull
  public final ConstraintLayout training;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvQuestionInfo;

  @NonNull
  public final TextView tvQuestionLable;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvTrainingNext;

  @NonNull
  public final TextView tvTrainingPre;

  @NonNull
  public final TextView tvUnknown;

  /**
   * The argument order must match the final constructor call in bind; many parameters share a
   * type, so a swapped pair would still compile.
   */
  private FragmentTestLatexBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull LinearLayout clBottom,
      @NonNull ConstraintLayout clBottomGroup1, @NonNull ConstraintLayout clBottomGroup2,
      @NonNull ConstraintLayout clContent, @NonNull AppCompatEditText etContent,
      @NonNull GestureFrameLayout nsvContent, @NonNull RecyclerView rvContent,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarMenu, @NonNull TextView toolbarTitle,
      @NonNull ConstraintLayout training, @NonNull XesRichTextView tvContent,
      @NonNull TextView tvError, @NonNull TextView tvProgress, @NonNull TextView tvQuestionInfo,
      @NonNull TextView tvQuestionLable, @NonNull TextView tvRight, @NonNull TextView tvSearch,
      @NonNull TextView tvTrainingNext, @NonNull TextView tvTrainingPre,
      @NonNull TextView tvUnknown) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clBottom = clBottom;
    this.clBottomGroup1 = clBottomGroup1;
    this.clBottomGroup2 = clBottomGroup2;
    this.clContent = clContent;
    this.etContent = etContent;
    this.nsvContent = nsvContent;
    this.rvContent = rvContent;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.training = training;
    this.tvContent = tvContent;
    this.tvError = tvError;
    this.tvProgress = tvProgress;
    this.tvQuestionInfo = tvQuestionInfo;
    this.tvQuestionLable = tvQuestionLable;
    this.tvRight = tvRight;
    this.tvSearch = tvSearch;
    this.tvTrainingNext = tvTrainingNext;
    this.tvTrainingPre = tvTrainingPre;
    this.tvUnknown = tvUnknown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestLatexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestLatexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params to the root during inflation; the root is added to parent only
    // by the addView below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_test_latex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestLatexBinding bind(@NonNull View rootView) {
    // On the first missing view, "id" holds its id for the error below.
    int id;
    missingId: {
      id = R.id.cl_base_status_page;
      // Searched as a plain View because the found child is passed to BasePageStatusBinding.bind
      // next rather than stored directly.
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // The nested binding is made right after its lookup and before any later id is checked; only
      // this binding, not the View, reaches the constructor.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.cl_bottom;
      LinearLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_bottom_group1;
      ConstraintLayout clBottomGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (clBottomGroup1 == null) {
        break missingId;
      }

      id = R.id.cl_bottom_group2;
      ConstraintLayout clBottomGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (clBottomGroup2 == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.etContent;
      AppCompatEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      // The declared local type sets the target type of findChildViewById, so a child of another
      // class at this id fails the assignment with ClassCastException.
      GestureFrameLayout nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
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

      // training is the root itself, so it needs no lookup and id is left unchanged; this cast
      // runs before tv_content is checked, so a root that is not a ConstraintLayout throws
      // ClassCastException here, ahead of any missing-view error for the views below.
      ConstraintLayout training = (ConstraintLayout) rootView;

      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_question_info;
      TextView tvQuestionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionInfo == null) {
        break missingId;
      }

      id = R.id.tv_question_lable;
      TextView tvQuestionLable = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionLable == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_training_next;
      TextView tvTrainingNext = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingNext == null) {
        break missingId;
      }

      id = R.id.tv_training_pre;
      TextView tvTrainingPre = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingPre == null) {
        break missingId;
      }

      id = R.id.tvUnknown;
      TextView tvUnknown = ViewBindings.findChildViewById(rootView, id);
      if (tvUnknown == null) {
        break missingId;
      }

      // By this point all twenty-one child lookups have succeeded and the root was already cast
      // once for training; the same root is passed twice, as rootView and as training.
      return new FragmentTestLatexBinding((ConstraintLayout) rootView, binding_clBaseStatusPage,
          clBottom, clBottomGroup1, clBottomGroup2, clContent, etContent, nsvContent, rvContent,
          toolbar, toolbarMenu, toolbarTitle, training, tvContent, tvError, tvProgress,
          tvQuestionInfo, tvQuestionLable, tvRight, tvSearch, tvTrainingNext, tvTrainingPre,
          tvUnknown);
    }
    // Example: if every view up to tvSearch is found but tv_training_next is absent, id still
    // holds R.id.tv_training_next and the message ends with its full resource name;
    // tv_training_pre and tvUnknown are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
