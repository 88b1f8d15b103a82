/*
 * Enumerates the chat row kinds, each with a fixed integer code; intValue and toInt return the
 * same code. The codes fall into ranges: small numbers for basic local and remote rows, 101 to 199
 * for remote cards, and blocks starting at 201, 401, 501, 601 and 901 for later kinds.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

public enum  ChatMessageType {

    /**
     * NONE is 0 and TYPE_UNKNOWN is -1; no method here maps a code back to a constant.
     */
    NONE(0),
    TYPE_UNKNOWN(-1),//未知类型，不展示
    TYPE_MINE_TEXT(1),//我的文字消息
    TYPE_REMOTE_TEXT(2),//远端发来的文字消息
    TYPE_REMOTE_TEXT2(3),
    TYPE_TIME(4),//消息之间时间提示
    TIME_FEEDBACK(5),
    TYPE_LOCAL_IMAGES(6),
    TYPE_MINE_REMOTE_IMG(7),
    TYPE_REMOTE_LOADING_TEXT(8),
    TYPE_MINE_IMAGE(9),//我发的本地图片
    TYPE_REMOTE_TEXT1(10),
    TYPE_REMOTE_TEXT3(11),

    TYPE_REMOTE_RICH(101),
    TYPE_REMOTE_IMG_TEXT(102),//图文消息
    TYPE_REMOTE_IMAGES(106),
    @Deprecated
    TYPE_REMOTE_OPTION(108),//选项消息
    @Deprecated
    TYPE_REMOTE_BUTTON(109),//老按钮
    TYPE_REMOTE_LOTTIE(110),//lottie动画
    TYPE_REMOTE_EVALUATE(111),
    TYPE_REMOTE_ARTICLES(113),
    TYPE_REMOTE_MULTI_OPTION(114),
    TYPE_REMOTE_RISK_HIN(115),//风险提示
    TYPE_REMOTE_QUESTION(121),
    TYPE_REMOTE_RECOMMEND(123),
    TYPE_REMOTE_STEPS(124),
    TYPE_REMOTE_SIMILAR_QUESTION(126),
    TYPE_REMOTE_SUMMARY_CARD(127),
    TYPE_REMOTE_TEACHER(128),//老师卡片意图
    TYPE_REMOTE_END(199),//远端消息类型到此为止，之后（按声明顺序）的类型不在历史消息中展示


    TYPE_GROUP_JOIN(201),
    TYPE_CENTER_LINK(202),

    TYPE_STEP_GROUP(401),
    TYPE_STEP_ONE(402),
    TYPE_STEP_COMPLETE(403),

    TYPE_REMOTE_XIAOLAI_LOADING_TEXT(501),
    TYPE_XIAOLAI_STEP(502),


    TYPE_CLASSROOM_TEXT(601),
    TYPE_CLASSROOM_REMOTE_TEXT(602),
    TYPE_CLASSROOM_REMOTE_STREAM_TEXT(603),
    /**
     * Declared before 604, so ordinal() order differs from code order for these two.
     */
    TYPE_CLASSROOM_REMOTE_XIAOSI_STREAM_TEXT(605),
    TYPE_CLASSROOM_REMOTE_RECOMMEND_TEXT(604),

    SEND_STATUS_FAIL(901),//发送失败的消息，加载历史时丢弃


    ;
    private int value;

    ChatMessageType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public int toInt() {
        return value;
    }


}
