/*
 * Binds the children of the R.layout.fragment_chat_history layout to typed fields. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up each required child by
 * id in a fixed order, wraps the title bar child in a ViewBaseDialogTitleBinding, and then calls
 * the private constructor. A missing child makes bind throw a NullPointerException naming it, so a
 * returned instance has every field set.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Instances come only from bind, since the constructor is private; each field is final and
 * assigned once.
 */
public final class FragmentChatHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctlDataEmpty;

  @NonNull
  public final LinearLayoutCompat ctlDataError;

  @NonNull
  public final ConstraintLayout ctlDataLoading;

  @NonNull
  public final LinearLayoutCompat ctlNewChat;

  /**
   * Held as the nested binding that ViewBaseDialogTitleBinding.bind returns for the
   * R.id.ctl_titlebar child, not as the raw view.
   */
  @NonNull
  public final ViewBaseDialogTitleBinding ctlTitlebar;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView rvChatHistory;

  @NonNull
  public final TextView tvLoadFail;

  @NonNull
  public final TextView tvLoadRetry;

  private FragmentChatHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlDataEmpty, @NonNull LinearLayoutCompat ctlDataError,
      @NonNull ConstraintLayout ctlDataLoading, @NonNull LinearLayoutCompat ctlNewChat,
      @NonNull ViewBaseDialogTitleBinding ctlTitlebar, @NonNull ProgressBar loadingProgress,
      @NonNull RecyclerView rvChatHistory, @NonNull TextView tvLoadFail,
      @NonNull TextView tvLoadRetry) {
    this.rootView = rootView;
    this.ctlDataEmpty = ctlDataEmpty;
    this.ctlDataError = ctlDataError;
    this.ctlDataLoading = ctlDataLoading;
    this.ctlNewChat = ctlNewChat;
    this.ctlTitlebar = ctlTitlebar;
    this.loadingProgress = loadingProgress;
    this.rvChatHistory = rvChatHistory;
    this.tvLoadFail = tvLoadFail;
    this.tvLoadRetry = tvLoadRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false even when attaching, so the parent is used only
    // to build layout params, and the view is added by hand below after inflation succeeds. When
    // attachToParent is true, parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_chat_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to the shared error path after it. id is
    // assigned just before each search, so on a break it holds the id that was not found. Searches
    // stop at the first miss and leave later views unchecked.
    missingId: {
      id = R.id.ctl_data_empty;
      ConstraintLayout ctlDataEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ctlDataEmpty == null) {
        break missingId;
      }

      id = R.id.ctl_data_error;
      LinearLayoutCompat ctlDataError = ViewBindings.findChildViewById(rootView, id);
      if (ctlDataError == null) {
        break missingId;
      }

      id = R.id.ctl_data_loading;
      ConstraintLayout ctlDataLoading = ViewBindings.findChildViewById(rootView, id);
      if (ctlDataLoading == null) {
        break missingId;
      }

      id = R.id.ctl_new_chat;
      LinearLayoutCompat ctlNewChat = ViewBindings.findChildViewById(rootView, id);
      if (ctlNewChat == null) {
        break missingId;
      }

      id = R.id.ctl_titlebar;
      View ctlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (ctlTitlebar == null) {
        break missingId;
      }
      ViewBaseDialogTitleBinding binding_ctlTitlebar = ViewBaseDialogTitleBinding.bind(ctlTitlebar);

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.rv_chat_history;
      RecyclerView rvChatHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvChatHistory == null) {
        break missingId;
      }

      id = R.id.tv_load_fail;
      TextView tvLoadFail = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadFail == null) {
        break missingId;
      }

      id = R.id.tv_load_retry;
      TextView tvLoadRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadRetry == null) {
        break missingId;
      }

      return new FragmentChatHistoryBinding((ConstraintLayout) rootView, ctlDataEmpty, ctlDataError,
          ctlDataLoading, ctlNewChat, binding_ctlTitlebar, loadingProgress, rvChatHistory,
          tvLoadFail, tvLoadRetry);
    }
    // Example: if ctl_data_loading is absent, id is still R.id.ctl_data_loading, and the message
    // ends with that resource's full name in the package:id/ctl_data_loading form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
