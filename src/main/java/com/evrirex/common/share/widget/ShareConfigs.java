/*
 * Builds a new list of share platforms on each call, each with a numeric code, a drawable selector
 * and a label, in the order the share panel shows them.
 */
package com.evrirex.common.share.widget;

import com.evrirex.parentsmeeting.base.R;

import java.util.ArrayList;
import java.util.List;

public class ShareConfigs {
    public static List<SharePlatform> getSharePlatforms() {
        List<SharePlatform> list = new ArrayList<>();
        SharePlatform weChat = new SharePlatform(1, R.drawable.ic_share_wechat_selector, "微信");
        SharePlatform moments = new SharePlatform(2, R.drawable.ic_share_moment_selector, "朋友圈");
        SharePlatform qq = new SharePlatform(4, R.drawable.ic_share_qq_selector, "QQ");
        SharePlatform zone = new SharePlatform(5, R.drawable.ic_share_qzone_selector, "QQ空间");
        SharePlatform weibo = new SharePlatform(5, R.drawable.ic_share_weibo_selector, "微博");
        // Link copying uses code 3, which ShareTypeParser reports as channel "5".
        SharePlatform copyLink = new SharePlatform(3, R.drawable.ic_share_copylink_selector, "链接");
        // Code 6 has no case of its own in ShareTypeParser, so it comes back as "6".
        SharePlatform save = new SharePlatform(6, R.drawable.ic_share_save_selector, "保存");

        // Six entries are added, so list positions run 0 to 5; ShareLayoutView looks taps up by
        // these positions.
        list.add(weChat);
        list.add(moments);
        list.add(qq);
        list.add(zone);
        list.add(copyLink);
        list.add(save);
        return list;
    }
}
