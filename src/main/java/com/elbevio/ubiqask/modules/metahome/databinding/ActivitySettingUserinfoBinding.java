/*
 * Binds the activity_setting_userinfo layout to typed fields: a nickname field, a grade list, a
 * title bar, two text views, a content view, and two included page-state layouts that get their
 * own bindings. inflate builds the view tree and hands its root to bind. bind looks up each child
 * by id in a fixed order and either returns a filled binding or throws, naming the first id it
 * could not find. Each looked-up view is null-checked before the private constructor runs. The
 * root is kept as a plain View, so no cast is made.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivitySettingUserinfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etNickname;

  /**
   * Held as a plain View, so callers must cast it themselves before using any subtype methods.
   */
  @NonNull
  public final View layoutPageContent;

  /**
   * Wraps the included error-retry layout; its own child views are reached through this nested
   * binding.
   */
  @NonNull
  public final LayoutPageErrorRetryBinding layoutPageErrorRetry;

  @NonNull
  public final LayoutPageLoadingBinding layoutPageLoading;

  @NonNull
  public final RecyclerView rvGrade;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvNicknameHint;

  @NonNull
  public final TextView tvStartChat;

  private ActivitySettingUserinfoBinding(@NonNull View rootView, @NonNull EditText etNickname,
      @NonNull View layoutPageContent, @NonNull LayoutPageErrorRetryBinding layoutPageErrorRetry,
      @NonNull LayoutPageLoadingBinding layoutPageLoading, @NonNull RecyclerView rvGrade,
      @NonNull SettingTitleBar stbTitle, @NonNull TextView tvNicknameHint,
      @NonNull TextView tvStartChat) {
    this.rootView = rootView;
    this.etNickname = etNickname;
    this.layoutPageContent = layoutPageContent;
    this.layoutPageErrorRetry = layoutPageErrorRetry;
    this.layoutPageLoading = layoutPageLoading;
    this.rvGrade = rvGrade;
    this.stbTitle = stbTitle;
    this.tvNicknameHint = tvNicknameHint;
    this.tvStartChat = tvStartChat;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ActivitySettingUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ActivitySettingUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for the root's layout params; attaching happens separately
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setting_userinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ActivitySettingUserinfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.et_nickname;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.layout_page_content;
      View layoutPageContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageContent == null) {
        break missingId;
      }

      id = R.id.layout_page_error_retry;
      // The included layout's root is first found as a plain View and then wrapped by its own
      // binding class, so a missing include is reported under this id.
      View viewlayoutPageErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (viewlayoutPageErrorRetry == null) {
        break missingId;
      }
      LayoutPageErrorRetryBinding layoutPageErrorRetry = LayoutPageErrorRetryBinding.bind(viewlayoutPageErrorRetry);

      id = R.id.layout_page_loading;
      View viewlayoutPageLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewlayoutPageLoading == null) {
        break missingId;
      }
      LayoutPageLoadingBinding layoutPageLoading = LayoutPageLoadingBinding.bind(viewlayoutPageLoading);

      id = R.id.rv_grade;
      RecyclerView rvGrade = ViewBindings.findChildViewById(rootView, id);
      if (rvGrade == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_nickname_hint;
      TextView tvNicknameHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameHint == null) {
        break missingId;
      }

      id = R.id.tv_start_chat;
      TextView tvStartChat = ViewBindings.findChildViewById(rootView, id);
      if (tvStartChat == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; any miss jumps past this return to the
      // error code below.
      return new ActivitySettingUserinfoBinding(rootView, etNickname, layoutPageContent,
          layoutPageErrorRetry, layoutPageLoading, rvGrade, stbTitle, tvNicknameHint,
          tvStartChat);
    }
    // id still holds the last id tried, which is the first missing one. For example, if rv_grade
    // and tv_start_chat are both absent, the message names rv_grade, since the lookup stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
