/*
 * Turns the fragment_training_one_summary layout into an object whose typed fields point at its
 * views, so callers can reach them without looking each one up. Callers either use one of the
 * inflate overloads, which inflate the layout and pass the new root to bind, or call bind on a
 * view tree they already have. bind looks up each id under the root in a fixed order and wraps the
 * cl_base_status_page and include_header views in their own binding objects. It builds the
 * instance only if every lookup succeeds; otherwise it throws, naming the first id it could not
 * find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Every field is set once by the constructor and is non-null, because bind constructs an instance
 * only after all its lookups return a view.
 */
public final class FragmentTrainingOneSummaryBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it holds the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view: bind passes the view with id cl_base_status_page to
   * BasePageStatusBinding.bind and stores the result here.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clProcesss;

  /**
   * Also a nested binding, built from the include_header view by
   * FragmentPartTrainingOneSummaryHeaderBinding.bind, so the views inside it are reached through
   * this object.
   */
  @NonNull
  public final FragmentPartTrainingOneSummaryHeaderBinding includeHeader;

  @NonNull
  public final LinearLayout llAiTitle;

  @NonNull
  public final LinearLayout llKnowledge;

  @NonNull
  public final LinearLayout llQuestionlist;

  @NonNull
  public final NestedScrollView nsTrainingOnSummary;

  @NonNull
  public final ProgressBar progressBars;

  @NonNull
  public final RecyclerView rvKnowledge;

  @NonNull
  public final RecyclerView rvQuestionTime;

  @NonNull
  public final RecyclerView rvRecommendExample;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  @NonNull
  public final ImageView toolbarMenu2;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvGrasps;

  @NonNull
  public final TextView tvKnowledgeTitle;

  @NonNull
  public final TextView tvProgressGrows;

  @NonNull
  public final TextView tvProgresss;

  @NonNull
  public final TextView tvQuestionTitle;

  @NonNull
  public final TextView tvQuit;

  @NonNull
  public final TextView tvRetrainingStart;

  @NonNull
  public final TextView tvSectionNameIndexs;

  @NonNull
  public final TextView tvSectionNames;

  @NonNull
  public final View viewLines;

  @NonNull
  public final View viewLines2;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null;
   * the constructor only stores references and looks nothing up.
   */
  private FragmentTrainingOneSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clProcesss,
      @NonNull FragmentPartTrainingOneSummaryHeaderBinding includeHeader,
      @NonNull LinearLayout llAiTitle, @NonNull LinearLayout llKnowledge,
      @NonNull LinearLayout llQuestionlist, @NonNull NestedScrollView nsTrainingOnSummary,
      @NonNull ProgressBar progressBars, @NonNull RecyclerView rvKnowledge,
      @NonNull RecyclerView rvQuestionTime, @NonNull RecyclerView rvRecommendExample,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarMenu, @NonNull ImageView toolbarMenu2,
      @NonNull TextView toolbarTitle, @NonNull TextView tvGrasps,
      @NonNull TextView tvKnowledgeTitle, @NonNull TextView tvProgressGrows,
      @NonNull TextView tvProgresss, @NonNull TextView tvQuestionTitle, @NonNull TextView tvQuit,
      @NonNull TextView tvRetrainingStart, @NonNull TextView tvSectionNameIndexs,
      @NonNull TextView tvSectionNames, @NonNull View viewLines, @NonNull View viewLines2) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clBottom = clBottom;
    this.clContent = clContent;
    this.clProcesss = clProcesss;
    this.includeHeader = includeHeader;
    this.llAiTitle = llAiTitle;
    this.llKnowledge = llKnowledge;
    this.llQuestionlist = llQuestionlist;
    this.nsTrainingOnSummary = nsTrainingOnSummary;
    this.progressBars = progressBars;
    this.rvKnowledge = rvKnowledge;
    this.rvQuestionTime = rvQuestionTime;
    this.rvRecommendExample = rvRecommendExample;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarMenu2 = toolbarMenu2;
    this.toolbarTitle = toolbarTitle;
    this.tvGrasps = tvGrasps;
    this.tvKnowledgeTitle = tvKnowledgeTitle;
    this.tvProgressGrows = tvProgressGrows;
    this.tvProgresss = tvProgresss;
    this.tvQuestionTitle = tvQuestionTitle;
    this.tvQuit = tvQuit;
    this.tvRetrainingStart = tvRetrainingStart;
    this.tvSectionNameIndexs = tvSectionNameIndexs;
    this.tvSectionNames = tvSectionNames;
    this.viewLines = viewLines;
    this.viewLines2 = viewLines2;
  }

  /**
   * Returns the same root object on every call; after inflate, this is the view inflated from the
   * layout, not the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes cannot be
   * turned into layout params, and the caller must add the root to a hierarchy itself.
   */
  @NonNull
  public static FragmentTrainingOneSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingOneSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout params suited to it, but passes false for attaching,
    // so inflate returns the layout's own root rather than the parent and bind gets the right
    // view.
    View root = inflater.inflate(R.layout.fragment_training_one_summary, parent, false);
    // If attachToParent is true, parent must be non-null despite the Nullable annotation, or
    // addView is called on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so if a view is missing the exception is thrown
    // with the root already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingOneSummaryBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing required view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below and skips the
    // constructor; reaching the return means every required view was found.
    missingId: {
      id = R.id.cl_base_status_page;
      // findChildViewById searches below rootView for the id, and the result is cast to the
      // variable's type, so a view of a different class with this id throws ClassCastException
      // rather than breaking out.
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Wraps the found view right away, before the remaining lookups; the field keeps this
      // wrapper, not the raw view.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      // Each remaining lookup sets id before the search, so id always names the view that failed
      // when the block is left.
      id = R.id.clBottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_processs;
      ConstraintLayout clProcesss = ViewBindings.findChildViewById(rootView, id);
      if (clProcesss == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // Stored as the wrapper, the same way as the status page, so the header's own views are
      // reached through includeHeader.
      FragmentPartTrainingOneSummaryHeaderBinding binding_includeHeader = FragmentPartTrainingOneSummaryHeaderBinding.bind(includeHeader);

      id = R.id.llAiTitle;
      LinearLayout llAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (llAiTitle == null) {
        break missingId;
      }

      id = R.id.ll_knowledge;
      LinearLayout llKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (llKnowledge == null) {
        break missingId;
      }

      id = R.id.ll_questionlist;
      LinearLayout llQuestionlist = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionlist == null) {
        break missingId;
      }

      id = R.id.nsTrainingOnSummary;
      NestedScrollView nsTrainingOnSummary = ViewBindings.findChildViewById(rootView, id);
      if (nsTrainingOnSummary == null) {
        break missingId;
      }

      id = R.id.progressBars;
      ProgressBar progressBars = ViewBindings.findChildViewById(rootView, id);
      if (progressBars == null) {
        break missingId;
      }

      id = R.id.rv_knowledge;
      RecyclerView rvKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (rvKnowledge == null) {
        break missingId;
      }

      id = R.id.rv_question_time;
      RecyclerView rvQuestionTime = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestionTime == null) {
        break missingId;
      }

      id = R.id.rvRecommendExample;
      RecyclerView rvRecommendExample = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendExample == null) {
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

      id = R.id.toolbar_menu2;
      ImageView toolbarMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu2 == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvGrasps;
      TextView tvGrasps = ViewBindings.findChildViewById(rootView, id);
      if (tvGrasps == null) {
        break missingId;
      }

      id = R.id.tv_knowledge_title;
      TextView tvKnowledgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledgeTitle == null) {
        break missingId;
      }

      id = R.id.tv_progress_grows;
      TextView tvProgressGrows = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressGrows == null) {
        break missingId;
      }

      id = R.id.tv_progresss;
      TextView tvProgresss = ViewBindings.findChildViewById(rootView, id);
      if (tvProgresss == null) {
        break missingId;
      }

      id = R.id.tv_question_title;
      TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      id = R.id.tv_quit;
      TextView tvQuit = ViewBindings.findChildViewById(rootView, id);
      if (tvQuit == null) {
        break missingId;
      }

      id = R.id.tv_retraining_start;
      TextView tvRetrainingStart = ViewBindings.findChildViewById(rootView, id);
      if (tvRetrainingStart == null) {
        break missingId;
      }

      id = R.id.tv_section_name_indexs;
      TextView tvSectionNameIndexs = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionNameIndexs == null) {
        break missingId;
      }

      id = R.id.tv_section_names;
      TextView tvSectionNames = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionNames == null) {
        break missingId;
      }

      id = R.id.viewLines;
      View viewLines = ViewBindings.findChildViewById(rootView, id);
      if (viewLines == null) {
        break missingId;
      }

      id = R.id.viewLines2;
      View viewLines2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLines2 == null) {
        break missingId;
      }

      // rootView is cast only here, after every lookup, so a root that is not a ConstraintLayout
      // fails with ClassCastException rather than the missing-view error.
      return new FragmentTrainingOneSummaryBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, clBottom, clContent, clProcesss, binding_includeHeader,
          llAiTitle, llKnowledge, llQuestionlist, nsTrainingOnSummary, progressBars, rvKnowledge,
          rvQuestionTime, rvRecommendExample, toolbar, toolbarMenu, toolbarMenu2, toolbarTitle,
          tvGrasps, tvKnowledgeTitle, tvProgressGrows, tvProgresss, tvQuestionTitle, tvQuit,
          tvRetrainingStart, tvSectionNameIndexs, tvSectionNames, viewLines, viewLines2);
    }
    // Example: if the toolbar_menu lookup returns null, id still holds R.id.toolbar_menu, and
    // getResourceName gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a missing view shows up to callers as that exception
    // type; the views found before it are discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
