/*
 * Holds string codes for two kinds of log events as constants of source-retention annotation
 * types, so the annotations leave no trace at runtime while the constants stay usable.
 */
package com.evrirex.common.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @ClassName: CreatorLogContract
 * @Description: 日志类型
 */
public class CreatorLogContract {
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreatorBusinessCardLogString {
        String TYPE_WECHAT = "1";
        String TYPE_MOMENTS = "2";
        String TYPE_QQ = "3";
        String TYPE_QZONE = "4";
        String TYPE_SAVE_BUSINESS_CARD = "5";
    }

    /**
     * Codes "1" to "4" name the same targets as above, but "5" means paste here and saving a card
     * there.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreatorWebViewLogString {
        String TYPE_WECHAT = "1";
        String TYPE_MOMENTS = "2";
        String TYPE_QQ = "3";
        String TYPE_QZONE = "4";
        String TYPE_PASTE = "5";
        String CANCEL = "6";
        String TYPE_CREATE_BUSINESS_CARD = "7";
    }
}
