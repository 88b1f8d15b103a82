/*
 * Binds the item_data_xiaolai_remote_stream_text layout, the largest binding here, to twelve typed
 * fields under a LinearLayout root. inflate builds the tree, and bind looks up eleven children by
 * ID while itemView is the root itself. The private constructor runs only after every lookup has
 * succeeded, so all fields of a returned instance are non-null. The first missing child aborts
 * binding with a NullPointerException naming its resource.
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

public final class ItemDataXiaolaiRemoteStreamTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout ctlEvaluate;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llTags;

  /**
   * There are two separate Lottie views, lottieAudio and lottieView, found under different IDs, so
   * each can be driven independently.
   */
  @NonNull
  public final LottieAnimationView lottieAudio;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ConstraintLayout rlView;

  /**
   * rvTags is a RecyclerView and only becomes usable once the caller gives it an adapter and
   * layout manager.
   */
  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final XesRichTextView tvContent;

  /**
   * Bound as an ImageView despite the tv prefix, so it has no TextView text methods; the same
   * holds for tvNohelp.
   */
  @NonNull
  public final ImageView tvHelp;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView tvNohelp;

  private ItemDataXiaolaiRemoteStreamTextBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout ctlEvaluate, @NonNull LinearLayout itemView,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout llTags,
      @NonNull LottieAnimationView lottieAudio, @NonNull LottieAnimationView lottieView,
      @NonNull ConstraintLayout rlView, @NonNull RecyclerView rvTags,
      @NonNull XesRichTextView tvContent, @NonNull ImageView tvHelp, @NonNull TextView tvName,
      @NonNull ImageView tvNohelp) {
    this.rootView = rootView;
    this.ctlEvaluate = ctlEvaluate;
    this.itemView = itemView;
    this.ivAvatar = ivAvatar;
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
  public static ItemDataXiaolaiRemoteStreamTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataXiaolaiRemoteStreamTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, and the view is attached afterwards when requested. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_data_xiaolai_remote_stream_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataXiaolaiRemoteStreamTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each search so that a break leaves the failing ID behind. Lookups run
      // in field order, so only the first missing child is reported.
      id = R.id.ctl_evaluate;
      ConstraintLayout ctlEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (ctlEvaluate == null) {
        break missingId;
      }

      // The root serves as itemView without a lookup. The cast throws ClassCastException if it is
      // not a LinearLayout.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_tags;
      LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      id = R.id.lottie_audio;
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
      // The generic findChildViewById result is assigned without a type check. A view with this ID
      // but a different class fails with ClassCastException instead of the missing-ID error.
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
      ImageView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // This is the last lookup, so a failure here means all ten earlier children were found.
      id = R.id.tv_nohelp;
      ImageView tvNohelp = ViewBindings.findChildViewById(rootView, id);
      if (tvNohelp == null) {
        break missingId;
      }

      return new ItemDataXiaolaiRemoteStreamTextBinding((LinearLayout) rootView, ctlEvaluate,
          itemView, ivAvatar, llTags, lottieAudio, lottieView, rlView, rvTags, tvContent, tvHelp,
          tvName, tvNohelp);
    }
    // For example, if ll_tags is absent, id is R.id.ll_tags and the message names it, even if
    // later children are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
