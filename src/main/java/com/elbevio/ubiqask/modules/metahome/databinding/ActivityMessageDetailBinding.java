/*
 * Binds the activity_message_detail layout by inflating the tree or accepting one and collecting
 * eighteen views beneath its ConstraintLayout root. The views are looked up one by one in a fixed
 * order. Sixteen are required, and the first one missing ends the search with a
 * NullPointerException naming its id, so views listed later are never looked up. llMsgDetailLeft
 * and tvTitle are nullable, so code reading them must handle null. All other fields are non-null
 * in any instance, because the private constructor is reached only from bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ActivityMessageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMsgDetail;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView ivMsgDetailProcessedDetail;

  @NonNull
  public final TextView ivMsgDetailQuestionContent;

  @NonNull
  public final TextView ivMsgDetailQuestionType;

  @NonNull
  public final TextView ivMsgDetailTime;

  @NonNull
  public final ImageView ivMsgDetailTopImg;

  @NonNull
  public final LinearLayout llDetailQuestionContent;

  @NonNull
  public final LinearLayout llMsgDetailGoToTopic;

  /**
   * May be null, because bind stores the lookup result without checking it.
   */
  @Nullable
  public final LinearLayout llMsgDetailLeft;

  @NonNull
  public final LinearLayout llMsgDetailProcessedDetail;

  @NonNull
  public final LinearLayout llMsgDetailQuestionInfomation;

  @NonNull
  public final LinearLayout llMsgDetailQuestionType;

  @NonNull
  public final LinearLayout llMsgDetailType;

  @NonNull
  public final TextView tvMsgDetailGoToTopic;

  /**
   * Requires a view of this exact class or a subclass under the id, since the lookup result is
   * assigned to this type.
   */
  @NonNull
  public final XesRichTextView tvMsgDetailQuestionInfo;

  /**
   * Nullable like llMsgDetailLeft, because bind accepts a missing tvTitle.
   */
  @Nullable
  public final TextView tvTitle;

  /**
   * Declared as a plain View, so callers reach only View methods unless they cast.
   */
  @NonNull
  public final View vDetailQuestionContent;

  /**
   * Private, so bind is the only path that creates an instance and the nullability annotations
   * reflect its checks.
   */
  private ActivityMessageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMsgDetail, @NonNull ImageView ivBack,
      @NonNull TextView ivMsgDetailProcessedDetail, @NonNull TextView ivMsgDetailQuestionContent,
      @NonNull TextView ivMsgDetailQuestionType, @NonNull TextView ivMsgDetailTime,
      @NonNull ImageView ivMsgDetailTopImg, @NonNull LinearLayout llDetailQuestionContent,
      @NonNull LinearLayout llMsgDetailGoToTopic, @Nullable LinearLayout llMsgDetailLeft,
      @NonNull LinearLayout llMsgDetailProcessedDetail,
      @NonNull LinearLayout llMsgDetailQuestionInfomation,
      @NonNull LinearLayout llMsgDetailQuestionType, @NonNull LinearLayout llMsgDetailType,
      @NonNull TextView tvMsgDetailGoToTopic, @NonNull XesRichTextView tvMsgDetailQuestionInfo,
      @Nullable TextView tvTitle, @NonNull View vDetailQuestionContent) {
    this.rootView = rootView;
    this.clMsgDetail = clMsgDetail;
    this.ivBack = ivBack;
    this.ivMsgDetailProcessedDetail = ivMsgDetailProcessedDetail;
    this.ivMsgDetailQuestionContent = ivMsgDetailQuestionContent;
    this.ivMsgDetailQuestionType = ivMsgDetailQuestionType;
    this.ivMsgDetailTime = ivMsgDetailTime;
    this.ivMsgDetailTopImg = ivMsgDetailTopImg;
    this.llDetailQuestionContent = llDetailQuestionContent;
    this.llMsgDetailGoToTopic = llMsgDetailGoToTopic;
    this.llMsgDetailLeft = llMsgDetailLeft;
    this.llMsgDetailProcessedDetail = llMsgDetailProcessedDetail;
    this.llMsgDetailQuestionInfomation = llMsgDetailQuestionInfomation;
    this.llMsgDetailQuestionType = llMsgDetailQuestionType;
    this.llMsgDetailType = llMsgDetailType;
    this.tvMsgDetailGoToTopic = tvMsgDetailGoToTopic;
    this.tvMsgDetailQuestionInfo = tvMsgDetailQuestionInfo;
    this.tvTitle = tvTitle;
    this.vDetailQuestionContent = vDetailQuestionContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. Attaching is left to
    // the addView call below.
    View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDetailBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id still in "id"; optional views may be null.
    int id;
    // Each required lookup writes its id before the null test, so when control leaves this block,
    // id holds the id of the view that was missing.
    missingId: {
      // clMsgDetail is checked first, so if it and later views are all absent, the message names
      // clMsgDetail.
      id = R.id.clMsgDetail;
      ConstraintLayout clMsgDetail = ViewBindings.findChildViewById(rootView, id);
      if (clMsgDetail == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMsgDetailProcessedDetail;
      TextView ivMsgDetailProcessedDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgDetailProcessedDetail == null) {
        break missingId;
      }

      id = R.id.ivMsgDetailQuestionContent;
      TextView ivMsgDetailQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgDetailQuestionContent == null) {
        break missingId;
      }

      id = R.id.ivMsgDetailQuestionType;
      TextView ivMsgDetailQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgDetailQuestionType == null) {
        break missingId;
      }

      id = R.id.ivMsgDetailTime;
      TextView ivMsgDetailTime = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgDetailTime == null) {
        break missingId;
      }

      id = R.id.ivMsgDetailTopImg;
      ImageView ivMsgDetailTopImg = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgDetailTopImg == null) {
        break missingId;
      }

      id = R.id.llDetailQuestionContent;
      LinearLayout llDetailQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (llDetailQuestionContent == null) {
        break missingId;
      }

      id = R.id.llMsgDetailGoToTopic;
      LinearLayout llMsgDetailGoToTopic = ViewBindings.findChildViewById(rootView, id);
      if (llMsgDetailGoToTopic == null) {
        break missingId;
      }

      // There is no null check here. The id stored now is overwritten by the next lookup before
      // any break can read it, so a missing llMsgDetailLeft never appears in the error.
      id = R.id.llMsgDetailLeft;
      LinearLayout llMsgDetailLeft = ViewBindings.findChildViewById(rootView, id);

      id = R.id.llMsgDetailProcessedDetail;
      LinearLayout llMsgDetailProcessedDetail = ViewBindings.findChildViewById(rootView, id);
      if (llMsgDetailProcessedDetail == null) {
        break missingId;
      }

      id = R.id.llMsgDetailQuestionInfomation;
      LinearLayout llMsgDetailQuestionInfomation = ViewBindings.findChildViewById(rootView, id);
      if (llMsgDetailQuestionInfomation == null) {
        break missingId;
      }

      id = R.id.llMsgDetailQuestionType;
      LinearLayout llMsgDetailQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (llMsgDetailQuestionType == null) {
        break missingId;
      }

      id = R.id.llMsgDetailType;
      LinearLayout llMsgDetailType = ViewBindings.findChildViewById(rootView, id);
      if (llMsgDetailType == null) {
        break missingId;
      }

      id = R.id.tvMsgDetailGoToTopic;
      TextView tvMsgDetailGoToTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgDetailGoToTopic == null) {
        break missingId;
      }

      id = R.id.tvMsgDetailQuestionInfo;
      // The lookup's type parameter is inferred as XesRichTextView, so a view of another class
      // under this id throws ClassCastException at this assignment rather than returning null.
      XesRichTextView tvMsgDetailQuestionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgDetailQuestionInfo == null) {
        break missingId;
      }

      // tvTitle is optional, so its id reaches the exception only if no later required view is
      // missing, which never happens because the next check reassigns id.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      // This is the last required lookup, so it is reported only when all fifteen required views
      // before it were found.
      id = R.id.vDetailQuestionContent;
      View vDetailQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (vDetailQuestionContent == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout, or a ClassCastException is
      // thrown after all lookups succeed.
      return new ActivityMessageDetailBinding((ConstraintLayout) rootView, clMsgDetail, ivBack,
          ivMsgDetailProcessedDetail, ivMsgDetailQuestionContent, ivMsgDetailQuestionType,
          ivMsgDetailTime, ivMsgDetailTopImg, llDetailQuestionContent, llMsgDetailGoToTopic,
          llMsgDetailLeft, llMsgDetailProcessedDetail, llMsgDetailQuestionInfomation,
          llMsgDetailQuestionType, llMsgDetailType, tvMsgDetailGoToTopic, tvMsgDetailQuestionInfo,
          tvTitle, vDetailQuestionContent);
    }
    // Converts the numeric id into its package:type/entry name so the exception text identifies
    // the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
