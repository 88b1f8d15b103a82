/*
 * Persists tutor, topic, skin-card and model-list data as JSON strings through AppBll, and reads
 * them back with GsonUtils. Each update method ignores empty input and otherwise writes the string
 * as given; most getters parse the stored string again on every call. The selected model, its
 * layout config and its TTS voice are the exception: three public static fields cache them, and
 * only updateModelList(String) refreshes them. Selecting a skin goes through
 * updateModelList(SkinInfoBean), which marks the selection in the stored list and saves it back
 * through the String overload.
 */
package com.elbevio.ubiqask.modules.tutor;

import com.google.gson.reflect.TypeToken;
import com.elbevio.ubiqask.basechat.chat.domain.TutorEntity;
import com.elbevio.ubiqask.basechat.config.bean.TTSConfigBean;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 保存当前角色的信息
 */
public class TutorDataUtils {


    //保存角色、话题和换装信息
    public static void saveTutorInfo(String json) {
        // Empty or null input returns early and leaves all stored data unchanged.
        if (XesStringUtils.isEmpty(json)) {
            return;
        }
        TutorInfoEntity tutorInfoEntity = GsonUtils.fromJson(json, TutorInfoEntity.class);
        String tutorJsonStr = tutorInfoEntity.getTutorJsonStr();
        String topicsJsonStr = tutorInfoEntity.getTopicsJsonStr();
        String tutorSkinCardJsonStr = tutorInfoEntity.getTutorSkinCardJsonStr();
        // Each part is re-serialized from the parsed payload and stored on its own, in the order
        // tutor, topics, skin card. The guide flags in the payload are not stored.
        TutorDataUtils.updateTutorInfo(tutorJsonStr);
        TutorDataUtils.updateTopicsInfo(topicsJsonStr);
        TutorDataUtils.updateSkinInfo(tutorSkinCardJsonStr);
    }

    /**
     * 保存换装card bean
     */
    @Deprecated
    public static void updateSkinInfo(String json) {
        if (XesStringUtils.isEmpty(json)) {
            return;
        }
        // Stored exactly as given; getSkinInfo parses it back as TutorSkinCardBean.
        AppBll.getInstance().saveSkinData(json);
    }

    /**
     * 换装card bean
     */
    @Deprecated
    public static TutorSkinCardBean getSkinInfo() {
        String skinData = AppBll.getInstance().getSkinData();
        if (XesStringUtils.isEmpty(skinData)) {
            return null;
        }
        return GsonUtils.fromJson(skinData, TutorSkinCardBean.class);
    }


    public static void updateModelList(String json) {
        if (XesStringUtils.isEmpty(json)) {
            return;
        }
        // The list is saved before the cache refresh, because updateStaticParameter reads the data
        // back through AppBll.
        AppBll.getInstance().saveModelData(json);
        updateStaticParameter();
    }

    /**
     * Returns without change when skin is null or no list is stored. If no entry's name matches,
     * every entry ends up deselected and getCurrentModelInfo then finds nothing.
     */
    public static void updateModelList(SkinInfoBean skin) {
        if(skin == null){
            return;
        }
        List<SkinInfoBean> modelList = getModelList();
        if (modelList != null) {
            for (SkinInfoBean bean : modelList) {
                if (bean.getLive_model_name().equals(skin.getLive_model_name())) {
                    bean.setSelected(true);
                    //更新其他参数
                    bean.setCard_uuid(skin.getCard_uuid());
                    bean.setSkin_id(skin.getSkin_id());
                    bean.setSkin_url(skin.getSkin_url());
                    bean.setSkin_check_num(skin.getSkin_check_num());
                    bean.setLevel(skin.getLevel());
                } else {
                    bean.setSelected(false);
                }
            }
            // Goes through the String overload so the three cached fields are rebuilt from the
            // saved list.
            updateModelList(GsonUtils.toJson(modelList));
        }
    }

    /**
     * These public caches short-circuit the getters below whenever they are non-null, so any value
     * assigned here from outside hides the stored data until the next updateModelList(String).
     */
    public static SkinInfoBean mSkinInfoBean;
    public static TTSConfigBean mTTSConfigBean;
    public static ModelConfigBean mModelConfigBean;

    private static void updateStaticParameter() {
        // The fields are cleared first because each getter returns its cached value when it is
        // non-null; without clearing, the refresh would hand back the old objects.
        mSkinInfoBean = null;
        mModelConfigBean = null;
        mTTSConfigBean = null;
        // The skin entry is filled first, so the config and TTS getters reuse it through
        // getCurrentModelInfo instead of parsing the list again. Because getCurrentTTSInfo always
        // returns an object, mTTSConfigBean is non-null after every refresh.
        mSkinInfoBean = getCurrentModelInfo();
        mModelConfigBean = getCurrentModelConfigInfo();
        mTTSConfigBean = getCurrentTTSInfo();

    }

