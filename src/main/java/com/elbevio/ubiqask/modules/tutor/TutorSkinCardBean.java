/*
 * Holds the skin card stored by TutorDataUtils.updateSkinInfo and read by getSkinInfo: a card id,
 * a model name, a skin id and a nested full SkinInfoBean. Unlike SkinInfoBean, it does not
 * implement Serializable.
 */
package com.elbevio.ubiqask.modules.tutor;

/**
 * 换装卡片bean
 */
public class TutorSkinCardBean {

    /**
     * 换装card_uuid
     */
    private String card_uuid;

    /**
     * 当前选中模型的名称
     */
    private String live_model_name;

    /**
     * 当前选中皮肤的id
     */
    private String skin_id;

    /**
     * 当前选中皮肤的信息
     */
    private SkinInfoBean skin;


    /**
     * Leaves every field null; Gson can use this constructor when parsing the stored card.
     */
    public TutorSkinCardBean() {

    }

    public String getCard_uuid() {
        return card_uuid;
    }

    public void setCard_uuid(String card_uuid) {
        this.card_uuid = card_uuid;
    }

    public String getLive_model_name() {
        return live_model_name;
    }

    public void setLive_model_name(String live_model_name) {
        this.live_model_name = live_model_name;
    }


    public String getSkin_id() {
        return skin_id;
    }

    public void setSkin_id(String skin_id) {
        this.skin_id = skin_id;
    }

    public SkinInfoBean getSkin() {
        return skin;
    }

    public void setSkin(SkinInfoBean skin) {
        this.skin = skin;
    }
}
