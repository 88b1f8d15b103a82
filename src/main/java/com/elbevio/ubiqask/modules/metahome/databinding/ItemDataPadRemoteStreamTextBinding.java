/*
 * Gives typed access to a streamed-text pad row whose LinearLayout root holds an evaluation area,
 * a tag row with a list, two Lottie animation views, rich content text, a name label and two image
 * buttons. inflate builds the row layout and can attach it, then bind searches the ten child ids
 * one after another and passes them with the root to the private constructor. The first missing id
 * ends bind with an exception naming it, so a returned instance always has all twelve fields set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataPadRemoteStreamTextBinding implements ViewBinding {
  /**
   * Root of the row returned by getRoot; itemView holds the same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout ctlEvaluate;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final LottieAnimationView lottieAudio;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final ImageView tvHelp;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView tvNohelp;

  private ItemDataPadRemoteStreamTextBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout ctlEvaluate, @NonNull LinearLayout itemView,
      @NonNull LinearLayout llTags, @NonNull LottieAnimationView lottieAudio,
      @NonNull LottieAnimationView lottieView, @NonNull ConstraintLayout rlView,
      @NonNull RecyclerView rvTags, @NonNull XesRichTextView tvContent, @NonNull ImageView tvHelp,
      @NonNull TextView tvName, @NonNull ImageView tvNohelp) {
    this.rootView = rootView;
    this.ctlEvaluate = ctlEvaluate;
    this.itemView = itemView;
    this.llTags = llTags;
    this.lottieAudio = lottieAudio;
    this.lottieView = lottieView;
    this.rlView = rlView;
    this.rvTags = rvTags;
    this.tvContent = tvContent;
    this.tvHelp = tvHelp;
    this.tvName = tvName;
    this.tvNohelp = tvNohelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataPadRemoteStreamTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataPadRemoteStreamTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only contributes layout params; attaching happens
    // through addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_data_pad_remote_stream_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataPadRemoteStreamTextBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block; id then holds the id searched last, which the
    // error path reports.
    missingId: {
      // ctl_evaluate is searched before the root is cast, so a row missing it reports that id even
      // when its root is not a LinearLayout.
      id = R.id.ctl_evaluate;
      ConstraintLayout ctlEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (ctlEvaluate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; the lookups above it
      // have already succeeded by then.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.ll_tags;
      LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      id = R.id.lottie_audio;
      // Both lottie_audio and lottie_view must be LottieAnimationView; a view of another class
      // under either id fails the unchecked cast with ClassCastException instead of the
      // missing-view error.
      LottieAnimationView lottieAudio = ViewBindings.findChildViewById(rootView, id);
      if (lottieAudio == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.rv_tags;
      // rv_tags is looked up after ll_tags, so if both are absent only ll_tags is reported.
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_help;
      // tv_help and tv_nohelp are bound as ImageView here, so their layout entries must be images
      // even though their names suggest text.
      ImageView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_nohelp;
      ImageView tvNohelp = ViewBindings.findChildViewById(rootView, id);
      if (tvNohelp == null) {
        break missingId;
      }

      // The argument order follows the constructor, not the order of the lookups above: itemView
      // comes after ctlEvaluate.
      return new ItemDataPadRemoteStreamTextBinding((LinearLayout) rootView, ctlEvaluate, itemView,
          llTags, lottieAudio, lottieView, rlView, rvTags, tvContent, tvHelp, tvName, tvNohelp);
    }
    // Example: if tv_nohelp alone is absent, nine lookups succeed, id holds R.id.tv_nohelp, and
    // the message ends with the package-qualified name ending in :id/tv_nohelp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
