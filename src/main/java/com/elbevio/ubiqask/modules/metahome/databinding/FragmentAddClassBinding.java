/*
 * Holds typed references to the add-class layout's views, including a nested binding for the
 * status page section. Callers use inflate, which ends in bind, or call bind directly. Required
 * views are checked in order, and the first missing one causes a NullPointerException that names
 * its id. In contrast, iv_close, stb_title and v_line1 are looked up with no check and stored as
 * null when absent. Because of that, only those three fields can be null on a constructed
 * instance.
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

public final class FragmentAddClassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding object for the included status page section, not a plain view. The views inside the
   * section are reached through its fields.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clMainContent;

  /**
   * Null when the inflated layout has no iv_close, so callers must check it before use. The same
   * applies to stbTitle and vLine1.
   */
  @Nullable
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvClass;

  @NonNull
  public final RecyclerView rvGrade;

  @Nullable
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvSelectClass;

  @NonNull
  public final View vLine;

  @Nullable
  public final View vLine1;

  /**
   * Called only from bind. It accepts null for the three optional views and stores every reference
   * without checking it.
   */
  private FragmentAddClassBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clMainContent,
      @Nullable ImageView ivClose, @NonNull RecyclerView rvClass, @NonNull RecyclerView rvGrade,
      @Nullable SettingTitleBar stbTitle, @NonNull TextView tvBind,
      @NonNull TextView tvSelectClass, @NonNull View vLine, @Nullable View vLine1) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clMainContent = clMainContent;
    this.ivClose = ivClose;
    this.rvClass = rvClass;
    this.rvGrade = rvGrade;
    this.stbTitle = stbTitle;
    this.tvBind = tvBind;
    this.tvSelectClass = tvSelectClass;
    this.vLine = vLine;
    this.vLine1 = vLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. Attaching happens next,
    // only when attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_add_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddClassBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The section's root is looked up as a plain View and then handed to its own binding class's
      // bind.
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.cl_main_content;
      ConstraintLayout clMainContent = ViewBindings.findChildViewById(rootView, id);
      if (clMainContent == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);

      // The optional lookups never assign id, so at this point it still holds cl_main_content.
      // That does no harm, because only required lookups can break to the throw.
      id = R.id.rv_class;
      RecyclerView rvClass = ViewBindings.findChildViewById(rootView, id);
      if (rvClass == null) {
        break missingId;
      }

      id = R.id.rv_grade;
      RecyclerView rvGrade = ViewBindings.findChildViewById(rootView, id);
      if (rvGrade == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, R.id.stb_title);

      id = R.id.tv_bind;
      TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tv_select_class;
      TextView tvSelectClass = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectClass == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      View vLine1 = ViewBindings.findChildViewById(rootView, R.id.v_line1);

      // ivClose, stbTitle and vLine1 may be null here. Every other reference has passed its null
      // check.
      return new FragmentAddClassBinding((ConstraintLayout) rootView, binding_clBaseStatusPage,
          clMainContent, ivClose, rvClass, rvGrade, stbTitle, tvBind, tvSelectClass, vLine, vLine1);
    }
    // If tv_bind is missing, id holds R.id.tv_bind at the break, so the message names tv_bind. A
    // missing optional view never reaches this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
