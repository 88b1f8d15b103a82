/*
 * Holds the constants of the legacy red-dot scheme: show and hide states, view ids of the dots,
 * and the static list of dots that RedPointInstance writes into shared storage before each read or
 * change. Each list entry pairs a view id with a parent id, where 0 means no parent.
 */
package com.evrirex.common.redpoint;

import com.evrirex.parentsmeeting.base.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RedPointConfig {
    public static final int REDPOINT_HIDE = 0;
    public static final int REDPOINT_SHOW = 1;

    /**
     * Doubles as the no-parent marker in every entry and as an id that changeRedPointState
     * ignores.
     */
    public static final int defaultRedPoint = 0;

    public static final String SP_INVITE_FRIENDS_RED_POINT_SHOW = "1";
    public static final String SP_INVITE_FRIENDS_RED_POINT_HIDE = "0";

    public static final int CHAT_TAB_RED_FLAG = R.id.iv_home_chat_tab_red_flag;
    public static final int NOTICE_SYSTEM_FLAG = R.id.iv_notice_manager_system;
    public static final int NOTICE_COMMON_FLAG = R.id.iv_notice_manager_common;
    public static final int NOTICE_LIVE_FLAG = R.id.iv_notice_manager_live;
    public static final int NOTICE_HOMEWORK_EXERCISE_FLAG = R.id.iv_notice_manager_homework_exercise;
    public static final int NOTICE_TASK_FLAG = R.id.iv_notice_manager_task_notice;
    public static final int MINE_TAB_RED_FLAG = R.id.iv_mine_tab_red_flag;
    public static final int MINE_CUSTOMER_RED_FLAG = R.id.iv_customer_new_notice_redpoint;

    /**
     * Filled only by the static block below; registerRedPointAll walks it in this order.
     */
    public static final List<RedPointEntity> redPointLst = new ArrayList<>();

    /**
     * Stamped onto every stored entry by registerRedPoint in place of the entry's own version
     * number.
     */
    public static final int VERSION = 6;
    public static final String VERSION_KEY = "redpoint_version_key";

    static {
        redPointLst.add(new RedPointEntity(R.id.iv_home_chat_tab_red_flag, defaultRedPoint, true, 2));

        redPointLst.add(new RedPointEntity(R.id.iv_new_notice_redpoint, defaultRedPoint, true, 1));

        redPointLst.add(new RedPointEntity(R.id.iv_notice_manager_system, defaultRedPoint, true, 1));
        redPointLst.add(new RedPointEntity(R.id.iv_notice_manager_common, defaultRedPoint, true, 1));
        redPointLst.add(new RedPointEntity(R.id.iv_notice_manager_live, defaultRedPoint, true, 1));
        redPointLst.add(new RedPointEntity(R.id.iv_notice_manager_task_notice, defaultRedPoint, true, 1));
        redPointLst.add(new RedPointEntity(R.id.iv_notice_manager_homework_exercise, defaultRedPoint, true, 1));

        redPointLst.add(new RedPointEntity(R.id.iv_mine_tab_red_flag, defaultRedPoint, true, 1));

        // The only entry with a parent: showing or hiding it also adds or removes its id in the
        // mine tab's stored data.
        redPointLst.add(new RedPointEntity(R.id.iv_customer_new_notice_redpoint, R.id.iv_mine_tab_red_flag, true, 1));
    }
}
