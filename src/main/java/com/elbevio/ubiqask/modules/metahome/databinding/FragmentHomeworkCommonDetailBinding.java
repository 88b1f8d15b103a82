/*
 * Wraps the fragment_homework_common_detail layout, exposing a header background and header image,
 * a nested page-status binding, a list, a title bar and a description text as typed fields. The
 * inflate overloads inflate the layout and delegate to bind, which resolves each child in order,
 * binds the status page through BasePageStatusBinding, and throws naming the first absent id. The
 * object holds only final view references set once by the private constructor.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentHomeworkCommonDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgHeader;

  /**
   * A nested binding, not a View; the status page's own children are reached through it.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvTitleDesc;

  /**
   * Only bind calls this, so every argument has passed a null check, and the status page argument
   * is already a binding.
   */
  private FragmentHomeworkCommonDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgHeader, @NonNull BasePageStatusBinding clBaseStatusPage,
      @NonNull ImageView ivHeader, @NonNull RecyclerView rv, @NonNull SettingTitleBar stbTitle,
      @NonNull TextView tvTitleDesc) {
    this.rootView = rootView;
    this.bgHeader = bgHeader;
    this.clBaseStatusPage = clBaseStatusPage;
    this.ivHeader = ivHeader;
    this.rv = rv;
    this.stbTitle = stbTitle;
    this.tvTitleDesc = tvTitleDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeworkCommonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params; the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeworkCommonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the explicit addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_homework_common_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeworkCommonDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its id.
    int id;
    // A failed lookup breaks out of this block with id still naming the missing view, skipping
    // construction entirely.
    missingId: {
      id = R.id.bgHeader;
      ImageView bgHeader = ViewBindings.findChildViewById(rootView, id);
      if (bgHeader == null) {
        break missingId;
      }

      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Runs before ivHeader and the later lookups, so a failure inside the nested bind ends this
      // method before they are checked.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.ivHeader;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleDesc;
      TextView tvTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDesc == null) {
        break missingId;
      }

      // The two ImageView arguments, bgHeader and ivHeader, share a type, so their order here must
      // match the constructor or each field would hold the other view.
      return new FragmentHomeworkCommonDetailBinding((ConstraintLayout) rootView, bgHeader,
          binding_clBaseStatusPage, ivHeader, rv, stbTitle, tvTitleDesc);
    }
    // Example: if rv is absent after the earlier lookups succeed, id equals R.id.rv and the
    // message ends with a name of the form package:id/rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
