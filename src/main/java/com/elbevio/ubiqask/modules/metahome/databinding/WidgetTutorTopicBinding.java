/*
 * Gives typed access to the four child views of the tutor topic widget: a LinearLayout, an
 * ImageView, a TextView and a plain View. inflate loads the layout and hands its root to bind.
 * bind requires all four children and throws with the resource name of the first missing one, or
 * else returns a binding that holds fixed references for the life of the view tree.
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

public final class WidgetTutorTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTopicSpinner;

  /**
   * Typed as ImageView even though its name starts with tv, and the lookup of tv_topic_arrow casts
   * the found view to this type.
   */
  @NonNull
  public final ImageView tvTopicArrow;

  @NonNull
  public final TextView tvTopicName;

  @NonNull
  public final View viewTopicAnchor;

  private WidgetTutorTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTopicSpinner, @NonNull ImageView tvTopicArrow,
      @NonNull TextView tvTopicName, @NonNull View viewTopicAnchor) {
    this.rootView = rootView;
    this.llTopicSpinner = llTopicSpinner;
    this.tvTopicArrow = tvTopicArrow;
    this.tvTopicName = tvTopicName;
    this.viewTopicAnchor = viewTopicAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTutorTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTutorTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind always receives the layout's own root, and when
    // attachToParent is true the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.widget_tutor_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTutorTopicBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so breaking here carries the failing id out to the
    // exception below.
    missingId: {
      id = R.id.ll_topic_spinner;
      LinearLayout llTopicSpinner = ViewBindings.findChildViewById(rootView, id);
      if (llTopicSpinner == null) {
        break missingId;
      }

      id = R.id.tv_topic_arrow;
      ImageView tvTopicArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicArrow == null) {
        break missingId;
      }

      id = R.id.tv_topic_name;
      TextView tvTopicName = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicName == null) {
        break missingId;
      }

      id = R.id.view_topic_anchor;
      View viewTopicAnchor = ViewBindings.findChildViewById(rootView, id);
      if (viewTopicAnchor == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level view to be a ConstraintLayout.
      return new WidgetTutorTopicBinding((ConstraintLayout) rootView, llTopicSpinner,
          tvTopicArrow, tvTopicName, viewTopicAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
