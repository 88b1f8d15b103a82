/*
 * Gives typed access to the views of the fragment_main_xiaolai_share_preview layout, whose root is
 * a NestedScrollView rather than a ConstraintLayout. As in the other layouts, both inflate
 * overloads end in bind. bind looks up six children by id, stops at the first absent one, and
 * reports its resource name in a NullPointerException. Apart from getRoot(), no field refers to
 * the root.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.feature.widget.AutoHidePanelRecyclerView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class FragmentMainXiaolaiSharePreviewBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, so getRoot() returns that type and callers can use its scrolling
   * methods without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clQuestionStems;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final AutoHidePanelRecyclerView list;

  /**
   * A separate view from the root: it is found under scroll_view, while the root is never looked
   * up by id.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final XesRichTextView tvStemCollapseContent;

  private FragmentMainXiaolaiSharePreviewBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clQuestionStems, @NonNull ImageView imageView8,
      @NonNull AutoHidePanelRecyclerView list, @NonNull ScrollView scrollView,
      @NonNull TextView textView2, @NonNull XesRichTextView tvStemCollapseContent) {
    this.rootView = rootView;
    this.clQuestionStems = clQuestionStems;
    this.imageView8 = imageView8;
    this.list = list;
    this.scrollView = scrollView;
    this.textView2 = textView2;
    this.tvStemCollapseContent = tvStemCollapseContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainXiaolaiSharePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainXiaolaiSharePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the manual addView below attaches it, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_xiaolai_share_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainXiaolaiSharePreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cl_question_stems;
      ConstraintLayout clQuestionStems = ViewBindings.findChildViewById(rootView, id);
      if (clQuestionStems == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.list;
      // Like the other lookups, this one casts to the local's type, so the layout must declare
      // AutoHidePanelRecyclerView, or a subclass, under list.
      AutoHidePanelRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_stem_collapse_content;
      XesRichTextView tvStemCollapseContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStemCollapseContent == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // NestedScrollView therefore throws ClassCastException only once all six children were
      // found.
      return new FragmentMainXiaolaiSharePreviewBinding((NestedScrollView) rootView, clQuestionStems,
          imageView8, list, scrollView, textView2, tvStemCollapseContent);
    }
    // id still names the failed lookup. For example, a layout with cl_question_stems but no
    // imageView8 reports imageView8, and the remaining four ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
