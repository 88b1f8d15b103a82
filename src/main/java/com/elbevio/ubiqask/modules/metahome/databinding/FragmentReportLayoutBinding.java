/*
 * Binds the fragment_report_layout layout, whose root is a ConstraintLayout, to four required
 * child views: an EditText, a LinearLayout, a ScrollView and a SubmitTextView. inflate creates the
 * layout and passes the root to bind. bind looks up the four ids in order and returns the holder
 * only when all are found; otherwise it throws, naming the first id that is missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.widget.textView.SubmitTextView;

/**
 * Built only by bind through the private constructor, after each view has been checked for null,
 * so no field of an instance is null.
 */
public final class FragmentReportLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final LinearLayout llReceiveMsg;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SubmitTextView tvSubmit;

  private FragmentReportLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etInput,
      @NonNull LinearLayout llReceiveMsg, @NonNull ScrollView scrollView,
      @NonNull SubmitTextView tvSubmit) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.llReceiveMsg = llReceiveMsg;
    this.scrollView = scrollView;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since the root is added through
   * parent.addView after inflating with attachToRoot false.
   */
  @NonNull
  public static FragmentReportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_report_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so after a break it names the absent view. Example: if et_input
   * and ll_receive_msg exist but scroll_view does not, the exception names scroll_view and
   * tv_submit is not checked.
   */
  @NonNull
  public static FragmentReportLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.ll_receive_msg;
      LinearLayout llReceiveMsg = ViewBindings.findChildViewById(rootView, id);
      if (llReceiveMsg == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      SubmitTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a ConstraintLayout throws
      // ClassCastException even after all four views have been found.
      return new FragmentReportLayoutBinding((ConstraintLayout) rootView, etInput, llReceiveMsg,
          scrollView, tvSubmit);
    }
    // getResourceName turns the failing numeric id into its readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
