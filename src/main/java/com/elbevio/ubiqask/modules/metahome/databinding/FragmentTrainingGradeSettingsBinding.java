/*
 * Binds the views of the fragment_training_grade_settings layout to typed final fields, so callers
 * reach them without repeated lookups. A caller either inflates the layout through an inflate
 * overload, which always ends in bind, or passes an already inflated root straight to bind. bind
 * looks up each required id in a fixed order and stops at the first absent one, throwing with that
 * id's resource name. The two nullable text views are looked up without that check and may be
 * null. getRoot returns the ConstraintLayout root under which every field was found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentTrainingGradeSettingsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts it to ConstraintLayout, so a root of any other type
   * fails with ClassCastException before an instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included status page, not the raw view. bind wraps the view it finds
   * under cl_base_status_page.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout llBookAndTerms;

  @NonNull
  public final LinearLayout llTopTerm;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final RecyclerView rvGrade;

  @NonNull
  public final RecyclerView rvTerms;

  @NonNull
  public final RecyclerView rvTextbooks;

  /**
   * Typed as plain View, so bind performs no narrower cast on it. Callers that need a specific
   * widget type must cast it themselves.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  /**
   * Nullable because bind reads toolbar_title without a null check. Code that uses this field must
   * test it first.
   */
  @Nullable
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvTermsTitle;

  @NonNull
  public final TextView tvTextbooksTitle;

  /**
   * Like toolbarTitle, this comes from tv_title_name with no null check, so it is null whenever
   * that view is absent.
   */
  @Nullable
  public final TextView tvTitleName;

  @NonNull
  public final TextView tvTrainingStart;

  /**
   * Only stores the references. All null checking has already happened in bind.
   */
  private FragmentTrainingGradeSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clContent,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout llBookAndTerms,
      @NonNull LinearLayout llTopTerm, @NonNull NestedScrollView nsvContent,
      @NonNull RecyclerView rvGrade, @NonNull RecyclerView rvTerms, @NonNull RecyclerView rvTextbooks,
      @NonNull View toolbar, @NonNull ImageView toolbarMenu, @Nullable TextView toolbarTitle,
      @NonNull TextView tvTermsTitle, @NonNull TextView tvTextbooksTitle,
      @Nullable TextView tvTitleName, @NonNull TextView tvTrainingStart) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clContent = clContent;
    this.linearLayout5 = linearLayout5;
    this.llBookAndTerms = llBookAndTerms;
    this.llTopTerm = llTopTerm;
    this.nsvContent = nsvContent;
    this.rvGrade = rvGrade;
    this.rvTerms = rvTerms;
    this.rvTextbooks = rvTextbooks;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.tvTermsTitle = tvTermsTitle;
    this.tvTextbooksTitle = tvTextbooksTitle;
    this.tvTitleName = tvTitleName;
    this.tvTrainingStart = tvTrainingStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingGradeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams for the root from its XML layout
    // attributes, and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingGradeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's LayoutParams from the parent
    // without adding it. Attaching just below keeps bind working on the layout's own root rather
    // than on the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_training_grade_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingGradeSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this labeled block, which skips the return and falls through to
    // the throw below.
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

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.ll_bookAndTerms;
      LinearLayout llBookAndTerms = ViewBindings.findChildViewById(rootView, id);
      if (llBookAndTerms == null) {
        break missingId;
      }

      id = R.id.llTopTerm;
      LinearLayout llTopTerm = ViewBindings.findChildViewById(rootView, id);
      if (llTopTerm == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rv_grade;
      RecyclerView rvGrade = ViewBindings.findChildViewById(rootView, id);
      if (rvGrade == null) {
        break missingId;
      }

      id = R.id.rv_terms;
      RecyclerView rvTerms = ViewBindings.findChildViewById(rootView, id);
      if (rvTerms == null) {
        break missingId;
      }

      id = R.id.rv_textbooks;
      RecyclerView rvTextbooks = ViewBindings.findChildViewById(rootView, id);
      if (rvTextbooks == null) {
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

      // Optional view: may be absent in some layout variants.
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbar_title);

      // id is assigned again from here on. The toolbar_title lookup above leaves id unchanged, and
      // this does no harm because that lookup never breaks.
      id = R.id.tv_terms_title;
      TextView tvTermsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsTitle == null) {
        break missingId;
      }

      id = R.id.tv_textbooks_title;
      TextView tvTextbooksTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTextbooksTitle == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, R.id.tv_title_name);

      id = R.id.tv_training_start;
      TextView tvTrainingStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingStart == null) {
        break missingId;
      }

      // Reached only when every required view was found. For example, if tv_terms_title were
      // absent, the block would break there with id still set to R.id.tv_terms_title, and that id
      // would be named in the message.
      return new FragmentTrainingGradeSettingsBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, clContent, linearLayout5, llBookAndTerms, llTopTerm, nsvContent,
          rvGrade, rvTerms, rvTextbooks, toolbar, toolbarMenu, toolbarTitle, tvTermsTitle,
          tvTextbooksTitle, tvTitleName, tvTrainingStart);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, and it throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view, in lookup order, is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
