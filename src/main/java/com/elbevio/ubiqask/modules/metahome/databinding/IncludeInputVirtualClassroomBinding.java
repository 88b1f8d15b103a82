/*
 * Binds the views of the include_input_virtual_classroom layout into one object with final fields.
 * Both inflate overloads delegate to bind. bind first takes the views ivNoticeTeacher and
 * linearLayout9 without any null check, then finds the four required views in order and throws,
 * naming the first one missing. Callers must null-check those two fields before use. The four
 * required fields are always non-null in a returned binding.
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

public final class IncludeInputVirtualClassroomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 通知老师
   */
  @Nullable
  public final ImageView ivNoticeTeacher;

  /**
   * This field is null whenever the inflated layout lacks this id; bind does not treat that as an
   * error.
   */
  @Nullable
  public final LinearLayout linearLayout9;

  @NonNull
  public final TextView reExplainIv;

  @NonNull
  public final TextView tvAddErrorBook;

  /**
   * 去课堂记录
   */
  @NonNull
  public final TextView tvGotoRecords;

  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View tvXiaosiContinue;

  private IncludeInputVirtualClassroomBinding(@NonNull ConstraintLayout rootView,
      @Nullable ImageView ivNoticeTeacher, @Nullable LinearLayout linearLayout9,
      @NonNull TextView reExplainIv, @NonNull TextView tvAddErrorBook,
      @NonNull TextView tvGotoRecords, @NonNull View tvXiaosiContinue) {
    this.rootView = rootView;
    this.ivNoticeTeacher = ivNoticeTeacher;
    this.linearLayout9 = linearLayout9;
    this.reExplainIv = reExplainIv;
    this.tvAddErrorBook = tvAddErrorBook;
    this.tvGotoRecords = tvGotoRecords;
    this.tvXiaosiContinue = tvXiaosiContinue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeInputVirtualClassroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeInputVirtualClassroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout parameters. It must be non-null when attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.include_input_virtual_classroom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeInputVirtualClassroomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // These two views are optional and may be null.
      ImageView ivNoticeTeacher = ViewBindings.findChildViewById(rootView, R.id.ivNoticeTeacher);

      // This lookup and the one for ivNoticeTeacher pass their ids directly instead of through id.
      // A missing optional view therefore leaves id unchanged and never reaches the exception.
      LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, R.id.linearLayout9);

      // From here on, each required view sets id before its lookup. For example, if reExplainIv
      // exists but tvAddErrorBook does not, id ends as R.id.tvAddErrorBook and the exception
      // reports that name.
      id = R.id.reExplainIv;
      TextView reExplainIv = ViewBindings.findChildViewById(rootView, id);
      if (reExplainIv == null) {
        break missingId;
      }

      id = R.id.tvAddErrorBook;
      TextView tvAddErrorBook = ViewBindings.findChildViewById(rootView, id);
      if (tvAddErrorBook == null) {
        break missingId;
      }

      id = R.id.tvGotoRecords;
      TextView tvGotoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvGotoRecords == null) {
        break missingId;
      }

      id = R.id.tvXiaosiContinue;
      View tvXiaosiContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvXiaosiContinue == null) {
        break missingId;
      }

      return new IncludeInputVirtualClassroomBinding((ConstraintLayout) rootView, ivNoticeTeacher,
          linearLayout9, reExplainIv, tvAddErrorBook, tvGotoRecords, tvXiaosiContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
