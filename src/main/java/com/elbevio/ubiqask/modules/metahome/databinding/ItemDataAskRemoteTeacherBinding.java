/*
 * Binds the item_data_ask_remote_teacher layout to typed fields: a LinearLayout root plus eleven
 * child views, namely a ConstraintLayout, an ImageView, three LinearLayouts and six TextViews. The
 * inflate overloads create the tree and pass its root to bind, which looks up each child by
 * resource ID and builds the instance only when all are found. A missing child stops the lookups
 * and raises an exception naming that ID, so every public field of a built instance is non-null.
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

public final class ItemDataAskRemoteTeacherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clNormalContent;

  @NonNull
  public final ImageView ivTeacher;

  @NonNull
  public final LinearLayout llFirstContent;

  @NonNull
  public final LinearLayout llXiaosi;

  @NonNull
  public final LinearLayout llXiaozhi;

  @NonNull
  public final TextView tv1v1;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvXiaosiTopic;

  @NonNull
  public final TextView tvXiaozhiTopic;

  /**
   * Only bind calls this constructor, so the fields are set only after every lookup has succeeded.
   */
  private ItemDataAskRemoteTeacherBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clNormalContent, @NonNull ImageView ivTeacher,
      @NonNull LinearLayout llFirstContent, @NonNull LinearLayout llXiaosi,
      @NonNull LinearLayout llXiaozhi, @NonNull TextView tv1v1, @NonNull TextView tvName,
      @NonNull TextView tvProfile, @NonNull TextView tvTitle, @NonNull TextView tvXiaosiTopic,
      @NonNull TextView tvXiaozhiTopic) {
    this.rootView = rootView;
    this.clNormalContent = clNormalContent;
    this.ivTeacher = ivTeacher;
    this.llFirstContent = llFirstContent;
    this.llXiaosi = llXiaosi;
    this.llXiaozhi = llXiaozhi;
    this.tv1v1 = tv1v1;
    this.tvName = tvName;
    this.tvProfile = tvProfile;
    this.tvTitle = tvTitle;
    this.tvXiaosiTopic = tvXiaosiTopic;
    this.tvXiaozhiTopic = tvXiaozhiTopic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskRemoteTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that root is its own top view; the parent, when
    // given, still provides layout params. A true attachToParent needs a non-null parent for the
    // addView call.
    View root = inflater.inflate(R.layout.item_data_ask_remote_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteTeacherBinding bind(@NonNull View rootView) {
    // id holds the ID of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Each lookup breaks out of this labelled block on a null result, and the block's last
    // statement returns, so the code after it runs only after a break. The lookups run in a fixed
    // order: when, say, both tv_name and tv_title are absent, id is left at R.id.tv_name and only
    // that one is reported.
    missingId: {
      id = R.id.cl_normal_content;
      ConstraintLayout clNormalContent = ViewBindings.findChildViewById(rootView, id);
      if (clNormalContent == null) {
        break missingId;
      }

      id = R.id.iv_teacher;
      ImageView ivTeacher = ViewBindings.findChildViewById(rootView, id);
      if (ivTeacher == null) {
        break missingId;
      }

      id = R.id.ll_first_content;
      LinearLayout llFirstContent = ViewBindings.findChildViewById(rootView, id);
      if (llFirstContent == null) {
        break missingId;
      }

      id = R.id.ll_xiaosi;
      LinearLayout llXiaosi = ViewBindings.findChildViewById(rootView, id);
      if (llXiaosi == null) {
        break missingId;
      }

      id = R.id.ll_xiaozhi;
      LinearLayout llXiaozhi = ViewBindings.findChildViewById(rootView, id);
      if (llXiaozhi == null) {
        break missingId;
      }

      id = R.id.tv_1v1;
      TextView tv1v1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1v1 == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_profile;
      TextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_xiaosi_topic;
      TextView tvXiaosiTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvXiaosiTopic == null) {
        break missingId;
      }

      id = R.id.tv_xiaozhi_topic;
      TextView tvXiaozhiTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvXiaozhiTopic == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a LinearLayout; any other type throws
      // ClassCastException.
      return new ItemDataAskRemoteTeacherBinding((LinearLayout) rootView, clNormalContent, ivTeacher,
          llFirstContent, llXiaosi, llXiaozhi, tv1v1, tvName, tvProfile, tvTitle, tvXiaosiTopic,
          tvXiaozhiTopic);
    }
    // getResourceName yields the full package:type/entry form of the ID, which goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
