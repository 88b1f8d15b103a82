/*
 * Inflates or binds the fragment_join_school_register layout and exposes its four required child
 * views as typed final fields, with a LinearLayout as root. Either inflate overload ends in bind,
 * which looks each child up by id in a fixed order. The instance is built only when every lookup
 * succeeds, so a constructed binding never holds a null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentJoinSchoolRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final ImageView tvJoin;

  private FragmentJoinSchoolRegisterBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
      @NonNull SettingTitleBar stbTitle, @NonNull TextView tvCancel, @NonNull ImageView tvJoin) {
    this.rootView = rootView;
    this.iv = iv;
    this.stbTitle = stbTitle;
    this.tvCancel = tvCancel;
    this.tvJoin = tvJoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinSchoolRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinSchoolRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // is the view bind expects; the parent only supplies layout parameters, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_join_school_register, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinSchoolRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so breaking out on the first null leaves
    // the missing view's id for the message below; e.g. if stbTitle is absent, iv has already been
    // found and id holds R.id.stbTitle.
    missingId: {
      id = R.id.iv;
      ImageView iv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.stbTitle;
      SettingTitleBar stbTitle = (SettingTitleBar) ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvJoin;
      ImageView tvJoin = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new FragmentJoinSchoolRegisterBinding((LinearLayout) rootView, iv, stbTitle, tvCancel,
          tvJoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
