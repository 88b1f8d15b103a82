/*
 * Holds the parameters of one chat session, which IrcChatManager reads during live-info setup,
 * login and quit. The constructor sets the main identifiers; classId, alluser and the login id and
 * key keep their field defaults unless set later. The login getters hand back fallback values when
 * the stored strings are empty.
 */
package com.evrirex.common.irc.chat;

import com.evrirex.lib.frameutils.string.XesStringUtils;

import java.util.List;

public class IrcInitEntity {
    private String nickname;
    private String liveId;
    private String businessId;
    private String appId;
    private List<String> roomIds;
    /**
     * Defaults to "" so live-info setup receives an empty string rather than null when no class is
     * set.
     */
    private String classId = "";
    private boolean alluser = false;
    /**
     * The stored default differs from the value getPsimId returns when the field has been set
     * empty.
     */
    private String psimId = "avisitor";
    private String psimKey = "123456";


    /**
     * pass is accepted but not stored.
     */
    public IrcInitEntity(String nickname, String liveId, String businessId, String appId, String pass, List<String> roomIds) {
        // classId, alluser, psimId and psimKey are not constructor arguments and keep their
        // initialisers here.
        this.nickname = nickname;
        this.liveId = liveId;
        // The list is kept by reference. quitIRC leaves these rooms, and a null or empty list
        // means no leave call is made.
        this.roomIds = roomIds;
        this.businessId = businessId;
        this.appId = appId;
    }

    public List<String> getRoomIds() {
        return roomIds;
    }

    public void setRoomIds(List<String> roomIds) {
        this.roomIds = roomIds;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public boolean isAlluser() {
        return alluser;
    }

    public void setAlluser(boolean alluser) {
        this.alluser = alluser;
    }

    public String getPsimId() {
        // Any empty value, including null after setPsimId(null), yields the fallback instead of
        // the stored value.
        if (XesStringUtils.isEmpty(psimId)) {
            return "visitor";
        }
        return psimId;
    }

    public void setPsimId(String psimId) {
        this.psimId = psimId;
    }

    public String getPsimKey() {
        // As with the id, an empty or null key yields the fallback.
        if (XesStringUtils.isEmpty(psimKey)) {
            return "123456";
        }
        return psimKey;
    }

    public void setPsimKey(String psimKey) {
        this.psimKey = psimKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        // Builds a JSON-shaped string by concatenation: a null string appears as "null" inside
        // quotes, and roomIds is rendered by the list's own toString.
        return "{" +
                "\"IrcInitEntity\":{" +
                "\"roomIds\":" + roomIds +
                ",\"nickname\":\"" + nickname + '\"' +
                ",\"liveId\":\"" + liveId + '\"' +
                ",\"businessId\":\"" + businessId + '\"' +
                ",\"classId\":\"" + classId + '\"' +
                ",\"alluser\":" + alluser +
                ",\"psimId\":\"" + psimId + '\"' +
                ",\"psimKey\":\"" + psimKey + '\"' +
                '}' +
                '}';
    }
}
