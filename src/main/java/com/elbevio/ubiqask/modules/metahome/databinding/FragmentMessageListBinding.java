/*
 * Gives typed access to the views of the fragment_message_list layout, which holds a title bar, a
 * swipe-to-refresh list and a status page. bind resolves the children by id in order. It turns the
 * status-page child into its own BasePageStatusBinding by calling that class's bind, and it uses
 * the root itself as the message-list container. The result exposes the root twice, as getRoot()
 * and as clMsgList. A missing required view stops the method with a NullPointerException naming
 * the first absent id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentMessageListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAskHistory;

  /**
   * Not a view but the binding that BasePageStatusBinding.bind returns for the cl_base_status_page
   * child.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  /**
   * Filled from the cast root in bind, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout clMsgList;

  @NonNull
  public final ImageButton imgbtnTitleBarBack;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlTitleMain;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvAskHistory;

  @NonNull
  public final TextView tvTitleBarContent;

  private FragmentMessageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAskHistory, @NonNull BasePageStatusBinding clBaseStatusPage,
      @NonNull ConstraintLayout clMsgList, @NonNull ImageButton imgbtnTitleBarBack,
      @NonNull LinearLayout llContent, @NonNull RelativeLayout rlTitleMain,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView tvAskHistory, @NonNull TextView tvTitleBarContent) {
    this.rootView = rootView;
    this.clAskHistory = clAskHistory;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clMsgList = clMsgList;
    this.imgbtnTitleBarBack = imgbtnTitleBarBack;
    this.llContent = llContent;
    this.rlTitleMain = rlTitleMain;
    this.rv = rv;
    this.swipeLayout = swipeLayout;
    this.tvAskHistory = tvAskHistory;
    this.tvTitleBarContent = tvTitleBarContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. Attaching is done below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.clAskHistory;
      ConstraintLayout clAskHistory = ViewBindings.findChildViewById(rootView, id);
      if (clAskHistory == null) {
        break missingId;
      }

      id = R.id.cl_base_status_page;
      // Looked up as a plain View because only the nested bind needs it. A null here is reported
      // under cl_base_status_page, like any other missing view.
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // If the nested bind throws, the exception leaves this method directly and skips the
      // missing-view report below.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      // The message list container is the root view itself.
      ConstraintLayout clMsgList = (ConstraintLayout) rootView;

      // The root has been cast by this point, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the first two lookups have succeeded.
      id = R.id.imgbtnTitleBarBack;
      ImageButton imgbtnTitleBarBack = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnTitleBarBack == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rlTitleMain;
      RelativeLayout rlTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleMain == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // rv and swipeLayout are each searched for from the root, so their nesting in the layout
      // does not affect whether bind finds them.
      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tvAskHistory;
      TextView tvAskHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvAskHistory == null) {
        break missingId;
      }

      id = R.id.tv_title_bar_content;
      TextView tvTitleBarContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarContent == null) {
        break missingId;
      }

      // clMsgList fills both the rootView and clMsgList parameters, since the root itself is never
      // looked up by id.
      return new FragmentMessageListBinding(clMsgList, clAskHistory,
          binding_clBaseStatusPage, clMsgList, imgbtnTitleBarBack, llContent, rlTitleMain, rv,
          swipeLayout, tvAskHistory, tvTitleBarContent);
    }
    // Reached only via break. For example, a layout missing only tvAskHistory passes the first
    // seven lookups, so id holds R.id.tvAskHistory and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
