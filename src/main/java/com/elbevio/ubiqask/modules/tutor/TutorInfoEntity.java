/*
 * Holds the combined tutor payload that TutorDataUtils.saveTutorInfo parses: the tutor, a skin
 * card, a topic list and two guide flags. The three JSON-string getters each re-serialize one
 * sub-object, so it can be stored under its own key. @SerializedName maps the snake_case keys to
 * camelCase fields; the tutor field has no annotation, so its key is "tutor".
 */
package com.elbevio.ubiqask.modules.tutor;

import com.google.gson.annotations.SerializedName;
import com.evrirex.common.util.GsonUtils;

import java.util.List;

public class TutorInfoEntity {
    /**
     * 角色信息实体
     *
     */
    private TutorBean tutor;
    /**
     * 换装信息实体
     *
     */
    @SerializedName("tutor_skin_card")
    private TutorSkinCardBean tutorSkinCard;
    /**
     * 首次聊天是否显示引导
     */
    @SerializedName("show_first_chat_guide")
    private boolean showFirstChatGuide;
    /**
     * 首次进入设置页是否显示引导
     */
    @SerializedName("show_user_setting_guide")
    private boolean showUserSettingGuide;
    /**
     * 话题列表
     */
    @SerializedName("tutor_topics")
    private List<TutorTopicsBean> tutorTopics;

    public TutorBean getTutor() {
        return tutor;
    }

    public void setTutor(TutorBean tutor) {
        this.tutor = tutor;
    }

    public TutorSkinCardBean getTutorSkinCard() {
        return tutorSkinCard;
    }

    public void setTutorSkinCard(TutorSkinCardBean tutorSkinCard) {
        this.tutorSkinCard = tutorSkinCard;
    }

    public boolean isShowFirstChatGuide() {
        return showFirstChatGuide;
    }

    public void setShowFirstChatGuide(boolean showFirstChatGuide) {
        this.showFirstChatGuide = showFirstChatGuide;
    }

    public boolean isShowUserSettingGuide() {
        return showUserSettingGuide;
    }

    public void setShowUserSettingGuide(boolean showUserSettingGuide) {
        this.showUserSettingGuide = showUserSettingGuide;
    }

    public List<TutorTopicsBean> getTutorTopics() {
        return tutorTopics;
    }

    public void setTutorTopics(List<TutorTopicsBean> tutorTopics) {
        this.tutorTopics = tutorTopics;
    }

    /**
     * Serializes on every call. Changes made through setTutor before this call are reflected in
     * the result.
     */
    public String getTutorJsonStr() {
        return GsonUtils.toJson(tutor);
    }

    public String getTopicsJsonStr() {
        // Produces a JSON array that TutorDataUtils.getTopicList later reads back as a list of
        // TutorTopicsBean.
        return GsonUtils.toJson(tutorTopics);
    }

    public String getTutorSkinCardJsonStr() {
        return GsonUtils.toJson(tutorSkinCard);
    }
}
