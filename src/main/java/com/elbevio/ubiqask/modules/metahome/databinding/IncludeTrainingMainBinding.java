/*
 * Binds the views of the include_training_main layout to typed, final fields so callers can reach
 * them without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which pass the new tree to bind, or pass an already inflated tree straight to bind.
 * bind resolves every required id under the root in a fixed order. It either returns a fully
 * populated binding or throws on the first id it cannot find, so a returned instance never holds a
 * null view. The root ConstraintLayout is shared by getRoot and the clRoot field.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingAddErrorSuccessTipsView;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingAnswerView;
import com.elbevio.ubiqask.modules.exerciseprecision.widget.GestureFrameLayout;
import com.elbevio.ubiqask.modules.exerciseprecision.widget.JudgeAnswerView;
import com.elbevio.ubiqask.modules.exerciseprecision.widget.SimpleQuestionStepView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

import org.libpag.PAGView;

/**
 * Instances hold references into one inflated view tree rather than copies, so changes made
 * through a field act on the live views, and the binding is only useful while that tree is.
 */
public final class IncludeTrainingMainBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object as clRoot, because bind casts the
   * one root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references in the
   * layout, so those views are shown or hidden together through this one field.
   */
  @NonNull
  public final Group answerInput;

  @NonNull
  public final Group answerKeyInput;

  @NonNull
  public final LinearLayout clBottom;

  @NonNull
  public final ConstraintLayout clBottomGroup1;

  @NonNull
  public final ConstraintLayout clBottomGroup2;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clEnter;

  @NonNull
  public final RelativeLayout clFillInAnswer;

  @NonNull
  public final View clFillInAnswerBg;

  @NonNull
  public final ConstraintLayout clKnowledgeTag;

  @NonNull
  public final ConstraintLayout clQuesitonContent;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and getRoot return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clScrollContent;

  @NonNull
  public final ConstraintLayout clToCamera;

  @NonNull
  public final LinearLayout flSteps;

  @NonNull
  public final ImageView ivAnswer;

  @NonNull
  public final ImageView ivCloseAnswer;

  @NonNull
  public final ImageView ivCorrect;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivSkip;

  @NonNull
  public final ImageView ivTrainingPre;

  @NonNull
  public final ImageView ivUnAnswer;

  @NonNull
  public final ImageView ivXiaosi;

  @NonNull
  public final JudgeAnswerView judgeAnswerView;

  @NonNull
  public final LinearLayout llOption;

  @NonNull
  public final GestureFrameLayout nsvContent;

  @NonNull
  public final PAGView pag;

  @NonNull
  public final RecyclerView rcKnowledgeTag;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final SimpleQuestionStepView stepView;

  @NonNull
  public final TrainingAnswerView tavAnswer;

  /**
   * Two fields of the same view type, told apart only by their ids; bind requires both, so a
   * layout lacking either one fails to bind.
   */
  @NonNull
  public final TrainingAddErrorSuccessTipsView trainingAddErrorTipsViewAnswer;

  @NonNull
  public final TrainingAddErrorSuccessTipsView trainingAddErrorTipsViewClBottom;

  @NonNull
  public final TextView tvAnswerInput;

  @NonNull
  public final TextView tvAnswerKeyInput;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvFillInAnswerTitle;

  @NonNull
  public final TextView tvKnowledgeTitle;

  @NonNull
  public final TextView tvQuestionFrom;

  @NonNull
  public final TextView tvQuestionType;

  @NonNull
  public final TextView tvToCamera;

  @NonNull
  public final TextView tvTrainingEnter1;

  @NonNull
  public final TextView tvTrainingNext;

  @NonNull
  public final TextView tvTrainingPre;

  @NonNull
  public final TextView tvTrainingSubmit;

  @NonNull
  public final View vLine;

  @NonNull
  public final XesRichTextView xrsTvInputAnswerKey;

  /**
   * Private, so bind is the only way to create a binding; it stores the arguments without checking
   * them and relies on bind to have rejected any null first.
   */
  private IncludeTrainingMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group answerInput, @NonNull Group answerKeyInput, @NonNull LinearLayout clBottom,
      @NonNull ConstraintLayout clBottomGroup1, @NonNull ConstraintLayout clBottomGroup2,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clEnter,
      @NonNull RelativeLayout clFillInAnswer, @NonNull View clFillInAnswerBg,
      @NonNull ConstraintLayout clKnowledgeTag, @NonNull ConstraintLayout clQuesitonContent,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clScrollContent,
      @NonNull ConstraintLayout clToCamera, @NonNull LinearLayout flSteps, @NonNull ImageView ivAnswer,
      @NonNull ImageView ivCloseAnswer, @NonNull ImageView ivCorrect, @NonNull ImageView ivError,
      @NonNull ImageView ivSkip, @NonNull ImageView ivTrainingPre, @NonNull ImageView ivUnAnswer,
      @NonNull ImageView ivXiaosi, @NonNull JudgeAnswerView judgeAnswerView,
      @NonNull LinearLayout llOption, @NonNull GestureFrameLayout nsvContent, @NonNull PAGView pag,
      @NonNull RecyclerView rcKnowledgeTag, @NonNull RecyclerView rvContent,
      @NonNull SimpleQuestionStepView stepView, @NonNull TrainingAnswerView tavAnswer,
      @NonNull TrainingAddErrorSuccessTipsView trainingAddErrorTipsViewAnswer,
      @NonNull TrainingAddErrorSuccessTipsView trainingAddErrorTipsViewClBottom,
      @NonNull TextView tvAnswerInput, @NonNull TextView tvAnswerKeyInput,
      @NonNull XesRichTextView tvContent, @NonNull TextView tvFillInAnswerTitle,
      @NonNull TextView tvKnowledgeTitle, @NonNull TextView tvQuestionFrom,
      @NonNull TextView tvQuestionType, @NonNull TextView tvToCamera,
      @NonNull TextView tvTrainingEnter1, @NonNull TextView tvTrainingNext,
      @NonNull TextView tvTrainingPre, @NonNull TextView tvTrainingSubmit, @NonNull View vLine,
      @NonNull XesRichTextView xrsTvInputAnswerKey) {
    // Each field is assigned exactly once here, since all are final.
    this.rootView = rootView;
    this.answerInput = answerInput;
    this.answerKeyInput = answerKeyInput;
    this.clBottom = clBottom;
    this.clBottomGroup1 = clBottomGroup1;
    this.clBottomGroup2 = clBottomGroup2;
    this.clContent = clContent;
    this.clEnter = clEnter;
    this.clFillInAnswer = clFillInAnswer;
    this.clFillInAnswerBg = clFillInAnswerBg;
    this.clKnowledgeTag = clKnowledgeTag;
    this.clQuesitonContent = clQuesitonContent;
    this.clRoot = clRoot;
    this.clScrollContent = clScrollContent;
    this.clToCamera = clToCamera;
    this.flSteps = flSteps;
    this.ivAnswer = ivAnswer;
    this.ivCloseAnswer = ivCloseAnswer;
    this.ivCorrect = ivCorrect;
    this.ivError = ivError;
    this.ivSkip = ivSkip;
    this.ivTrainingPre = ivTrainingPre;
    this.ivUnAnswer = ivUnAnswer;
    this.ivXiaosi = ivXiaosi;
    this.judgeAnswerView = judgeAnswerView;
    this.llOption = llOption;
    this.nsvContent = nsvContent;
    this.pag = pag;
    this.rcKnowledgeTag = rcKnowledgeTag;
    this.rvContent = rvContent;
    this.stepView = stepView;
    this.tavAnswer = tavAnswer;
    this.trainingAddErrorTipsViewAnswer = trainingAddErrorTipsViewAnswer;
    this.trainingAddErrorTipsViewClBottom = trainingAddErrorTipsViewClBottom;
    this.tvAnswerInput = tvAnswerInput;
    this.tvAnswerKeyInput = tvAnswerKeyInput;
    this.tvContent = tvContent;
    this.tvFillInAnswerTitle = tvFillInAnswerTitle;
    this.tvKnowledgeTitle = tvKnowledgeTitle;
    this.tvQuestionFrom = tvQuestionFrom;
    this.tvQuestionType = tvQuestionType;
    this.tvToCamera = tvToCamera;
    this.tvTrainingEnter1 = tvTrainingEnter1;
    this.tvTrainingNext = tvTrainingNext;
    this.tvTrainingPre = tvTrainingPre;
    this.tvTrainingSubmit = tvTrainingSubmit;
    this.vLine = vLine;
    this.xrsTvInputAnswerKey = xrsTvInputAnswerKey;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout rather than View so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static IncludeTrainingMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing attachToParent as false keeps the null parent from ever reaching addView.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step, optionally attaching the new root to parent.
   */
  @NonNull
  public static IncludeTrainingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent only supplies layout params for the new root, and
    // attaching is done below so that inflate returns the layout's own root instead of parent.
    View root = inflater.inflate(R.layout.include_training_main, parent, false);
    // Requires a non-null parent when attachToParent is true; with a null parent this call throws
    // NullPointerException before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached, so if it throws, the new root stays inside
    // parent.
    return bind(root);
  }

  /**
   * Looks up each required view under rootView and throws if any is absent. rootView must be this
   * layout's ConstraintLayout root; any other root type fails the cast further down with
   * ClassCastException.
   */
  @NonNull
  public static IncludeTrainingMainBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block, skipping the constructor call and falling
    // through to the throw at the end with id still set.
    missingId: {
      // id is assigned before each lookup so that, on a break, it names the view that was just
      // missed; moving an assignment after its lookup would report the wrong id.
      id = R.id.answerInput;
      // The lookup returns whatever type the variable declares; if a view with this id exists but
      // is of another class, the assignment throws ClassCastException instead of yielding null.
      Group answerInput = ViewBindings.findChildViewById(rootView, id);
      if (answerInput == null) {
        break missingId;
      }

      id = R.id.answerKeyInput;
      Group answerKeyInput = ViewBindings.findChildViewById(rootView, id);
      if (answerKeyInput == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      LinearLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_bottom_group1;
      ConstraintLayout clBottomGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (clBottomGroup1 == null) {
        break missingId;
      }

      id = R.id.cl_bottom_group2;
      ConstraintLayout clBottomGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (clBottomGroup2 == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.clEnter;
      ConstraintLayout clEnter = ViewBindings.findChildViewById(rootView, id);
      if (clEnter == null) {
        break missingId;
      }

      id = R.id.clFillInAnswer;
      RelativeLayout clFillInAnswer = ViewBindings.findChildViewById(rootView, id);
      if (clFillInAnswer == null) {
        break missingId;
      }

      id = R.id.clFillInAnswerBg;
      View clFillInAnswerBg = ViewBindings.findChildViewById(rootView, id);
      if (clFillInAnswerBg == null) {
        break missingId;
      }

      id = R.id.cl_knowledge_tag;
      ConstraintLayout clKnowledgeTag = ViewBindings.findChildViewById(rootView, id);
      if (clKnowledgeTag == null) {
        break missingId;
      }

      id = R.id.cl_quesiton_content;
      ConstraintLayout clQuesitonContent = ViewBindings.findChildViewById(rootView, id);
      if (clQuesitonContent == null) {
        break missingId;
      }

      // The root is not searched for by id but cast directly, so a root of another type throws
      // ClassCastException here, and only once every earlier lookup has succeeded.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // Lookups resume in the same fixed order; only the first missing id is ever reported, so
      // fixing it may reveal another missing id on the next run.
      id = R.id.cl_scroll_content;
      ConstraintLayout clScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (clScrollContent == null) {
        break missingId;
      }

      id = R.id.clToCamera;
      ConstraintLayout clToCamera = ViewBindings.findChildViewById(rootView, id);
      if (clToCamera == null) {
        break missingId;
      }

      id = R.id.fl_steps;
      LinearLayout flSteps = ViewBindings.findChildViewById(rootView, id);
      if (flSteps == null) {
        break missingId;
      }

      id = R.id.ivAnswer;
      ImageView ivAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswer == null) {
        break missingId;
      }

      id = R.id.ivCloseAnswer;
      ImageView ivCloseAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseAnswer == null) {
        break missingId;
      }

      id = R.id.ivCorrect;
      ImageView ivCorrect = ViewBindings.findChildViewById(rootView, id);
      if (ivCorrect == null) {
        break missingId;
      }

      id = R.id.ivError;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.iv_skip;
      ImageView ivSkip = ViewBindings.findChildViewById(rootView, id);
      if (ivSkip == null) {
        break missingId;
      }

      id = R.id.iv_training_pre;
      ImageView ivTrainingPre = ViewBindings.findChildViewById(rootView, id);
      if (ivTrainingPre == null) {
        break missingId;
      }

      id = R.id.ivUnAnswer;
      ImageView ivUnAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ivUnAnswer == null) {
        break missingId;
      }

      id = R.id.iv_xiaosi;
      ImageView ivXiaosi = ViewBindings.findChildViewById(rootView, id);
      if (ivXiaosi == null) {
        break missingId;
      }

      id = R.id.judge_answer_view;
      JudgeAnswerView judgeAnswerView = ViewBindings.findChildViewById(rootView, id);
      if (judgeAnswerView == null) {
        break missingId;
      }

      id = R.id.ll_option;
      LinearLayout llOption = ViewBindings.findChildViewById(rootView, id);
      if (llOption == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      GestureFrameLayout nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.pag;
      PAGView pag = ViewBindings.findChildViewById(rootView, id);
      if (pag == null) {
        break missingId;
      }

      id = R.id.rcKnowledgeTag;
      RecyclerView rcKnowledgeTag = ViewBindings.findChildViewById(rootView, id);
      if (rcKnowledgeTag == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.step_view;
      SimpleQuestionStepView stepView = ViewBindings.findChildViewById(rootView, id);
      if (stepView == null) {
        break missingId;
      }

      id = R.id.tav_answer;
      TrainingAnswerView tavAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tavAnswer == null) {
        break missingId;
      }

      id = R.id.trainingAddErrorTipsViewAnswer;
      TrainingAddErrorSuccessTipsView trainingAddErrorTipsViewAnswer = ViewBindings.findChildViewById(rootView, id);
      if (trainingAddErrorTipsViewAnswer == null) {
        break missingId;
      }

      id = R.id.trainingAddErrorTipsViewClBottom;
      TrainingAddErrorSuccessTipsView trainingAddErrorTipsViewClBottom = ViewBindings.findChildViewById(rootView, id);
      if (trainingAddErrorTipsViewClBottom == null) {
        break missingId;
      }

      id = R.id.tvAnswerInput;
      TextView tvAnswerInput = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerInput == null) {
        break missingId;
      }

      id = R.id.tvAnswerKeyInput;
      TextView tvAnswerKeyInput = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerKeyInput == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // Declared as XesRichTextView, so the matching layout view must be that class or a subclass,
      // or the assignment throws.
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvFillInAnswerTitle;
      TextView tvFillInAnswerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFillInAnswerTitle == null) {
        break missingId;
      }

      id = R.id.tv_knowledge_title;
      TextView tvKnowledgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledgeTitle == null) {
        break missingId;
      }

      id = R.id.tvQuestionFrom;
      TextView tvQuestionFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionFrom == null) {
        break missingId;
      }

      id = R.id.tvQuestionType;
      TextView tvQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionType == null) {
        break missingId;
      }

      id = R.id.tvToCamera;
      TextView tvToCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvToCamera == null) {
        break missingId;
      }

      id = R.id.tv_training_enter1;
      TextView tvTrainingEnter1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingEnter1 == null) {
        break missingId;
      }

      id = R.id.tv_training_next;
      TextView tvTrainingNext = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingNext == null) {
        break missingId;
      }

      id = R.id.tv_training_pre;
      TextView tvTrainingPre = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingPre == null) {
        break missingId;
      }

      id = R.id.tv_training_submit;
      TextView tvTrainingSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingSubmit == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.xrsTvInputAnswerKey;
      XesRichTextView xrsTvInputAnswerKey = ViewBindings.findChildViewById(rootView, id);
      if (xrsTvInputAnswerKey == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so every argument is non-null; rootView is cast
      // again for the private root field, giving the same object as clRoot.
      return new IncludeTrainingMainBinding((ConstraintLayout) rootView, answerInput, answerKeyInput,
          clBottom, clBottomGroup1, clBottomGroup2, clContent, clEnter, clFillInAnswer,
          clFillInAnswerBg, clKnowledgeTag, clQuesitonContent, clRoot, clScrollContent, clToCamera,
          flSteps, ivAnswer, ivCloseAnswer, ivCorrect, ivError, ivSkip, ivTrainingPre, ivUnAnswer,
          ivXiaosi, judgeAnswerView, llOption, nsvContent, pag, rcKnowledgeTag, rvContent,
          stepView, tavAnswer, trainingAddErrorTipsViewAnswer, trainingAddErrorTipsViewClBottom,
          tvAnswerInput, tvAnswerKeyInput, tvContent, tvFillInAnswerTitle, tvKnowledgeTitle,
          tvQuestionFrom, tvQuestionType, tvToCamera, tvTrainingEnter1, tvTrainingNext,
          tvTrainingPre, tvTrainingSubmit, vLine, xrsTvInputAnswerKey);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null makes the failure surface at bind time rather than
    // at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
