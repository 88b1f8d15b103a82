/*
 * Gives typed, final references to the views of the fragment_homework_recite_success layout, two
 * of which are nested bindings for included layouts. inflate inflates the layout unattached,
 * optionally adds it to a parent and passes the root to bind, the only place an instance is built.
 * bind resolves ten ids in field order, building BasePageStatusBinding and
 * IncludeHomeworkReciteSuccessHeaderBinding from the included roots as it goes, then casts the
 * root to ConstraintLayout. The first missing id aborts with an exception naming it.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.homework.widgets.HomeworkMediaPlayer;
import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentHomeworkReciteSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnReRecord;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  /**
   * A nested binding: bind finds the included root under includeHeader and passes it to
   * IncludeHomeworkReciteSuccessHeaderBinding.bind.
   */
  @NonNull
  public final IncludeHomeworkReciteSuccessHeaderBinding includeHeader;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llPlayer;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final HomeworkMediaPlayer viewPlayer;

  /**
   * Private and positional; bind calls it only after all ten lookups have returned non-null.
   */
  private FragmentHomeworkReciteSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnReRecord, @NonNull TextView btnSubmit,
      @NonNull BasePageStatusBinding clBaseStatusPage,
      @NonNull IncludeHomeworkReciteSuccessHeaderBinding includeHeader,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llPlayer, @NonNull TextView tvDesc, @NonNull TextView tvText,
      @NonNull HomeworkMediaPlayer viewPlayer) {
    this.rootView = rootView;
    this.btnReRecord = btnReRecord;
    this.btnSubmit = btnSubmit;
    this.clBaseStatusPage = clBaseStatusPage;
    this.includeHeader = includeHeader;
    this.llButtons = llButtons;
    this.llContent = llContent;
    this.llPlayer = llPlayer;
    this.tvDesc = tvDesc;
    this.tvText = tvText;
    this.viewPlayer = viewPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeworkReciteSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeworkReciteSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the layout's own root. Attaching happens via addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_homework_recite_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeworkReciteSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    // Example: if includeHeader is absent, the status page binding from the third lookup has
    // already been built and id is left at R.id.includeHeader. The last six views are never
    // searched for, and the throw names includeHeader.
    missingId: {
      id = R.id.btnReRecord;
      TextView btnReRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnReRecord == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.includeHeader;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // Built right after its root is found, before the remaining six lookups.
      IncludeHomeworkReciteSuccessHeaderBinding binding_includeHeader = IncludeHomeworkReciteSuccessHeaderBinding.bind(includeHeader);

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llPlayer;
      LinearLayout llPlayer = ViewBindings.findChildViewById(rootView, id);
      if (llPlayer == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.viewPlayer;
      // Typed as HomeworkMediaPlayer. The generic lookup casts on assignment, so a view of another
      // class under viewPlayer throws ClassCastException rather than reaching the null check.
      HomeworkMediaPlayer viewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayer == null) {
        break missingId;
      }

      // The root cast runs only after all ten lookups succeed, so a root that is not a
      // ConstraintLayout shows as ClassCastException, not as the missing-view error.
      return new FragmentHomeworkReciteSuccessBinding((ConstraintLayout) rootView, btnReRecord,
          btnSubmit, binding_clBaseStatusPage, binding_includeHeader, llButtons, llContent, llPlayer,
          tvDesc, tvText, viewPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
