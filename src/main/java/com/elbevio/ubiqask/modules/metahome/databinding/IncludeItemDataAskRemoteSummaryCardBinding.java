/*
 * Binds the include_item_data_ask_remote_summary_card layout to twelve typed fields, with the
 * layout's views placed straight into a parent the caller supplies rather than under a root of
 * their own. inflate adds the layout's views to that parent and then passes the parent itself to
 * bind, so the parent becomes the binding root. bind looks up each view by ID beneath the root, in
 * a fixed order. It builds the binding only when every view is found; otherwise it throws, naming
 * the first ID that was absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class IncludeItemDataAskRemoteSummaryCardBinding implements ViewBinding {
  /**
   * Holds whatever view bind received, which is the parent when reached through inflate; no cast
   * is applied, so any View type is accepted here and getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  /**
   * The fields come in pairs suffixed 1 and 2, each pair sharing a view type; all are non-null in
   * any existing binding because bind refuses to construct one while any lookup has failed.
   */
  @NonNull
  public final ConstraintLayout clContent1;

  @NonNull
  public final ConstraintLayout clContent2;

  @NonNull
  public final LinearLayout llError1;

  @NonNull
  public final LinearLayout llError2;

  @NonNull
  public final LinearLayout llLoading1;

  @NonNull
  public final LinearLayout llLoading2;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final ConstraintLayout rlView2;

  @NonNull
  public final XesRichTextView tvContent1;

  @NonNull
  public final XesRichTextView tvContent2;

  @NonNull
  public final TextView tvRetry1;

  @NonNull
  public final TextView tvRetry2;

  private IncludeItemDataAskRemoteSummaryCardBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clContent1, @NonNull ConstraintLayout clContent2,
      @NonNull LinearLayout llError1, @NonNull LinearLayout llError2,
      @NonNull LinearLayout llLoading1, @NonNull LinearLayout llLoading2,
      @NonNull ConstraintLayout rlView, @NonNull ConstraintLayout rlView2,
      @NonNull XesRichTextView tvContent1, @NonNull XesRichTextView tvContent2,
      @NonNull TextView tvRetry1, @NonNull TextView tvRetry2) {
    this.rootView = rootView;
    this.clContent1 = clContent1;
    this.clContent2 = clContent2;
    this.llError1 = llError1;
    this.llError2 = llError2;
    this.llLoading1 = llLoading1;
    this.llLoading2 = llLoading2;
    this.rlView = rlView;
    this.rlView2 = rlView2;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvRetry1 = tvRetry1;
    this.tvRetry2 = tvRetry2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeItemDataAskRemoteSummaryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A parent is required because the layout's views are added directly to it; null fails at once
    // with a NullPointerException whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the new views join the parent's
    // children; its return value is ignored because the parent is the root to bind.
    inflater.inflate(R.layout.include_item_data_ask_remote_summary_card, parent);
    // bind searches beneath the parent, so if the parent already held views with these IDs, for
    // example from an earlier inflate into the same parent, the lookups can return those earlier
    // views rather than the ones just added.
    return bind(parent);
  }

  @NonNull
  public static IncludeItemDataAskRemoteSummaryCardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path; id is reassigned
    // before every lookup so that, after a break, it still holds the ID that could not be found.
    missingId: {
      id = R.id.cl_content1;
      ConstraintLayout clContent1 = ViewBindings.findChildViewById(rootView, id);
      if (clContent1 == null) {
        break missingId;
      }

      id = R.id.cl_content2;
      ConstraintLayout clContent2 = ViewBindings.findChildViewById(rootView, id);
      if (clContent2 == null) {
        break missingId;
      }

      id = R.id.ll_error1;
      LinearLayout llError1 = ViewBindings.findChildViewById(rootView, id);
      if (llError1 == null) {
        break missingId;
      }

      id = R.id.ll_error2;
      LinearLayout llError2 = ViewBindings.findChildViewById(rootView, id);
      if (llError2 == null) {
        break missingId;
      }

      id = R.id.ll_loading1;
      LinearLayout llLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (llLoading1 == null) {
        break missingId;
      }

      id = R.id.ll_loading2;
      LinearLayout llLoading2 = ViewBindings.findChildViewById(rootView, id);
      if (llLoading2 == null) {
        break missingId;
      }

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.rl_view2;
      ConstraintLayout rlView2 = ViewBindings.findChildViewById(rootView, id);
      if (rlView2 == null) {
        break missingId;
      }

      id = R.id.tv_content_1;
      XesRichTextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tv_content_2;
      XesRichTextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.id.tv_retry1;
      TextView tvRetry1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry1 == null) {
        break missingId;
      }

      id = R.id.tv_retry2;
      TextView tvRetry2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry2 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the root is passed on unchanged.
      return new IncludeItemDataAskRemoteSummaryCardBinding(rootView, clContent1, clContent2,
          llError1, llError2, llLoading1, llLoading2, rlView, rlView2, tvContent1, tvContent2,
          tvRetry1, tvRetry2);
    }
    // getResourceName turns the numeric ID into its full resource name, so a missing tv_retry2
    // yields a message ending in that name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
