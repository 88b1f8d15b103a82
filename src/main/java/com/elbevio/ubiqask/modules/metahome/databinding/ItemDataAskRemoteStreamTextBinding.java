/*
 * Binds the item_data_ask_remote_stream_text layout to its root and eleven child views, among them
 * two LottieAnimationView instances and a RecyclerView. The inflate methods create the tree and
 * pass the root to bind. bind checks children in a fixed order starting with ctl_evaluate, and
 * throws naming the first id that has no view. Once built, the binding holds final references that
 * callers read through the public fields.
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

public final class ItemDataAskRemoteStreamTextBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; itemView refers to the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout ctlEvaluate;

  /**
   * Set by casting the root in bind rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final LinearLayout llTags;

  /**
   * Must be a LottieAnimationView in the layout, since bind assigns the lookup result to this
   * type.
   */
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

  @NonNull
  public final TextView tvQuestionContinue;

  private ItemDataAskRemoteStreamTextBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout ctlEvaluate, @NonNull LinearLayout itemView,
      @NonNull LinearLayout llTags, @NonNull LottieAnimationView lottieAudio,
      @NonNull LottieAnimationView lottieView, @NonNull ConstraintLayout rlView,
      @NonNull RecyclerView rvTags, @NonNull XesRichTextView tvContent, @NonNull ImageView tvHelp,
      @NonNull TextView tvName, @NonNull ImageView tvNohelp, @NonNull TextView tvQuestionContinue) {
    // Stores the views without checks; bind calls this only once every lookup has returned
    // non-null.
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
    this.tvQuestionContinue = tvQuestionContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskRemoteStreamTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteStreamTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes the root's layout params; attaching, if
    // asked, happens on the next lines.
    View root = inflater.inflate(R.layout.item_data_ask_remote_stream_text, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteStreamTextBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // ctl_evaluate is checked first, so when it and a later child such as tv_name are both
      // missing, the error names ctl_evaluate.
      id = R.id.ctl_evaluate;
      ConstraintLayout ctlEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (ctlEvaluate == null) {
        break missingId;
      }

      // The root is cast instead of searched for, because findChildViewById looks only below the
      // root; a root of another type throws ClassCastException.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.ll_tags;
      LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      id = R.id.lottie_audio;
      // The generic lookup's assignment throws ClassCastException unless the view under
      // lottie_audio is a LottieAnimationView or a subclass of it.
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
      // Typed as ImageView, so the view under tv_help must be an ImageView or a subclass of it for
      // this assignment to succeed.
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

      id = R.id.tv_question_continue;
      TextView tvQuestionContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionContinue == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found their views; the root fills both the private
      // root and itemView.
      return new ItemDataAskRemoteStreamTextBinding((LinearLayout) rootView, ctlEvaluate, itemView,
          llTags, lottieAudio, lottieView, rlView, rvTags, tvContent, tvHelp, tvName, tvNohelp,
          tvQuestionContinue);
    }
    // id holds the value set just before the failed lookup, and getResourceName turns it into a
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
