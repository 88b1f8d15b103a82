/*
 * Holds endpoint URLs built by joining AppConfig hosts with fixed paths. ASK_HOST serves OCR text,
 * OCR box, main-body detection and image correction. NEXT_HOST serves explain confirmation,
 * handwriting erase and error-mark splitting, and getAiDiaHost serves the token endpoint. The URLs
 * are computed once when the class is initialized.
 */
package com.elbevio.ubiqask.modules;

import com.evrirex.common.config.AppConfig;

public class AiBusinessConfig {

    public static final String OCR_INFO = AppConfig.ASK_HOST + "/api/mathat/ocr/text";
    public static final String OCR_BOX = AppConfig.ASK_HOST + "/api/mathat/ocr/box";
    public static final String EXPLAIN_CONFIRM = AppConfig.NEXT_HOST + "/api/mathat/multimodal/explainConfirm";
    public static final String ALI_AI_CONFIG = AppConfig.getAiDiaHost() + "/shrimp/aliyun/getToken";
    public static final String HANDWRITING_ERASE = AppConfig.NEXT_HOST + "/api/mathat/wrong/question/handwritingErase";
    public static final String ERROR_MARK_INFO = AppConfig.NEXT_HOST + "/api/mathat/wrong/question/ocrSplit";
    public static final String MAIN_BODY_BOX = AppConfig.ASK_HOST + "/api/mathat/wrong/question/mainObjectDetectCorner";
    public static final String IMAGE_CORRECT = AppConfig.ASK_HOST + "/shrimp/image/v1/correct";
}
