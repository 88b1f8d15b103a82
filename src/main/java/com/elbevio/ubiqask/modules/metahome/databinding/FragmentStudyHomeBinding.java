/*
 * Binds the fragment_study_home layout: a ConstraintLayout root with twenty-three required views,
 * two of which are turned into their own bindings (LayoutRecommendXiaosiBinding and
 * LayoutHomeworkHintBinding) instead of being stored as views. Either inflate overload creates the
 * hierarchy and passes its root to bind. bind resolves each id in the same order as the fields and
 * stops at the first one that is absent. The constructor runs only after every lookup succeeds, so
 * a caller never receives a partly filled instance, and the final fields stay fixed for the
 * binding's life.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.ubiqask.modules.main.home.study.widget.SpecialFeatureHomeCard;
import com.elbevio.ubiqask.modules.main.home.study.widget.StudyHomeWorkView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.RoundedIndicatorGroup;

public final class FragmentStudyHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding produced by LayoutRecommendXiaosiBinding.bind from the view with id
   * chatView, not that view itself.
   */
  @NonNull
  public final LayoutRecommendXiaosiBinding chatView;

  @NonNull
  public final ConstraintLayout clEnd;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ConstraintLayout clToChat;

  @NonNull
  public final ConstraintLayout clTools;

  /**
   * Looked up by the id fl_main_dialog, whose spelling differs from the field name. When renaming,
   * search the layouts by the id constant.
   */
  @NonNull
  public final FrameLayout flMainDialog;

  @NonNull
  public final StudyHomeWorkView homeWork;

  /**
   * Like chatView, this is the result of LayoutHomeworkHintBinding.bind on the view with id
   * homeWorkHint.
   */
  @NonNull
  public final LayoutHomeworkHintBinding homeWorkHint;

  @NonNull
  public final RoundedIndicatorGroup indicator;

  @NonNull
  public final ImageView ivSchoolLogo;

  @NonNull
  public final ImageView ivToCheckHomeWork;

  @NonNull
  public final ImageView ivToPs;

  @NonNull
  public final ImageView ivToTraining;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final SpecialFeatureHomeCard recyclerSubject;

  /**
   * A ConstraintLayout Barrier is a helper view, yet bind finds it by id and requires it like any
   * other child.
   */
  @NonNull
  public final Barrier title;

  @NonNull
  public final ConstraintLayout toast;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvGradeClass;

  @NonNull
  public final TextView tvHomeWorkMessage;

  @NonNull
  public final TextView tvJoinSchool;

  @NonNull
  public final TextView tvSchoolName;

  /**
   * Backed by the id vp_banner, another snake_case id behind a camelCase field.
   */
  @NonNull
  public final ViewPager2 vpBanner;

  /**
   * Private, so instances come only from bind after every view is resolved. Many parameters share
   * a type, so the argument order in bind must match this list; a swap would still compile.
   */
  private FragmentStudyHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutRecommendXiaosiBinding chatView, @NonNull ConstraintLayout clEnd,
      @NonNull ConstraintLayout clTitle, @NonNull ConstraintLayout clToChat,
      @NonNull ConstraintLayout clTools, @NonNull FrameLayout flMainDialog,
      @NonNull StudyHomeWorkView homeWork, @NonNull LayoutHomeworkHintBinding homeWorkHint,
      @NonNull RoundedIndicatorGroup indicator, @NonNull ImageView ivSchoolLogo,
      @NonNull ImageView ivToCheckHomeWork, @NonNull ImageView ivToPs,
      @NonNull ImageView ivToTraining, @NonNull LinearLayout llTitle,
      @NonNull SpecialFeatureHomeCard recyclerSubject, @NonNull Barrier title,
      @NonNull ConstraintLayout toast, @NonNull TextView tvGrade, @NonNull TextView tvGradeClass,
      @NonNull TextView tvHomeWorkMessage, @NonNull TextView tvJoinSchool,
      @NonNull TextView tvSchoolName, @NonNull ViewPager2 vpBanner) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.clEnd = clEnd;
    this.clTitle = clTitle;
    this.clToChat = clToChat;
    this.clTools = clTools;
    this.flMainDialog = flMainDialog;
    this.homeWork = homeWork;
    this.homeWorkHint = homeWorkHint;
    this.indicator = indicator;
    this.ivSchoolLogo = ivSchoolLogo;
    this.ivToCheckHomeWork = ivToCheckHomeWork;
    this.ivToPs = ivToPs;
    this.ivToTraining = ivToTraining;
    this.llTitle = llTitle;
    this.recyclerSubject = recyclerSubject;
    this.title = title;
    this.toast = toast;
    this.tvGrade = tvGrade;
    this.tvGradeClass = tvGradeClass;
    this.tvHomeWorkMessage = tvHomeWorkMessage;
    this.tvJoinSchool = tvJoinSchool;
    this.tvSchoolName = tvSchoolName;
    this.vpBanner = vpBanner;
  }

  /**
   * Returns the ConstraintLayout that was passed to bind, the same instance on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to produce layout params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, not parent. Attaching
    // is done below instead.
    View root = inflater.inflate(R.layout.fragment_study_home, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudyHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.chatView;
      // Found as a plain View because only the binding built from it is stored.
      View chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }
      // Runs before clEnd is looked up. Any exception from this nested bind leaves the method at
      // once, skips the remaining ids and bypasses the missing-id message below.
      LayoutRecommendXiaosiBinding chatViewBinding = LayoutRecommendXiaosiBinding.bind(chatView);

      id = R.id.clEnd;
      ConstraintLayout clEnd = ViewBindings.findChildViewById(rootView, id);
      if (clEnd == null) {
        break missingId;
      }

      id = R.id.clTitle;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.clToChat;
      ConstraintLayout clToChat = ViewBindings.findChildViewById(rootView, id);
      if (clToChat == null) {
        break missingId;
      }

      id = R.id.clTools;
      ConstraintLayout clTools = ViewBindings.findChildViewById(rootView, id);
      if (clTools == null) {
        break missingId;
      }

      id = R.id.fl_main_dialog;
      FrameLayout flMainDialog = ViewBindings.findChildViewById(rootView, id);
      if (flMainDialog == null) {
        break missingId;
      }

      id = R.id.homeWork;
      StudyHomeWorkView homeWork = ViewBindings.findChildViewById(rootView, id);
      if (homeWork == null) {
        break missingId;
      }

      id = R.id.homeWorkHint;
      View homeWorkHint = ViewBindings.findChildViewById(rootView, id);
      if (homeWorkHint == null) {
        break missingId;
      }
      // Same pattern as chatView. A failure inside the nested bind stops the method before
      // indicator and later ids are checked.
      LayoutHomeworkHintBinding homeWorkHintBinding = LayoutHomeworkHintBinding.bind(homeWorkHint);

      id = R.id.indicator;
      RoundedIndicatorGroup indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ivSchoolLogo;
      ImageView ivSchoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolLogo == null) {
        break missingId;
      }

      id = R.id.ivToCheckHomeWork;
      ImageView ivToCheckHomeWork = ViewBindings.findChildViewById(rootView, id);
      if (ivToCheckHomeWork == null) {
        break missingId;
      }

      id = R.id.ivToPs;
      ImageView ivToPs = ViewBindings.findChildViewById(rootView, id);
      if (ivToPs == null) {
        break missingId;
      }

      id = R.id.ivToTraining;
      ImageView ivToTraining = ViewBindings.findChildViewById(rootView, id);
      if (ivToTraining == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.recyclerSubject;
      SpecialFeatureHomeCard recyclerSubject = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSubject == null) {
        break missingId;
      }

      // Found by the id title even though the view is a Barrier, not a text view.
      id = R.id.title;
      Barrier title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toast;
      ConstraintLayout toast = ViewBindings.findChildViewById(rootView, id);
      if (toast == null) {
        break missingId;
      }

      id = R.id.tvGrade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tvGradeClass;
      TextView tvGradeClass = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeClass == null) {
        break missingId;
      }

      id = R.id.tvHomeWorkMessage;
      TextView tvHomeWorkMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWorkMessage == null) {
        break missingId;
      }

      id = R.id.tvJoinSchool;
      TextView tvJoinSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinSchool == null) {
        break missingId;
      }

      id = R.id.tvSchoolName;
      TextView tvSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolName == null) {
        break missingId;
      }

      id = R.id.vp_banner;
      ViewPager2 vpBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpBanner == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeed. rootView is cast to ConstraintLayout
      // here, so a root of another type throws ClassCastException even when every child exists.
      return new FragmentStudyHomeBinding((ConstraintLayout) rootView, chatViewBinding, clEnd,
          clTitle, clToChat, clTools, flMainDialog, homeWork, homeWorkHintBinding, indicator,
          ivSchoolLogo, ivToCheckHomeWork, ivToPs, ivToTraining, llTitle, recyclerSubject, title,
          toast, tvGrade, tvGradeClass, tvHomeWorkMessage, tvJoinSchool, tvSchoolName, vpBanner);
    }
    // Example: if clTitle is absent, chatView, its nested binding and clEnd have already been
    // resolved, and id holds R.id.clTitle. The message is the fixed prefix followed by that id's
    // full resource name. Later views such as vpBanner are never checked, so a second missing view
    // only shows up once the first is fixed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
