/*
 * Supplies schema upgrade SQL. Each method builds a new HashMap holding one entry, from a database
 * version number to the ordered statements for that version. The versions covered are 13, 14, 17
 * to 23, 25 to 27, 29 and 30, with two separate methods both using 29. Because the maps are new on
 * every call, a caller may change them freely; the callers decide which database runs them and
 * when. Most statements are ALTER TABLE ... ADD COLUMN, and adding a column that already exists
 * makes the statement fail, so each list should run only once per database.
 */
package com.evrirex.common.business.sharebusiness.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUpdateConfig {

    /**
     * 聊天房间
     */
    public static Map<Integer, List<String>> getChatUpdateSQL() {
        // Callers look entries up by key, so the key here, 13, is the version these statements
        // belong to; the local list name is only a label.
        Map<Integer, List<String>> mapSql = new HashMap<Integer, List<String>>();
        List<String> list13 = new ArrayList<String>();
        // Each statement adds a single column, and the statements for one table sit in list order.
        list13.add("alter table room_entity add column room_type INTEGER");
        list13.add("alter table room_entity add column room_term INTEGER");
        list13.add("alter table room_entity add column last_message_abstract TEXT");
        list13.add("alter table room_entity add column last_message_time BIGINT");
        list13.add("alter table room_entity add column un_read_message_count INTEGER");
        list13.add("alter table room_entity add column last_message_version_number BIGINT");
        mapSql.put(13, list13);
        return mapSql;
    }

    /**
     * It also touches single_chat_item, not just message_entity.
     */
    public static Map<Integer, List<String>> getChatMessageUpdateSQL() {
        Map<Integer, List<String>> mapSql = new HashMap<>();
        List<String> list14 = new ArrayList<String>();
        // With a DEFAULT, existing rows get that value, so old messages read 1 here; columns added
        // without one, such as message_type, read NULL.
        list14.add("alter table message_entity add column message_basic_type INTEGER default 1");
        list14.add("alter table message_entity add column service_read_status INTEGER default 2");
        list14.add("alter table message_entity add column read_my_message_count INTEGER default 1");
        list14.add("alter table message_entity add column message_type INTEGER");
        list14.add("alter table message_entity add column remark_value TEXT");
        list14.add("alter table single_chat_item add column un_read_message_count INTEGER");
        mapSql.put(14, list14);
        return mapSql;
    }

    /**
     * 英语单词
     */
    public static Map<Integer, List<String>> getEnglishBookUpdateSQL() {
        // Both English book versions, 17 here and 22 below, add TEXT columns to english_book_list,
        // including flags such as isAtResultPage and isComplete, so readers get strings, not
        // booleans.
        Map<Integer, List<String>> mapSql = new HashMap<Integer, List<String>>();

        List<String> list17 = new ArrayList<String>();
        list17.add("alter table english_book_list add column leapstage TEXT");
        list17.add("alter table english_book_list add column continuePage TEXT");
        list17.add("alter table english_book_list add column isAtResultPage TEXT");
        mapSql.put(17, list17);
        return mapSql;
    }

    /**
     * im
     */
    public static Map<Integer, List<String>> getImUpdateSQL() {
        Map<Integer, List<String>> mapSql = new HashMap<Integer, List<String>>();
        List<String> list18 = new ArrayList<String>();
        // Plain DROP TABLE fails if the table is absent. Version 19 below then runs an update on
        // ps_room, which needs that table to exist by then.
        list18.add("DROP TABLE ps_room");//房间
        list18.add("DROP TABLE ps_message");//消息
        mapSql.put(18, list18);
        return mapSql;
    }

    /**
     * im
     */
    public static Map<Integer, List<String>> getImUpdateSQLOn19() {
        Map<Integer, List<String>> mapSql = new HashMap<Integer, List<String>>();
        List<String> list19 = new ArrayList<String>();
        list19.add("alter table ps_user add column real_name TEXT");
        // There is no WHERE clause, so every existing ps_room row gets is_close_notification 0.
        list19.add("update ps_room set is_close_notification =0");
        mapSql.put(19, list19);
        return mapSql;
    }

    /**
     * 下载系列
     */
    public static Map<Integer, List<String>> getDownloadSQLOn20() {
        Map<Integer, List<String>> mapSql = new HashMap<Integer, List<String>>();
        List<String> list20 = new ArrayList<String>();
        // The same four columns go to VideoSectionParcel and SegmentSetFlv. Here vSectionOrder is
        // TEXT, while version 21 adds it to VideoSection as INTEGER.
        list20.add("alter table VideoSectionParcel add column vSubjectID TEXT");
        list20.add("alter table VideoSectionParcel add column vSubjectName TEXT");
        list20.add("alter table VideoSectionParcel add column vTermID TEXT");
        list20.add("alter table VideoSectionParcel add column vSectionOrder TEXT");

        list20.add("alter table SegmentSetFlv add column vSubjectID TEXT");
        list20.add("alter table SegmentSetFlv add column vSubjectName TEXT");
        list20.add("alter table SegmentSetFlv add column vTermID TEXT");
        list20.add("alter table SegmentSetFlv add column vSectionOrder TEXT");
        mapSql.put(20, list20);
        return mapSql;
    }

    /**
     * 下载几个信息需要保存
     */
    public static Map<Integer, List<String>> getDownloadSQLOn21() {
        Map<Integer, List<String>> mapSql = new HashMap<Integer, List<String>>();
        List<String> list21 = new ArrayList<String>();
        list21.add("alter table local_video_course_entity add column vsubject_id TEXT");
        list21.add("alter table local_video_course_entity add column vsubject_name TEXT");
        list21.add("alter table local_video_course_entity add column vterm_id TEXT");
        // Version 21 adds startTime to SegmentSet, VideoSection, VideoSectionParcel and
        // SegmentSetFlv, and adds vSectionSize to the last three.
        list21.add("alter table SegmentSet add column startTime INTEGER");
        list21.add("alter table VideoSection add column vSubjectID TEXT");
        list21.add("alter table VideoSection add column vSubjectName TEXT");
        list21.add("alter table VideoSection add column vTermID TEXT");
        list21.add("alter table VideoSection add column vSectionOrder INTEGER");
        list21.add("alter table VideoSection add column startTime INTEGER");
        list21.add("alter table VideoSection add column vSectionSize INTEGER");
        list21.add("alter table VideoSectionParcel add column startTime INTEGER");
        list21.add("alter table VideoSectionParcel add column vSectionSize INTEGER");
        list21.add("alter table SegmentSetFlv add column startTime INTEGER");
        list21.add("alter table SegmentSetFlv add column vSectionSize INTEGER");
        mapSql.put(21, list21);
        return mapSql;
    }

    /**
     * 英语单词
     * 添加5个字段，进度等信息
     */
    public static Map<Integer, List<String>> getEnglishBookUpdateSQL22() {
        // 5 is only the initial capacity; the map still holds a single entry.
        Map<Integer, List<String>> mapSql = new HashMap<>(5);

        List<String> list22 = new ArrayList<String>();
        list22.add("alter table english_book_list add column listenContinuePage TEXT");
        list22.add("alter table english_book_list add column evaluteContinuePage TEXT");
        list22.add("alter table english_book_list add column answerContinuePage TEXT");
        list22.add("alter table english_book_list add column quiz TEXT");
        list22.add("alter table english_book_list add column isComplete TEXT");
        mapSql.put(22, list22);
        return mapSql;
    }

    /**
     * 本地视频节加入班级、学段等公共字段
     */
    public static Map<Integer, List<String>> getLocalVideoSectionUpdateSQL() {
        Map<Integer, List<String>> mapSql = new HashMap<>();

        List<String> list = new ArrayList<String>();
        list.add("alter table local_video_section_entity add column team_id TEXT");
        list.add("alter table local_video_section_entity add column class_id TEXT");
        list.add("alter table local_video_section_entity add column education_stage TEXT");
        list.add("alter table local_video_section_entity add column is_mul INTEGER");
        list.add("alter table local_video_section_entity add column get_info TEXT");
        list.add("alter table local_video_section_entity add column is_tutor TEXT");
        list.add("alter table local_video_section_entity add column have_tutor TEXT");
        // Key 23 covers seven shared columns, all nullable, so existing rows read NULL for each of
        // them.
        mapSql.put(23, list);
        return mapSql;
    }


    public static Map<Integer, List<String>> getAnswerStateUpdateSQL() {
        Map<Integer, List<String>> mapSql = new HashMap<>();
        List<String> list = new ArrayList<String>();
        // error_count is added without a default, so existing answer_state rows read NULL, not 0.
        list.add("alter table answer_state add column error_count INTEGER");
        mapSql.put(25, list);
        return mapSql;
    }

    public static Map<Integer, List<String>> getAnswerSnoStateUpdateSQL() {
        Map<Integer, List<String>> mapSql = new HashMap<>();
        List<String> list = new ArrayList<String>();
        // Version 26 adds two more TEXT columns to the same answer_state table that version 25
        // extended.
        list.add("alter table answer_state add column retry_sno TEXT");
        list.add("alter table answer_state add column event_sno TEXT");
        mapSql.put(26, list);
        return mapSql;
    }

    /**
     * 下载视频，新增计划模型字段
     */
    public static Map<Integer, List<String>> getDownloadSQLOn27() {
        Map<Integer, List<String>> mapSql = new HashMap<>();
        List<String> list = new ArrayList<String>();
        // planPattern goes onto three tables at version 27; VideoSectionParcel gets it later, at
        // version 29.
        list.add("alter table local_video_section_entity add column planPattern INTEGER");
        list.add("alter table VideoSection add column planPattern INTEGER");
        list.add("alter table SegmentSetFlv add column planPattern INTEGER");
        mapSql.put(27, list);
        return mapSql;
    }

    /**
     * Shares key 29 with getDownloadSQLOn29; merging these maps into one would let one list
     * overwrite the other.
     */
    public static Map<Integer, List<String>> getCoursewareQuestionUpdateSQL() {
        Map<Integer, List<String>> mapSql = new HashMap<>();
        List<String> list = new ArrayList<String>();
        list.add("alter table courseware_question add column render_id INTEGER");
        mapSql.put(29, list);
        return mapSql;
    }

    /**
     * 下载视频，新增计划模型字段
     */
    public static Map<Integer, List<String>> getDownloadSQLOn29() {
        Map<Integer, List<String>> mapSql = new HashMap<>();
        List<String> list = new ArrayList<String>();
        list.add("alter table VideoSectionParcel add column planPattern INTEGER");
        mapSql.put(29, list);
        return mapSql;
    }

    public static Map<Integer, List<String>> getGameCourseWareSQLOn30() {
        Map<Integer, List<String>> mapSql = new HashMap<>();
        List<String> list = new ArrayList<>();
        // IF NOT EXISTS leaves an existing table as it is, so rerunning this statement does not
        // fail. testId is UNIQUE, so a second row with the same testId is rejected. The backticks
        // quote the column names.
        list.add("CREATE TABLE IF NOT EXISTS game_course_ware_question (`testId` TEXT NOT NULL UNIQUE, `planId` TEXT NOT NULL, `stuId` TEXT, `interactId` TEXT NOT NULL, `coursewareId` TEXT NOT NULL, `packageId` TEXT NOT NULL, `pageIds` TEXT NOT NULL, `answerInfo` TEXT NOT NULL, `usedCardId` INTEGER, `aggressivity` INTEGER, `contiRightNum` INTEGER)");
        mapSql.put(30, list);
        return mapSql;
    }
}
