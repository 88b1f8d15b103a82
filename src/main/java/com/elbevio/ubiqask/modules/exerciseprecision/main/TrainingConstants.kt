/*
 * Holds string keys and integer page-type codes for the training pages. The value stored under
 * PARMA_PAGE_TYPE is one of the TYPE_PAGE_ codes 0 to 8. PARMA_QUESTION_ID and QUESTION_ID share
 * the same key string, so either name reads and writes the same entry.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

class TrainingConstants {
    /**
     * All members live in the companion, so they are used through the class name without creating
     * an instance.
     */
    companion object {
        /**
         * type: 页面类型
         * 0:新练习模式，1:做题历史模式，2:试一组模式，3:相似题，4,相似题历史，5:专项训练，6:专项练习历史
         */
        const val PARMA_PAGE_TYPE = "pageType"

        //0:新练习模式
        const val TYPE_PAGE_NEW = 0

        //1:做题历史模式
        const val TYPE_PAGE_HISTORY = 1

        //2:试一组模式
        const val TYPE_PAGE_REVIEW = 2

        //3:相似题
        const val TYPE_PAGE_SIMILAR = 3

        //4,相似题历史
        const val TYPE_PAGE_SIMILAR_HISTORY = 4

        //5:专项训练
        const val TYPE_PAGE_SPECIAL_FEATURE = 5

        //6:专项练习历史
        const val TYPE_PAGE_SPECIAL_FEATURE_HISTORY = 6

        //成长秘籍，专项突破
        const val TYPE_PAGE_TRAINING_FEATURE_HISTORY = 7

        //成长秘籍，专项突破，专练复习列表
        const val TYPE_PAGE_TRAINING_FEATURE_HISTORY_ITEM = 8

        /**
         * 训练会话ID
         */
        const val PARMA_TRAINING_SESSION_ID = "sessionId"

        /**
         * 步骤对应的题目id
         */
        const val PARMA_QUESTION_ID = "questionId"

        /**
         * 做题记录ID
         */
        const val PARMA_RECORD_ID = "recordId"

        /**
         * 组卷记录Id列表(ArrayList<String>)
         */
        const val PARMA_RECORD_ID_LIST = "recordIdList"

        /**
         * 题目个数
         */
        const val PARMA_QUESTION_COUNT = "questionCount"

        /**
         * 对应的题目ID
         */
        const val QUESTION_ID = "questionId"

        /**
         * 对应的步骤ID
         */
        const val STEP_ID = "stepId"
    }
}
