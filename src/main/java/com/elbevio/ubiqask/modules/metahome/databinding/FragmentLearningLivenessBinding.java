/*
 * Binds the fragment_learning_liveness layout, whose FrameLayout root contains a nested status
 * page, a header LinearLayout, a RecyclerView and two text views. bind checks the required ids in
 * order and throws on the first one missing. Two further views are fetched without checks and may
 * be null. The status page is wrapped in its own BasePageStatusBinding, so its children are
 * reached through that nested object.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentLearningLivenessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @Nullable
  public final View ivTop;

  @Nullable
  public final View line;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final RecyclerView rvLiveness;

  @NonNull
  public final TextView tvPractice;

  @NonNull
  public final TextView tvStudentEmpty;

  private FragmentLearningLivenessBinding(@NonNull FrameLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @Nullable View ivTop, @Nullable View line,
      @NonNull LinearLayout llHeader, @NonNull RecyclerView rvLiveness, @NonNull TextView tvPractice,
      @NonNull TextView tvStudentEmpty) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.ivTop = ivTop;
    this.line = line;
    this.llHeader = llHeader;
    this.rvLiveness = rvLiveness;
    this.tvPractice = tvPractice;
    this.tvStudentEmpty = tvStudentEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearningLivenessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearningLivenessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_learning_liveness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearningLivenessBinding bind(@NonNull View rootView) {
    // Set before each required lookup so the error path can name the view that was not found.
    int id;
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // The status page view is handed to BasePageStatusBinding.bind, so clBaseStatusPage holds a
      // binding object rather than the view itself.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      // iv_top and line are optional in some layout variants
      View ivTop = ViewBindings.findChildViewById(rootView, R.id.iv_top);

      // Neither optional lookup assigns id, so a missing iv_top or line can never be the one
      // reported by the exception below.
      View line = ViewBindings.findChildViewById(rootView, R.id.line);

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.rv_liveness;
      RecyclerView rvLiveness = ViewBindings.findChildViewById(rootView, id);
      if (rvLiveness == null) {
        break missingId;
      }

      id = R.id.tvPractice;
      TextView tvPractice = ViewBindings.findChildViewById(rootView, id);
      if (tvPractice == null) {
        break missingId;
      }

      id = R.id.tv_student_empty;
      TextView tvStudentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentEmpty == null) {
        break missingId;
      }

      // The FrameLayout cast runs after every required lookup, so a root of another type fails
      // with ClassCastException only once all ids were found.
      return new FragmentLearningLivenessBinding((FrameLayout) rootView, binding_clBaseStatusPage,
          ivTop, line, llHeader, rvLiveness, tvPractice, tvStudentEmpty);
    }
    // id still holds the last required id tried, for example R.id.tv_student_empty when only that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
