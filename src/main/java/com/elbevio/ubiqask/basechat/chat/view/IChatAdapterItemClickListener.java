/*
 * Callback contract through which chat list items report taps to their host, with the action
 * constants as the first argument of onItemChildClickListener. It mirrors
 * IAskChatAdapterItemClickListener but has fewer actions and no four-argument overload. It also
 * adds its own article rewrite, article retry and plain feedback actions.
 */
package com.elbevio.ubiqask.basechat.chat.view;

import android.view.View;
import android.widget.PopupWindow;

import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage;
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.AttachmentsDTO;
import com.elbevio.ubiqask.modules.dialog.EvaluateParams;

import java.util.List;

public interface IChatAdapterItemClickListener<T> {
    String ACTION_CLICK_LINK = "action_click_link";

    String ACTION_RETRY = "action_retry";

    String ACTION_SELECT_BUTTON = "action_select_button";

    String ACTION_TRANSLATE = "action_translate";

    String ACTION_TOPIC_SCOPE = "action_topic_scope";

    /**
     * Interface fields are implicitly public static final, so these two behave exactly like the
     * constants above.
     */
    public static final String ARTICLE_RE_WRITE = "article_re_write";

    public static final String ARTICLE_TRY_AGAIN = "article_try_again";

    String FEEDBACK = "feedback";

    String FEEDBACK_QUESTION = "feedback_question";

    void onItemChildClickListener(String action, T t);

    void onItemChildClickListener(String action, T t, int position);

    //外部自定义了别的布局，需要把点击事件从ChatAdapter 传递过来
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
