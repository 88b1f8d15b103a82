/*
 * Colors an @-mention in chat text and carries the mention's text and the mentioned member, so the
 * span can later be checked against the current text and turned into an ATMemberBean. The
 * no-argument constructor takes the theme main color from the application context. Set text before
 * calling isModify or isDelete, and topicMember before getATMemberBean, because each of those
 * reads its field.
 */
package com.elbevio.ubiqask.basechat.chat.span;

import android.text.style.ForegroundColorSpan;

import com.elbevio.ubiqask.basechat.chat.domain.TopicMember;
import com.elbevio.ubiqask.basechat.chat.domain.member.ATMemberBean;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.base.BaseApplication;

public class CustomATMemberSpan extends ForegroundColorSpan {

    public static final String TAG = "CustomATMemberSpan";

    public CustomATMemberSpan() {
        this(BaseApplication.getContext().getResources().getColor(R.color.COLOR_THEME_MAIN, null));
    }

    public CustomATMemberSpan(int color) {
        super(color);
    }

    private String text;//@文案
    private TopicMember topicMember;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public TopicMember getTopicMember() {
        return topicMember;
    }

    public void setTopicMember(TopicMember topicMember) {
        this.topicMember = topicMember;
    }

    /**
     * 是否被修改过
     *
     * @param text
     * @return
     */
    public boolean isModify(String text) {
        // True when the stored text no longer contains the given text; for example, stored "@Ann "
        // checked with "@Ann" gives false.
        return !this.text.contains(text);
    }

    /**
     * 是否已经删除
     *
     * @param text
     * @return
     */
    public boolean isDelete(String text) {
        // True only when the given text is a strict part of the stored text; an exact match
        // returns false.
        return this.text.contains(text) && !this.text.equals(text);
    }

    public ATMemberBean getATMemberBean() {
        ATMemberBean atMemberBean = new ATMemberBean();
        atMemberBean.setMemberId(topicMember.memberId);
        atMemberBean.setMemberName(topicMember.memberName);
        atMemberBean.setMemberRole(topicMember.memberRole);
        // The type is always "member" for this span.
        atMemberBean.setAtType("member");
        return atMemberBean;
    }
}
