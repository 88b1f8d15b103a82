package com.evrirex.common.inputmenu.draft;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

/**
 * 消息放入数据库缓存
 */
@Table(name = DraftCacheEntity.TABLE_NAME)
public class DraftCacheEntity {

    public static final String TABLE_NAME = "input_draft";

    @Column(name = "bll_type")
    public String bllType;
    public static final String BLLTYPE_TEACHER_STU_MSG = "teacher_stu_msg";
    /**
     *子类型
     */
    @Column(name = "sub_type")
    public String subType;
    /**
     *缓存的消息
     */
    @Column(name = "content")
    public String content;

    /**
     * 用户id
     */
    @Column(name = "user_id")
    public String userId;

    /**
     * The database assigns this value; DraftUtil reads it back from the id column to delete a row
     * by id.
     */
    @Column(name = "id",isId = true,autoGen = true)
    private long id;
}
