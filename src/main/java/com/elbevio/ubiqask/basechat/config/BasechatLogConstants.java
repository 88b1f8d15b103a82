/*
 * Holds four public string constants, each equal to its own field name, so callers share one
 * spelling per key.
 */
package com.elbevio.ubiqask.basechat.config;

public class BasechatLogConstants {

    public static final String img_edit_complete = "img_edit_complete";

    public static final String img_edit_success = "img_edit_success";

    public static final String img_edit_upload_success = "img_edit_upload_success";

    public static final String img_edit_ocr_success = "img_edit_ocr_success";
}