    public static List<SkinInfoBean> getModelList() {
        String modelData = AppBll.getInstance().getModelData();
        if (XesStringUtils.isEmpty(modelData)) {
            return null;
        }
        Type type = new TypeToken<List<SkinInfoBean>>() {
        }.getType();
        List<SkinInfoBean> skinInfo = GsonUtils.fromJson(modelData, type);
        // Both a missing string and an empty array yield null, so callers check only for null.
        if (skinInfo != null && skinInfo.size() > 0) {
            return skinInfo;
        }
        return null;
    }

    public static SkinInfoBean getCurrentModelInfo() {
        if (mSkinInfoBean != null) {
            return mSkinInfoBean;
        }
        List<SkinInfoBean> modelList = getModelList();
        if (modelList != null) {
            // The first entry with is_selected true wins. The result is null when no list is
            // stored or no entry is selected.
            for (SkinInfoBean bean : modelList) {
                if (bean.isSelected()) {
                    return bean;
                }
            }
        }
        return null;
    }

    public static ModelConfigBean getCurrentModelConfigInfo() {
        if (mModelConfigBean != null) {
            return mModelConfigBean;
        }
        SkinInfoBean currentModelInfo = getCurrentModelInfo();
        if (currentModelInfo != null) {
            // Parses the embedded config string on every call unless the cache is set; the result
            // is stored only by updateStaticParameter.
            return GsonUtils.fromJson(currentModelInfo.getModel_extend_config(), ModelConfigBean.class);
        }
        return null;
    }


    public static TTSConfigBean getCurrentTTSInfo() {
        if (mTTSConfigBean != null) {
            return mTTSConfigBean;
        }
        SkinInfoBean currentModelInfo = getCurrentModelInfo();
        TTSConfigBean tts = null;
        if ((currentModelInfo != null) && (currentModelInfo.getSound_effect() != null)) {
            tts = currentModelInfo.getSound_effect().getTts();
        }
        // The default applies when no entry is selected, when the entry has no sound effect, or
        // when the sound effect has no tts. It uses provider 2 with pitch, volume and speed all 1.
        if (tts == null) {
            tts = new TTSConfigBean();
            tts.setSpeaker("BV001_streaming");
            tts.setPitch(1.0f);
            tts.setVolumn(1f);
            tts.setSpeed(1f);
            tts.setProvider_id(2);
        }

        return tts;
    }

    public static String getModelName() {
        SkinInfoBean currentModelInfo = getCurrentModelInfo();
        if (currentModelInfo != null) {
            return currentModelInfo.getLive_model_name();
        }
        // Empty string rather than null when no model is selected.
        return "";
    }


    /**
     * 保存当前的角色
     */

    public static void updateTutorInfo(String json) {
        if (XesStringUtils.isEmpty(json)) {
            return;
        }
        AppBll.getInstance().saveTutorData(json);
    }

    public static TutorEntity getTutorInfo() {
        String tutorData = AppBll.getInstance().getTutorData();
        if (XesStringUtils.isEmpty(tutorData)) {
            return null;
        }
        return GsonUtils.fromJson(tutorData, TutorEntity.class);
    }


    public static void updateTopicsInfo(String json) {
        if (XesStringUtils.isEmpty(json)) {
            return;
        }
        AppBll.getInstance().saveTopicsData(json);
    }

    public static List<TutorTopicsBean> getTopicList() {
        String modelData = AppBll.getInstance().getTopicsData();
        if (XesStringUtils.isEmpty(modelData)) {
            return null;
        }
        Type type = new TypeToken<List<TutorTopicsBean>>() {
        }.getType();
        // Unlike getModelList, this can return an empty list.
        return GsonUtils.fromJson(modelData, type);
    }

    public static boolean isTopicData() {
        List<TutorTopicsBean> topicList = getTopicList();
        if (topicList != null && topicList.size() > 0) {
            return true;
        }
        return false;
    }

    public static String getTutorName() {
        TutorEntity tutorInfo = getTutorInfo();
        if (tutorInfo != null) {
            return tutorInfo.getName();
        }
        return "";
    }

    public static String getTutorAvatar() {
        TutorEntity tutorInfo = getTutorInfo();
        if (tutorInfo != null) {
            return tutorInfo.getAvatar();
        }
        return "";
    }

    public static String getTopicName(int id) {
        List<TutorTopicsBean> topics = getTopicList();
        if (topics != null && topics.size() > 0) {
            for (TutorTopicsBean topic : topics) {
                if (topic.getId() == id) {
                    return topic.getTopic_name();
                }
            }
            // When no topic has the id, the first topic's name is returned, so an unknown id such
            // as 7 still yields a name. The empty string comes back only when the list is missing
            // or empty.
            return topics.get(0).getTopic_name();
        }
        return "";
    }

}
