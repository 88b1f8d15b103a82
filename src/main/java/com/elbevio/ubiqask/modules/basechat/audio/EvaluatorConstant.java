/*
 * String keys for the evaluation type, user info and reference text passed as parameters.
 */
package com.elbevio.ubiqask.modules.basechat.audio;

public class EvaluatorConstant {
    //传参 评测类型
    public static final String SPEECH_EVALUATOR_CORE_TYPE = "evaluator_core_type";
    //用户信息参数
    public static final String SPEECH_USER_INFO = "user_info";
    //评测的文本信息包括：音素，英语预处理文本
    public static final String EXTRA_ASSESS_REF = "assess_ref";
}
