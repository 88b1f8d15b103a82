/*
 * Binds the views of the fragment_scene_story layout to typed final fields. The layout is inflated
 * by either inflate overload, then bind looks up its children. Sixteen children are required and
 * checked in order, and the first one missing ends the search with an exception. buAdd and
 * llXlistviewHeaderText are looked up without a check, so a binding can hold null for either of
 * them, and callers must test those two fields before use.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

public final class FragmentSceneStoryBinding implements ViewBinding {
  /**
   * Set once from the view given to bind, which must be a ConstraintLayout for the cast there to
   * succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nullable because bind does not require this view; it is null when the layout has no buAdd view
   * under the root.
   */
  @Nullable
  public final Button buAdd;

  @NonNull
  public final Button buNext;

  @NonNull
  public final ConstraintLayout clStory;

  @NonNull
  public final FrameLayout flStoryContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCollapse;

  @NonNull
  public final ImageView ivCurrentPage;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivInProduction;

  @NonNull
  public final ImageView ivNext;

  /**
   * Also optional in bind; its id constant is ll_xlistview_header_text, not a form built from the
   * field name.
   */
  @Nullable
  public final LinearLayout llXlistviewHeaderText;

  @NonNull
  public final ConstraintLayout mainSceneFullscreenLayout;

  @NonNull
  public final ConstraintLayout mainSceneLayout;

  @NonNull
  public final PAGView pagLoading;

  @NonNull
  public final PAGView pgLoading;

  @NonNull
  public final TextView testTv;

  @NonNull
  public final ConstraintLayout vLoadingBg;

  /**
   * A ViewPager2 found like the other views; bind sets no adapter on it, so pages appear only once
   * another caller supplies one.
   */
  @NonNull
  public final ViewPager2 vpStory;

  private FragmentSceneStoryBinding(@NonNull ConstraintLayout rootView, @Nullable Button buAdd,
      @NonNull Button buNext, @NonNull ConstraintLayout clStory,
      @NonNull FrameLayout flStoryContainer, @NonNull ImageView ivBack,
      @NonNull ImageView ivCollapse, @NonNull ImageView ivCurrentPage, @NonNull ImageView ivExpand,
      @NonNull ImageView ivInProduction, @NonNull ImageView ivNext,
      @Nullable LinearLayout llXlistviewHeaderText,
      @NonNull ConstraintLayout mainSceneFullscreenLayout,
      @NonNull ConstraintLayout mainSceneLayout, @NonNull PAGView pagLoading,
      @NonNull PAGView pgLoading, @NonNull TextView testTv,
      @NonNull ConstraintLayout vLoadingBg, @NonNull ViewPager2 vpStory) {
    this.rootView = rootView;
    this.buAdd = buAdd;
    this.buNext = buNext;
    this.clStory = clStory;
    this.flStoryContainer = flStoryContainer;
    this.ivBack = ivBack;
    this.ivCollapse = ivCollapse;
    this.ivCurrentPage = ivCurrentPage;
    this.ivExpand = ivExpand;
    this.ivInProduction = ivInProduction;
    this.ivNext = ivNext;
    this.llXlistviewHeaderText = llXlistviewHeaderText;
    this.mainSceneFullscreenLayout = mainSceneFullscreenLayout;
    this.mainSceneLayout = mainSceneLayout;
    this.pagLoading = pagLoading;
    this.pgLoading = pgLoading;
    this.testTv = testTv;
    this.vLoadingBg = vLoadingBg;
    this.vpStory = vpStory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSceneStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's own layout_ params are not turned into LayoutParams until a
    // caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceneStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that suit parent,
    // while the add stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_scene_story, parent, false);
    // With attachToParent true, the root becomes parent's last child before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Optional lookups do not touch id, so id always names the last required view checked. If buAdd
   * and ivBack are both missing, buAdd becomes null and the exception names ivBack.
   */
  @NonNull
  public static FragmentSceneStoryBinding bind(@NonNull View rootView) {
    // On a missing required view, breaks out with its id to report it.
    int id;
    missingId: {
      // Not assigned to id and not checked, so a missing buAdd never reaches the throw below.
      Button buAdd = ViewBindings.findChildViewById(rootView, R.id.buAdd);

      id = R.id.buNext;
      Button buNext = ViewBindings.findChildViewById(rootView, id);
      if (buNext == null) {
        break missingId;
      }

      id = R.id.clStory;
      ConstraintLayout clStory = ViewBindings.findChildViewById(rootView, id);
      if (clStory == null) {
        break missingId;
      }

      id = R.id.flStoryContainer;
      FrameLayout flStoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (flStoryContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCollapse;
      ImageView ivCollapse = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapse == null) {
        break missingId;
      }

      id = R.id.ivCurrentPage;
      ImageView ivCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentPage == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivInProduction;
      ImageView ivInProduction = ViewBindings.findChildViewById(rootView, id);
      if (ivInProduction == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      // Same as buAdd: a null result is kept and passed to the constructor as is.
      LinearLayout llXlistviewHeaderText = ViewBindings.findChildViewById(rootView,
          R.id.ll_xlistview_header_text);

      id = R.id.mainSceneFullscreenLayout;
      ConstraintLayout mainSceneFullscreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainSceneFullscreenLayout == null) {
        break missingId;
      }

      id = R.id.mainSceneLayout;
      ConstraintLayout mainSceneLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainSceneLayout == null) {
        break missingId;
      }

      id = R.id.pagLoading;
      PAGView pagLoading = ViewBindings.findChildViewById(rootView, id);
      if (pagLoading == null) {
        break missingId;
      }

      id = R.id.pgLoading;
      PAGView pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      id = R.id.testTv;
      TextView testTv = ViewBindings.findChildViewById(rootView, id);
      if (testTv == null) {
        break missingId;
      }

      id = R.id.vLoadingBg;
      ConstraintLayout vLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (vLoadingBg == null) {
        break missingId;
      }

      id = R.id.vpStory;
      ViewPager2 vpStory = ViewBindings.findChildViewById(rootView, id);
      if (vpStory == null) {
        break missingId;
      }

      // Reached once all sixteen required views were found; buAdd and llXlistviewHeaderText may
      // still be null here.
      return new FragmentSceneStoryBinding((ConstraintLayout) rootView, buAdd, buNext, clStory,
          flStoryContainer, ivBack, ivCollapse, ivCurrentPage, ivExpand, ivInProduction, ivNext,
          llXlistviewHeaderText, mainSceneFullscreenLayout, mainSceneLayout, pagLoading, pgLoading,
          testTv, vLoadingBg, vpStory);
    }
    // Builds the message from the id left by the failed required lookup, for example
    // "<package>:id/vpStory" when only the ViewPager2 is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
