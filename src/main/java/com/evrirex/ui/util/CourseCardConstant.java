package com.evrirex.ui.util;

/**
 * Card flags arrive as strings, so compare against these values with equals; any other value,
 * including null, means not full or plain card.
 */
public class CourseCardConstant {

    // 课程是否已满  是已满
    public static final String COURSE_IS_FULL = "1";   //卡片：课程已满 1   课程未满 非1（0或null）

    /**
     * Discount type values a card may carry; matching is by exact string.
     */
    public static final String DISCOUNTS_TYPE_COUPON = "coupon";   //卡片：有优惠券

    public static final String DISCOUNTS_TYPE_SALE = "sale";   //卡片：限时优惠

    /**
     * 卡片UI显示类型
     * "1":表示判断为名师推荐课程，需要居中显示名师头像信息：头像、姓名、内容、卡片样式；
     * "非1"（0或null）：表示判断为普通课；
     */
    public static final int EXCTEACHERCOURSE = 1;//课程卡片UI:名师推荐课样式 1   普通课程卡片样式 非1（0或null）

}
