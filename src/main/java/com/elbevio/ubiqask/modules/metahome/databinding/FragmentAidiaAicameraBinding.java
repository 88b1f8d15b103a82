/*
 * Holds typed references to the views of the fragment_aidia_aicamera layout, so callers can reach
 * them without repeating lookups. Either inflate overload loads the layout and hands the new root
 * to bind. bind finds each of the twenty-seven required child views by id, in a fixed order, and
 * passes them with the root, cast to ConstraintLayout, to the private constructor. A binding
 * therefore exists only after every view has been found; the first id that cannot be found ends
 * binding with a NullPointerException naming that resource. All fields are final and set once, so
 * a binding stays tied to the one view tree it was built from.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.aidia.scene.camera.PageFrameView;
import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

public final class FragmentAidiaAicameraBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, and reachable only through getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnTake;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final CheckBox checkboxRect;

  @NonNull
  public final ConstraintLayout clCenterContent;

  @NonNull
  public final ConstraintLayout clList;

  @NonNull
  public final FrameLayout flAnim;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBlurBackground;

  @NonNull
  public final ImageView ivCloseEdit;

  @NonNull
  public final ImageView ivGotoAnaysis;

  @NonNull
  public final ImageView ivImageContent;

  @NonNull
  public final LinearLayout layoutTest;

  @NonNull
  public final LinearLayout linearLayout13;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final LinearLayout llReplace;

  @NonNull
  public final LinearLayout llRetake;

  @NonNull
  public final PAGView pagProgressView;

  @NonNull
  public final PageFrameView pageFrameView;

  @NonNull
  public final ConstraintLayout popupLayout;

  /**
   * Declared as plain View, so callers get no narrower type for it and bind needs only the id to
   * exist, whatever the view's class.
   */
  @NonNull
  public final View rvBottomFadeView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvNextText;

  @NonNull
  public final TextView tvReplace;

  @NonNull
  public final ImageView viewPreview;

  @NonNull
  public final ImageView viewPreview2;

  /**
   * Private so that instances come only from bind, after it has checked each argument for null; it
   * only stores the references and does no lookups of its own.
   */
  private FragmentAidiaAicameraBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnTake,
      @NonNull CheckBox checkbox, @NonNull CheckBox checkboxRect,
      @NonNull ConstraintLayout clCenterContent, @NonNull ConstraintLayout clList,
      @NonNull FrameLayout flAnim, @NonNull ImageView ivBack, @NonNull ImageView ivBlurBackground,
      @NonNull ImageView ivCloseEdit, @NonNull ImageView ivGotoAnaysis,
      @NonNull ImageView ivImageContent, @NonNull LinearLayout layoutTest,
      @NonNull LinearLayout linearLayout13, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llNext, @NonNull LinearLayout llReplace, @NonNull LinearLayout llRetake,
      @NonNull PAGView pagProgressView, @NonNull PageFrameView pageFrameView,
      @NonNull ConstraintLayout popupLayout, @NonNull View rvBottomFadeView,
      @NonNull RecyclerView rvList, @NonNull SurfaceView surfaceView, @NonNull TextView tvNextText,
      @NonNull TextView tvReplace, @NonNull ImageView viewPreview, @NonNull ImageView viewPreview2) {
    this.rootView = rootView;
    this.btnTake = btnTake;
    this.checkbox = checkbox;
    this.checkboxRect = checkboxRect;
    this.clCenterContent = clCenterContent;
    this.clList = clList;
    this.flAnim = flAnim;
    this.ivBack = ivBack;
    this.ivBlurBackground = ivBlurBackground;
    this.ivCloseEdit = ivCloseEdit;
    this.ivGotoAnaysis = ivGotoAnaysis;
    this.ivImageContent = ivImageContent;
    this.layoutTest = layoutTest;
    this.linearLayout13 = linearLayout13;
    this.llDelete = llDelete;
    this.llNext = llNext;
    this.llReplace = llReplace;
    this.llRetake = llRetake;
    this.pagProgressView = pagProgressView;
    this.pageFrameView = pageFrameView;
    this.popupLayout = popupLayout;
    this.rvBottomFadeView = rvBottomFadeView;
    this.rvList = rvList;
    this.surfaceView = surfaceView;
    this.tvNextText = tvNextText;
    this.tvReplace = tvReplace;
    this.viewPreview = viewPreview;
    this.viewPreview2 = viewPreview2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container; callers add getRoot() to a container themselves if they need it there.
   */
  @NonNull
  public static FragmentAidiaAicameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static FragmentAidiaAicameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the new root rather than the parent; a given parent is
    // still used to build the root's layout params. Attaching is done by hand below, so bind
    // always receives the inflated layout.
    View root = inflater.inflate(R.layout.fragment_aidia_aicamera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree of this layout, not only one from inflate; rootView must be
   * a ConstraintLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentAidiaAicameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup writes its id into id before testing, so after a break id holds the failing one.
    // For example, if ivBack and rvList are both absent, ivBack is checked seventh and is the one
    // reported.
    missingId: {
      id = R.id.btnTake;
      // A view found under this id but of another class fails at this assignment with
      // ClassCastException rather than the missing-view error; the same holds for each typed
      // lookup below.
      Button btnTake = ViewBindings.findChildViewById(rootView, id);
      if (btnTake == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkboxRect;
      CheckBox checkboxRect = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRect == null) {
        break missingId;
      }

      id = R.id.clCenterContent;
      ConstraintLayout clCenterContent = ViewBindings.findChildViewById(rootView, id);
      if (clCenterContent == null) {
        break missingId;
      }

      id = R.id.clList;
      ConstraintLayout clList = ViewBindings.findChildViewById(rootView, id);
      if (clList == null) {
        break missingId;
      }

      id = R.id.flAnim;
      FrameLayout flAnim = ViewBindings.findChildViewById(rootView, id);
      if (flAnim == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBlurBackground;
      ImageView ivBlurBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurBackground == null) {
        break missingId;
      }

      id = R.id.ivCloseEdit;
      ImageView ivCloseEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseEdit == null) {
        break missingId;
      }

      id = R.id.ivGotoAnaysis;
      ImageView ivGotoAnaysis = ViewBindings.findChildViewById(rootView, id);
      if (ivGotoAnaysis == null) {
        break missingId;
      }

      id = R.id.ivImageContent;
      ImageView ivImageContent = ViewBindings.findChildViewById(rootView, id);
      if (ivImageContent == null) {
        break missingId;
      }

      id = R.id.layout_test;
      LinearLayout layoutTest = ViewBindings.findChildViewById(rootView, id);
      if (layoutTest == null) {
        break missingId;
      }

      id = R.id.linearLayout13;
      LinearLayout linearLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout13 == null) {
        break missingId;
      }

      id = R.id.llDelete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.llNext;
      LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.llReplace;
      LinearLayout llReplace = ViewBindings.findChildViewById(rootView, id);
      if (llReplace == null) {
        break missingId;
      }

      id = R.id.llRetake;
      LinearLayout llRetake = ViewBindings.findChildViewById(rootView, id);
      if (llRetake == null) {
        break missingId;
      }

      id = R.id.pagProgressView;
      PAGView pagProgressView = ViewBindings.findChildViewById(rootView, id);
      if (pagProgressView == null) {
        break missingId;
      }

      id = R.id.pageFrameView;
      PageFrameView pageFrameView = ViewBindings.findChildViewById(rootView, id);
      if (pageFrameView == null) {
        break missingId;
      }

      id = R.id.popupLayout;
      ConstraintLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.rvBottomFadeView;
      // Typed as View, so this lookup can only fail by the id being absent, never by a class
      // mismatch.
      View rvBottomFadeView = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomFadeView == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tvNextText;
      TextView tvNextText = ViewBindings.findChildViewById(rootView, id);
      if (tvNextText == null) {
        break missingId;
      }

      id = R.id.tvReplace;
      TextView tvReplace = ViewBindings.findChildViewById(rootView, id);
      if (tvReplace == null) {
        break missingId;
      }

      id = R.id.view_preview;
      ImageView viewPreview = ViewBindings.findChildViewById(rootView, id);
      if (viewPreview == null) {
        break missingId;
      }

      id = R.id.view_preview2;
      ImageView viewPreview2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPreview2 == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups returned non-null, so every @NonNull field
      // really holds a view.
      return new FragmentAidiaAicameraBinding((ConstraintLayout) rootView, btnTake, checkbox,
          checkboxRect, clCenterContent, clList, flAnim, ivBack, ivBlurBackground, ivCloseEdit,
          ivGotoAnaysis, ivImageContent, layoutTest, linearLayout13, llDelete, llNext, llReplace,
          llRetake, pagProgressView, pageFrameView, popupLayout, rvBottomFadeView, rvList,
          surfaceView, tvNextText, tvReplace, viewPreview, viewPreview2);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message;
    // this point is reached only after a break, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
