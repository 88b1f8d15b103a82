/*
 * Binds the views of the fragment_training_index_part layout to typed final fields. Callers
 * inflate it through an inflate overload, which finishes with bind, or call bind on a root they
 * already have. bind runs twelve required lookups in a fixed order and throws with the resource
 * name of the first one that is absent. This layout includes no nested binding, but two fields use
 * types outside the platform widgets: a custom number view, and a WebView from the
 * com.tencent.smtt.sdk package.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.smtt.sdk.WebView;
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.widget.ArtFontNumberView;
import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Constructed only by bind through the private constructor, so every field is non-null once an
 * instance exists.
 */
public final class FragmentTrainingIndexPartBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed root to ConstraintLayout, and throws
   * ClassCastException for any other type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clKnowledgemapPanel;

  @NonNull
  public final ConstraintLayout clSectionPanel;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivSectionProgressUnstart;

  @NonNull
  public final RecyclerView rvKnowledge;

  @NonNull
  public final TextView tvKnowledgeComplete;

  /**
   * Declared as the custom ArtFontNumberView, so the view at tv_progress must be of that class, or
   * a subclass, for bind's assignment to succeed.
   */
  @NonNull
  public final ArtFontNumberView tvProgress;

  @NonNull
  public final TextView tvSectionTitle;

  @NonNull
  public final TextView tvSectionTitleDesc;

  @NonNull
  public final TextView tvTrainingEnter;

  /**
   * This is com.tencent.smtt.sdk.WebView, not android.webkit.WebView, so the view at webview must
   * be of that class.
   */
  @NonNull
  public final WebView webview;

  /**
   * Only assigns fields. bind has already null-checked each argument.
   */
  private FragmentTrainingIndexPartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clKnowledgemapPanel,
      @NonNull ConstraintLayout clSectionPanel, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView ivSectionProgressUnstart, @NonNull RecyclerView rvKnowledge,
      @NonNull TextView tvKnowledgeComplete, @NonNull ArtFontNumberView tvProgress,
      @NonNull TextView tvSectionTitle, @NonNull TextView tvSectionTitleDesc,
      @NonNull TextView tvTrainingEnter, @NonNull WebView webview) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clKnowledgemapPanel = clKnowledgemapPanel;
    this.clSectionPanel = clSectionPanel;
    this.constraintLayout = constraintLayout;
    this.ivSectionProgressUnstart = ivSectionProgressUnstart;
    this.rvKnowledge = rvKnowledge;
    this.tvKnowledgeComplete = tvKnowledgeComplete;
    this.tvProgress = tvProgress;
    this.tvSectionTitle = tvSectionTitle;
    this.tvSectionTitleDesc = tvSectionTitleDesc;
    this.tvTrainingEnter = tvTrainingEnter;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingIndexPartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingIndexPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching even when parent is given, and the parent still
    // supplies LayoutParams. Adding the root manually keeps bind's argument the layout root. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_training_index_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingIndexPartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out to the throw, so lookup order decides which absent view gets
    // reported first.
    missingId: {
      // The first lookup is a plain view, because this layout has no included status page to bind
      // first.
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_knowledgemap_panel;
      ConstraintLayout clKnowledgemapPanel = ViewBindings.findChildViewById(rootView, id);
      if (clKnowledgemapPanel == null) {
        break missingId;
      }

      id = R.id.cl_section_panel;
      ConstraintLayout clSectionPanel = ViewBindings.findChildViewById(rootView, id);
      if (clSectionPanel == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.iv_section_progress_unstart;
      ImageView ivSectionProgressUnstart = ViewBindings.findChildViewById(rootView, id);
      if (ivSectionProgressUnstart == null) {
        break missingId;
      }

      id = R.id.rv_knowledge;
      RecyclerView rvKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (rvKnowledge == null) {
        break missingId;
      }

      id = R.id.tv_knowledge_complete;
      TextView tvKnowledgeComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledgeComplete == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      // findChildViewById infers its return type from this variable, so a view of another class at
      // tv_progress throws ClassCastException on this line rather than returning null.
      ArtFontNumberView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_section_title_desc;
      TextView tvSectionTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitleDesc == null) {
        break missingId;
      }

      id = R.id.tv_training_enter;
      TextView tvTrainingEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingEnter == null) {
        break missingId;
      }

      id = R.id.webview;
      // The last required lookup. The same cast rule applies, so a platform WebView here would
      // throw ClassCastException instead of breaking.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. For example, an absent rv_knowledge breaks
      // at its check with id still set to R.id.rv_knowledge.
      return new FragmentTrainingIndexPartBinding((ConstraintLayout) rootView, clContent,
          clKnowledgemapPanel, clSectionPanel, constraintLayout, ivSectionProgressUnstart,
          rvKnowledge, tvKnowledgeComplete, tvProgress, tvSectionTitle, tvSectionTitleDesc,
          tvTrainingEnter, webview);
    }
    // getResourceName gives the package:type/entry form of the failing id, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
