package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

/**
 * Invitation record; isJoin and isActive are integer codes, so compare against the listed values
 * rather than treating them as booleans.
 */
data class InviteDetailBean(
    /**主键，自增*/
    val id: Long,

    /**班级id*/
    val classId: String,
    /**班级中文名称*/
    val className: String,
    /**年级code*/
    val gradeCode: String,
    /**年级中文名称*/
    val gradeName: String,
    /**关联人员或班级指定id*/
    val inviteId: String,
    /**是否生效中*/
    val isActive: Int,//1生效，0禁用
    /**加入状态:0:已拒绝  1：邀请中  2：数据更新中，自动过度状态 3：已加入*/
    val isJoin: Int,
    /**对接三方系统主键*/
    val schoolId: String,
    /**学校中文名称*/
    val schoolName: String,

    val gradeGroup: Int,
    /**邀请类型：1:学校加入 2:班级加入*/
    val type: Int,
)
