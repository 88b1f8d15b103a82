/*
 * Holds the one text view of the item_main_page_note_date layout, whose root is a LinearLayout.
 * inflate creates the layout and passes its root to bind, which checks that tv_note_date exists
 * before building the holder.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemMainPageNoteDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNoteDate;

  private ItemMainPageNoteDateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNoteDate) {
    this.rootView = rootView;
    this.tvNoteDate = tvNoteDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainPageNoteDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout parameters are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainPageNoteDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the layout root rather than parent. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_main_page_note_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainPageNoteDateBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block: a missing tv_note_date throws at once
    // with its resource name.
    int id = R.id.tv_note_date;
    TextView tvNoteDate = ViewBindings.findChildViewById(rootView, id);
    if (tvNoteDate == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new ItemMainPageNoteDateBinding((LinearLayout) rootView, tvNoteDate);
  }
}
