/*
 * Gives typed, final references to the views of the fragment_homework_composition_detail layout.
 * The inflate overloads inflate that layout and pass its root to bind. bind is the only place that
 * builds an instance: it looks up each required child by id, wraps the included status page in
 * BasePageStatusBinding, and casts the root to ConstraintLayout. A missing id ends the lookups and
 * raises an exception naming that id, so bind never returns a binding with a null view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentHomeworkCompositionDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgHeader;

  @NonNull
  public final Button btnSubmit;

  /**
   * Holds a nested binding, not a View: bind finds the included root under cl_base_status_page and
   * passes it to BasePageStatusBinding.bind.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final LinearLayout llResult;

  @NonNull
  public final LinearLayout rv;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvCompositionTitle;

  @NonNull
  public final TextView tvRequirements;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Private, so only bind creates instances, and bind gets here only after every lookup has
   * returned non-null.
   */
  private FragmentHomeworkCompositionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgHeader, @NonNull Button btnSubmit,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull View divider,
      @NonNull ImageView ivHeader, @NonNull ImageView ivIcon, @NonNull ImageView ivState,
      @NonNull LinearLayout llResult, @NonNull LinearLayout rv, @NonNull ScrollView scrollView,
      @NonNull SettingTitleBar stbTitle, @NonNull TextView tvCompositionTitle,
      @NonNull TextView tvRequirements, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.bgHeader = bgHeader;
    this.btnSubmit = btnSubmit;
    this.clBaseStatusPage = clBaseStatusPage;
    this.divider = divider;
    this.ivHeader = ivHeader;
    this.ivIcon = ivIcon;
    this.ivState = ivState;
    this.llResult = llResult;
    this.rv = rv;
    this.scrollView = scrollView;
    this.stbTitle = stbTitle;
    this.tvCompositionTitle = tvCompositionTitle;
    this.tvRequirements = tvRequirements;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeworkCompositionDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeworkCompositionDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root rather than parent.
    // Attaching is left to addView below, which dereferences parent, so passing true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_homework_composition_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeworkCompositionDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    // Example: if bgHeader through ivHeader are found but ivIcon is not, id is left at
    // R.id.ivIcon. ivState and the later views are never looked up, and control skips the return
    // and reaches the throw.
    missingId: {
      id = R.id.bgHeader;
      // findChildViewById is generic, so the result is cast to ImageView on assignment. A view of
      // another class under this id throws ClassCastException here instead of reaching the null
      // check.
      ImageView bgHeader = ViewBindings.findChildViewById(rootView, id);
      if (bgHeader == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Built as soon as its root is found, before the remaining lookups run.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivHeader;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivState;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.llResult;
      LinearLayout llResult = ViewBindings.findChildViewById(rootView, id);
      if (llResult == null) {
        break missingId;
      }

      id = R.id.rv;
      LinearLayout rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tvCompositionTitle;
      TextView tvCompositionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCompositionTitle == null) {
        break missingId;
      }

      id = R.id.tvRequirements;
      TextView tvRequirements = ViewBindings.findChildViewById(rootView, id);
      if (tvRequirements == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a ConstraintLayout. It runs only after all fourteen
      // children were found, so a wrong root type surfaces as ClassCastException, not as the
      // missing-view error.
      return new FragmentHomeworkCompositionDetailBinding((ConstraintLayout) rootView, bgHeader,
          btnSubmit, binding_clBaseStatusPage, divider, ivHeader, ivIcon, ivState, llResult, rv,
          scrollView, stbTitle, tvCompositionTitle, tvRequirements, tvSubtitle);
    }
    // getResourceName returns the package:type/entry form, so the message carries the layout's id
    // name, such as id/stb_title, not the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
