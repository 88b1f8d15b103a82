/*
 * Subject ids as companion vals: 1 to 5 for the named subjects and 99 for other, so the ids do not
 * run on without gaps.
 */
package com.evrirex.common.bean

/**
 * 科目id
 */
class BaseSubjectReference {


    companion object {
        /**
         * 语文
         */
        val CHINESE = 1

        /**
         * 数学
         */
        val MATH = 2

        /**
         * 英语
         */
        val ENGLISH = 3

        /**
         * 物理
         */
        val PHYSICS = 4

        /**
         * 化学
         */
        val CHEMISTRY = 5

        /**
         * 其他
         */
        val OTHER = 99
    }
}
