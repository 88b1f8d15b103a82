/*
 * Delivers android Message objects to callbacks grouped by a module key. One lazily created
 * instance keeps a map from each key to its list of subscribers. registerSubscriber and
 * unregisterSubscriber edit that map, and postMsg hands a message to every non-null callback in
 * the key's list, on the caller's thread, before it returns. The nested classes hold the module
 * keys and message type codes that posters and subscribers share. The map and its lists are a
 * plain HashMap and ArrayList with no locking inside this class.
 */
package com.evrirex.common.msg;

import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息转发处理类
 *
 */
public class MsgCenterManager {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile MsgCenterManager mInstance;
    private HashMap<String, ArrayList<IMsgCallBack>> mapSubscriber = new HashMap<>();

    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static MsgCenterManager getInstance() {
        if (mInstance == null) {
            synchronized (MsgCenterManager.class) {
                if (mInstance == null) {
                    mInstance = new MsgCenterManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * An empty or null module or a null callback is ignored. The first callback for a key creates
     * that key's list. A callback already in the list, matched by equals, is not added a second
     * time, so repeated registration never makes postMsg call it twice.
     */
    public void registerSubscriber(String moudle, IMsgCallBack cb) {
        if (mapSubscriber != null) {
            if (!TextUtils.isEmpty(moudle)) {
                if (cb != null) {
                    if (!mapSubscriber.containsKey(moudle)) {
                        ArrayList<IMsgCallBack> listener = new ArrayList<IMsgCallBack>();
                        listener.add(cb);
                        mapSubscriber.put(moudle, listener);
                    } else {
                        ArrayList<IMsgCallBack> listener = mapSubscriber.get(moudle);

                        //清除为空的注册
                        listener.remove(null);

                        //如果之前注册过，就不再注册
                        if (listener.contains(cb)) {
                            return;
                        }
                        listener.add(cb);
                    }
                }
            }
        }
    }

    /**
     * Removing the last callback also removes the module key, so a later postMsg for that key
     * returns at once. A key that maps to a null list is dropped.
     */
    public void unregisterSubscriber(String moudle, IMsgCallBack cb) {
        if (mapSubscriber != null) {
            if (!TextUtils.isEmpty(moudle)) {
                if (cb != null) {
                    if (!mapSubscriber.containsKey(moudle)) {
                        return;
                    }
                    ArrayList<IMsgCallBack> listener = mapSubscriber.get(moudle);
                    if (listener == null) {
                        mapSubscriber.remove(moudle);
                        return;
                    }
                    //清除为空的注册
                    listener.remove(null);

                    listener.remove(cb);
                    if (listener.size() == 0) {
                        mapSubscriber.remove(moudle);
                    }

                }
            }
        }

    }

    /**
     * A null msg is passed on to the callbacks unchanged. A callback that registers or unregisters
     * on the same module while postMsg is running changes the list being iterated, and ArrayList's
     * iterator then throws ConcurrentModificationException.
     */
    public void postMsg(String moudle, Message msg) {
        if (mapSubscriber != null) {
            if (!TextUtils.isEmpty(moudle)) {

                if (!mapSubscriber.containsKey(moudle)) {
                    return;
                }

                ArrayList<IMsgCallBack> listener = mapSubscriber.get(moudle);
                if (listener == null) {
                    mapSubscriber.remove(moudle);
                    return;
                }

                for (IMsgCallBack callBack : listener) {
                    if (callBack != null) {
                        callBack.onCallBack(moudle, msg);
                    }
                }
            }
        }

    }

    /**
     * Key name for a parameter carried with a message.
     */
    public final class MsgCenterMsgParamsKey {
        public static final String CODE = "code";
    }

    public final class MsgCenterManagerMoudle {
        /**
         * 登录的用户信息
         */
        public static final String LOGIN_USER = "LOGIN_USER";
        /**
         * 刷新直播通知
         */
        public static final String REFRESH_LIVE_NOTICE = "REFRESH_LIVE_NOTICE";
        /**
         * 台灯进入学习中心
         * */
        public static final String STUDYCENTER = "STUDYCENTER";

    }

    /**
     * Codes run from 1000 to 1008 and are all distinct, although HIDE_COURSE_SUCCESS is declared
     * out of numeric order.
     */
    public final class MsgCenterManagerMoudleMsgType {
        public static final int STUDYCENTER_REFRESH_DATA = 1000;
        /**
         * 刷新课程表列表数据
         */
        public static final int STUDYCENTER_REFRESH_COURSE_LIST = 1001;
        /**
         * 刷新计划列表数据
         */
        public static final int STUDYCENTER_REFRESH_PLAN_LIST = 1002;
        /** 切换角色 */
        public static final int STUDYCENTER_CHANGE_ROLE = 1003;
        /** 刷新计划详情 */
        public static final int STUDYCENTER_REFRESH_PLAN_DETAIL = 1004;
        /**
         * 隐藏购买课程
         */
        public static final int HIDE_COURSE_SUCCESS = 1008;
        /**
         * 显示主页导航栏闹钟小标签
         */
        public static final int SHOW_HOME_TAB_CLOCK = 1005;
        /**
         * 台灯跳转角色
         */
        public static final int STUDYCENTER_JUMP_ROLE = 1006;
        /**
         * 台灯购买课程
         */
        public static final int STUDYCENTER_BUY_COURSE = 1007;
    }
}
