/*
 * Reads the signed-in user's entity from the UserBll singleton: the avatar label is at most the
 * first two characters of the nickname, or "" when it is empty, and the avatar is the head image
 * value.
 */
package com.elbevio.ubiqask.basechat.utils;

import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.string.XesStringUtils;

public class MineInfoUtils {

    public static String getUserAvatarName() {
        String nickName = UserBll.getInstance().getMyUserInfoEntity().getNickName();
        if (XesStringUtils.isEmpty(nickName)) {
            return "";
        }
        // "Alexander" gives "Al"; the count is in UTF-16 chars.
        if (nickName.length() <= 2) {
            return nickName;
        } else {
            return nickName.substring(0, 2);
        }
    }

    public static String getUserAvatar() {
        return UserBll.getInstance().getMyUserInfoEntity().getHeadImg();
    }
}
