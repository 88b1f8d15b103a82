/*
 * Describes one model-and-skin entry in the stored model list. The snake_case field names are the
 * JSON keys themselves, and only isSelected is remapped from "is_selected". The nested SoundEffect
 * carries a text and a TTS config; TutorDataUtils takes the voice from sound_effect.tts and falls
 * back to a default when it is absent. model_extend_config stays a raw JSON string until
 * TutorDataUtils parses it into ModelConfigBean.
 */
package com.elbevio.ubiqask.modules.tutor;

import com.google.gson.annotations.SerializedName;
import com.elbevio.ubiqask.basechat.config.bean.TTSConfigBean;

import java.io.Serializable;

/**
 * 换装实体bean
 */
public class SkinInfoBean implements Serializable {

    /**
     * 换装card_uuid
     */
    private String card_uuid;
    /**
     *换装Card ID
     */
    private String id;

    /**
     * 当前选中皮肤的id
     */
    private String skin_id;

    /**
     * 音效配置
     */
    private SoundEffect sound_effect;

    /**
     * id and card_uuid are separate fields. TutorDataUtils.updateModelList(SkinInfoBean) copies
     * card_uuid onto the stored entry but not id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Copied onto the stored entry when a skin is selected, together with skin_url, skin_check_num
     * and level.
     */
    public String getSkin_id() {
        return skin_id;
    }

    public void setSkin_id(String skin_id) {
        this.skin_id = skin_id;
    }

    public SoundEffect getSound_effect() {
        return sound_effect;
    }

    public void setSound_effect(SoundEffect sound_effect) {
        this.sound_effect = sound_effect;
    }

    /**
     * The class is static, so Gson can build it without an enclosing SkinInfoBean. It must be
     * Serializable because serializing SkinInfoBean also writes this non-transient field.
     */
    public static class SoundEffect implements Serializable {
        /**模型文案**/
        private String content;
        /**
         * May be null, in which case TutorDataUtils.getCurrentTTSInfo substitutes its default
         * voice.
         */
        private TTSConfigBean tts;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public TTSConfigBean getTts() {
            return tts;
        }

        public void setTts(TTSConfigBean tts) {
            this.tts = tts;
        }
    }

    /**
     * 当前选中模型的名称
     */
    private String live_model_name;

    /**
     * 当前换装选中的模型资源地址
     */
    private String live_model_url;

    /**
     * 当前选中皮肤的网络地址
     */
    private String skin_url;

    /**
     * 当前选中模型md5
     */
    private String model_check_num;

    /**
     * 当前选中皮肤md5
     */
    private String skin_check_num;

    /**
     * 当前角色等级
     */
    private int level;

    /**
     * 模型更新的版本号
     */
    private String model_version;

    /**
     * 模型config 具体参数(json字符串)
     */
    private String model_extend_config;

    /**
     * 角色分类ID
     */
    private String role_category;

    /**
     * The no-arg constructor leaves strings null, level 0 and isSelected false. Gson can use it to
     * create instances.
     */
    public SkinInfoBean() {

    }

    public String getLive_model_name() {
        return live_model_name;
    }

    public void setLive_model_name(String live_model_name) {
        this.live_model_name = live_model_name;
    }

    public String getLive_model_url() {
        return live_model_url;
    }

    public void setLive_model_url(String live_model_url) {
        this.live_model_url = live_model_url;
    }

    public String getSkin_url() {
        return skin_url;
    }

    public void setSkin_url(String skin_url) {
        this.skin_url = skin_url;
    }

    public String getModel_check_num() {
        return model_check_num;
    }

    public void setModel_check_num(String model_check_num) {
        this.model_check_num = model_check_num;
    }

    public String getSkin_check_num() {
        return skin_check_num;
    }

    public void setSkin_check_num(String skin_check_num) {
        this.skin_check_num = skin_check_num;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Kept as a string; both sample entries carry "1".
     */
    public String getModel_version() {
        return model_version;
    }

    public void setModel_version(String model_version) {
        this.model_version = model_version;
    }

    /**
     * Holds escaped JSON text, not a nested object, and is parsed only when the model config is
     * requested.
     */
    public String getModel_extend_config() {
        return model_extend_config;
    }

    public void setModel_extend_config(String model_extend_config) {
        this.model_extend_config = model_extend_config;
    }

    public String getRole_category() {
        return role_category;
    }

    public void setRole_category(String role_category) {
        this.role_category = role_category;
    }

    /**
     * The Java field is named isSelected while the JSON key is is_selected, so without this
     * annotation the flag would not round-trip through the stored list.
     */
    @SerializedName("is_selected")
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * updateModelList(SkinInfoBean) sets this to true on each entry whose live_model_name matches
     * and to false on every other entry.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCard_uuid() {
        return card_uuid;
    }

    public void setCard_uuid(String card_uuid) {
        this.card_uuid = card_uuid;
    }
}
