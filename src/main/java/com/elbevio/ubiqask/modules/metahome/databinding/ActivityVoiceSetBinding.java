/*
 * Binds the voice settings layout: a ConstraintLayout root with a title bar, a NestedScrollView, a
 * LinearLayout, three RecyclerViews, four TextViews and an included status page. inflate builds
 * the view tree and hands it to bind. bind resolves eleven children in a fixed order and either
 * constructs the holder or throws an exception naming the first id not found. The included status
 * page is exposed as its own nested binding rather than as a raw view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityVoiceSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the included view found by id, not the view itself.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final NestedScrollView nvMain;

  @NonNull
  public final RecyclerView rvSpeed;

  @NonNull
  public final RecyclerView rvTeachers;

  @NonNull
  public final RecyclerView rvTimbre;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTeachers;

  @NonNull
  public final TextView tvTimbre;

  private ActivityVoiceSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull LinearLayout llMain,
      @NonNull NestedScrollView nvMain, @NonNull RecyclerView rvSpeed,
      @NonNull RecyclerView rvTeachers, @NonNull RecyclerView rvTimbre,
      @NonNull SettingTitleBar stbTitle, @NonNull TextView tvSpeed, @NonNull TextView tvSubmit,
      @NonNull TextView tvTeachers, @NonNull TextView tvTimbre) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.llMain = llMain;
    this.nvMain = nvMain;
    this.rvSpeed = rvSpeed;
    this.rvTeachers = rvTeachers;
    this.rvTimbre = rvTimbre;
    this.stbTitle = stbTitle;
    this.tvSpeed = tvSpeed;
    this.tvSubmit = tvSubmit;
    this.tvTeachers = tvTeachers;
    this.tvTimbre = tvTimbre;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout root while the parent still supplies layout params.
    // Attaching is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_voice_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include is looked up first as a plain View, so a missing include is reported under
      // this id before any nested binding is attempted.
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // The found view is bound right away, before the remaining lookups.
      // BasePageStatusBinding.bind therefore runs on it even if a later lookup in this method
      // fails.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.ll_main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.nv_main;
      NestedScrollView nvMain = ViewBindings.findChildViewById(rootView, id);
      if (nvMain == null) {
        break missingId;
      }

      id = R.id.rv_speed;
      RecyclerView rvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeed == null) {
        break missingId;
      }

      id = R.id.rv_teachers;
      RecyclerView rvTeachers = ViewBindings.findChildViewById(rootView, id);
      if (rvTeachers == null) {
        break missingId;
      }

      id = R.id.rv_timbre;
      RecyclerView rvTimbre = ViewBindings.findChildViewById(rootView, id);
      if (rvTimbre == null) {
        break missingId;
      }

      id = R.id.stb_title;
      // The lookup is typed only by the assignment. A view with this id but of another class fails
      // with ClassCastException rather than with the missing-id exception.
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_teachers;
      TextView tvTeachers = ViewBindings.findChildViewById(rootView, id);
      if (tvTeachers == null) {
        break missingId;
      }

      id = R.id.tv_timbre;
      TextView tvTimbre = ViewBindings.findChildViewById(rootView, id);
      if (tvTimbre == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The root cast assumes a ConstraintLayout.
      return new ActivityVoiceSetBinding((ConstraintLayout) rootView, binding_clBaseStatusPage,
          llMain, nvMain, rvSpeed, rvTeachers, rvTimbre, stbTitle, tvSpeed, tvSubmit, tvTeachers,
          tvTimbre);
    }
    // id still holds the last lookup attempted, which is the one that returned null.
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
