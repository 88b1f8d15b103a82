/*
 * Callback contract through which chat list items report taps back to their page. The action
 * constants are passed as the action argument of the onItemChildClickListener overloads, which
 * carry the item, optionally its position and an untyped extra object. Further callbacks cover
 * long-press with its popup, loading more options from a last id, evaluation results, links,
 * option cards with their message id, and changes to the quick-message list.
 */
package com.elbevio.ubiqask.basechat.chat.view;

import android.view.View;
import android.widget.PopupWindow;

import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage;
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.AttachmentsDTO;
import com.elbevio.ubiqask.modules.dialog.EvaluateParams;

import java.util.List;

public interface IAskChatAdapterItemClickListener<T> {
    /**
     * Several values here equal those in IChatAdapterItemClickListener (action_click_link,
     * action_retry, action_translate, action_topic_scope), so code handling both listeners sees
     * the same strings.
     */
    String ACTION_CLICK_LINK = "action_click_link";

    String ACTION_KNOWLEDGE = "action_knowledge";

    String ACTION_VIDEO = "action_video";

    String ACTION_SELECT_BUTTON = "action_select_button";

    /**
     * The two TTS values lack the "action_" prefix most others use, so match them by constant
     * rather than by prefix.
     */
    String ACTION_TTS_START = "tts_start";

    String ACTION_TTS_STOP = "tts_stop";

    String ACTION_REEXPLAIN = "action_reexplain";

    String ACTION_PARENT_MODE = "action_parent_mode";
    String ACTION_TOPIC_SCOPE = "action_topic_scope";
    String ACTION_QUESTION_ERROR = "action_question_error";
    String ACTION_QUESTION_START = "action_question_start";
    String ACTION_REIDENTIFICATION = "action_reidentification";
    String ACTION_CONTINUE = "action_continue";
    String ACTION_TRANSLATE = "action_translate";
    String ACTION_QUESTION_STEP_START = "action_question_step_start";
    String ACTION_QUESTION_STEP_ONE = "action_question_step_one";
    String ACTION_1V1_TOPIC = "action_1v1_topic";
    String ACTION_1V1_TOPIC1 = "action_1v1_topic1";
    String ACTION_RETRY = "action_retry";
    String ACTION_1V1_TOPIC2 = "action_1v1_topic2";
    String ACTION_HAVE_HELP = "action_have_help";
    String ACTION_HAVENOT_HELP = "action_havenot_help";
    String ACTION_VIDEO_EXPLAIN = "action_video_explain";
    String ACTION_RE_TRAINING = "action_re_training";
    /**
     * The value's word order (start_question_training) differs from the constant name, so always
     * compare against the constant.
     */
    String ACTION_QUESTION_TRAINING_START = "action_start_question_training";
    String ACTION_DATA_CHANGED = "action_data_changed";
    String ACTION_QUESTION_MULTIPLE_SOLUTIONS = "action_question_multiple_solutions";

    /**
     * These two values and the feedback ones have no "action_" prefix.
     */
    String QUESTION_SELECT = "question_select";
    String QUESTION_RECOMMEND = "question_recommend";

    String FEEDBACK_QUESTION = "feedback_question";
    String ACTION_SWITCH_SOLUTION = "action_switch_solution";

    String FEEDBACK_ILLEGAL_MESSAGE = "feedback_illegal_message";
    String ACTION_SWITCH_TEACHER = "action_switch_teacher";
    String ACTION_SHARE = "action_share";
    String ACTION_PART_RETRY = "action_part_retry";
    /**
     * The value is action_scroll_to_header, not action_to_header.
     */
    String ACTION_TO_HEADER = "action_scroll_to_header";
    String ACTION_STREAM_END = "action_stream_end";
    String ACTION_KNOWLEDGE_REF = "action_knowledge_ref";
    String ACTION_SAVE_LEARNING_NOTES = "action_save_learning_notes";

    String ACTION_SCROLL_TO_BOTTOM = "scroll_to_bottom";

    void onItemChildClickListener(String action, T t);

    void onItemChildClickListener(String action, T t, int position);

    /**
     * obj is untyped, so the receiver must cast it according to the action it was sent with.
     */
    void onItemChildClickListener(String action, T t, int position, Object obj);

    void onItemChildTranslateClickListener(String action, T t, View contentView);

    void onItemLongClickListener(View view, PopupWindow popupWindow, int position, T t);

    void onOptionMoreClickListener(String action, String lastId);

    void onEvaluateOptionClick(EvaluateParams evaluateParams);

    void onLinkClick(String url);

    void onShowStudyPromptPop();
    /**
     * 选项卡片点击
     * @param attachment
     */
    void onOptionChildClickListener(AttachmentsDTO attachment, String msgId);

    void onQuickMessageChanged(List<InputPromptMessage> msgList);
}
