/*
 * Holds one course's data: its chapter list, teacher records, playback position, live-course links
 * and status flags, mostly as plain getters and setters. The fetch methods split the chapter list
 * into display groups of ten and title each group. While grouping they also work out which group
 * and row to open first, and they write that result back into this entity's own index and
 * current-ID fields. So currentPlayerChapterID, vCourseLastStudyChapter and the chapter list must
 * be set before a fetch call, and the indexes read after it. Teacher records are packed into one
 * delimited string by setAddCourseTeacherData and unpacked by getlstCorrectTeacherGroup.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.text.TextUtils;

import com.evrirex.common.base.BaseEntity;
import com.evrirex.lib.frameutils.string.XesStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.xutils.db.annotation.Column;

/**
 * 课程类实体,课程对象列表目录
 *
 */
public class VideoCourseEntity extends BaseEntity {

    //老师之间的分隔符
    private final static String tagOne = "<!:!>";

    //图片和教师姓名分隔符
    private final static String tagTwo = "#:#";

    /**
     * 日志标签
     */
    String TAG = "VideoCourseEntityLog";

    /**
     * 讲师图片
     */
    private List<TeacherGroupEntity> lstTeacherGroup = new ArrayList<TeacherGroupEntity>();

    /**
     * 举例第一次下拉的位置chapter位置
     */
    private int firstChapterIndex;

    /**
     * 举例第一次下拉的位置section位置
     */
    private int firstSectionIndex;

    /**
     * 章列表
     */
    private List<VideoChapterEntity> lstVideoChapter = new ArrayList<VideoChapterEntity>();

    /** 课程id */
    private String vCourseID;
    /** 科目名称 */
    private String vSubjectName;
    /** 科目id */
    private String vSubjectId;
    /** 学期Id */
    private String vTermId;

    //课程介绍
    private String vCourseDescription;

    //点击量
    private int vClickNum;
    /**
     * 上次播放的课程章id <br>
     * 根据这个判断应该播放第几章 <br>
     * vChapterID
     */
    private String vCourseLastStudyChapter;
    /**
     * 上次播放的课程节id
     * vSectionID
     */
    private String vCourseLastStudySection;
    /**
     * 最后一次回放章id
     */
    @Column(name = "vcourse_last_liveplayback_chapter")
    private String vCourseLastLivePlayBackChapter;
    /**
     * 最后一次回放section <br>
     * 用于判断是否显示回放开关
     */
    @Column(name = "vcourse_last_liveplayback_section")
    private String vCourseLastLivePlayBackSection;
    /**
     * Display name stored alongside vCourseLastLivePlayBackSection; it is only held and returned,
     * and neither playback check in this class reads it.
     */
    private String vLastLivePlayBackSectionName;

    /** 课程学习Id */
    private String vStuCourseID;

    /** 在线课程名称 */
    private String vCourseName;

    /** 当前播放的课程ID */
    private String currentPlayerSectionID;

    /** 当前章节id */
    private String currentPlayerChapterID;

    /** 离到期时间 单位:天 */
    private int vCourseOutOfDays;
    //　直播课程名称
    private String vLiveCourseName;

    //直播课程id
    private String vLiveCourse;

    //直播班级id
    private String vLiveClassId;

    /**
     * 课程老师的头像(完整绝对路径),姓名,昵称
     * <!:!>代表两个老师之间的分隔符
     * 头像路径#:#老师姓名#:#昵称
     */
    private String vCourseTeacherData;

    /**
     * 是否有辅导老师
     */
    private boolean isHaveLiveTutor;
    /**
     * 是否播放第一个视频
     *
     */
    private boolean isPlayFirstVideo = false;

    /**
     * 课程类型
     */
    private int courseType;

    /**
     * 发送刷新播放信息的时间间隔
     */
    private int vCourseSendPlayVideoTime;

    /**
     * 课程学习状况
     */
    public class VideoCourseStudyStatus implements Serializable {
        /** 开始学习 */
        public final static int BEGIN_STUDY = 0;
        /** 继续学习 */
        public final static int GO_TO_STUDY = 1;
        /** 已经学完 */
        public final static int FINISHED_STUDY = 2;
        /** 延期 */
        public final static int LEAVING = 3;
        /** 入学测试 */
        public final static int TEST_COURSE = 4;
    }

    /**
     * 来源类型
     */
    private String sourceType;

    public String getOnceCardUrl() {
        return onceCardUrl;
    }

    public void setOnceCardUrl(String onceCardUrl) {
        this.onceCardUrl = onceCardUrl;
    }

    /**
     * Plain stored value, declared after its accessors; nothing else in this class reads it.
     */
    private String onceCardUrl;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getvCourseID() {
        return vCourseID;
    }

    public void setvCourseID(String vCourseID) {
        this.vCourseID = vCourseID;
    }


    public String getvCourseName() {
        return vCourseName;
    }

    public String getvStuCourseID() {
        return vStuCourseID;
    }

    public void setvStuCourseID(String vStuCourseID) {
        this.vStuCourseID = vStuCourseID;
    }

    public void setvCourseName(String vCourseName) {

        this.vCourseName = vCourseName;
    }

    public int getvCourseOutOfDays() {

        return vCourseOutOfDays;
    }

    public void setvCourseOutOfDays(int vCourseOutOfDays) {

        this.vCourseOutOfDays = vCourseOutOfDays;
    }

    public String getvCourseTeacherData() {
        return vCourseTeacherData;
    }

    public void setvCourseTeacherData(String vCourseTeacherData) {
        this.vCourseTeacherData = vCourseTeacherData;
    }

    public void setvSubjectName(String vSubjectName) {
        this.vSubjectName = vSubjectName;
    }


    public String getvSubjectName() {
        return vSubjectName;
    }

    public void setvSubjectId(String vSubjectId) {
        this.vSubjectId = vSubjectId;
    }

    public String getvSubjectId() {
        return vSubjectId;
    }

    public void setvTermId(String termId) {
        this.vTermId = termId;
    }

    public String getvTermId() {
        return vTermId;
    }

    /**
     * Appends one teacher record in the form url#:#name#:#nick, putting <!:!> before it unless it
     * is the first one; e.g. calling with ("u1","n1","k1") and then ("u2","n2","k2") leaves
     * "u1#:#n1#:#k1<!:!>u2#:#n2#:#k2". A null argument is joined as the text "null" by string
     * concatenation.
     */
    public void setAddCourseTeacherData(String userImgUrl, String userName, String nickName) {
        if (TextUtils.isEmpty(vCourseTeacherData)) {
            // TextUtils.isEmpty treats both null and "" as empty, so the first record never starts
            // with a separator.
            vCourseTeacherData = userImgUrl + tagTwo + userName + tagTwo + nickName;
        } else {
            vCourseTeacherData += tagOne + userImgUrl + tagTwo + userName + tagTwo + nickName;
        }
    }

    public String getvCourseLastStudySection() {
        return vCourseLastStudySection;
    }

    public void setvCourseLastStudySection(String vCourseLastStudySection) {
        this.vCourseLastStudySection = vCourseLastStudySection;
    }

    public String getvCourseLastStudyChapter() {
        return vCourseLastStudyChapter;
    }

    public void setvCourseLastStudyChapter(String vCourseLastStudyChapter) {
        this.vCourseLastStudyChapter = vCourseLastStudyChapter;
    }

    public int getCourseType() {
        return courseType;
    }


    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }


    public String getCurrentPlayerSectionID() {
        return currentPlayerSectionID;
    }

    public void setCurrentPlayerSectionID(String currentPlayerSectionID) {
        this.currentPlayerSectionID = currentPlayerSectionID;
    }


    public String getCurrentPlayerChapterID() {
        return currentPlayerChapterID;
    }

    public void setCurrentPlayerChapterID(String currentPlayerChapterID) {
        this.currentPlayerChapterID = currentPlayerChapterID;
    }

    public int getFirstChapterIndex() {
        return firstChapterIndex;
    }


    public void setFirstChapterIndex(int mFirstChapterIndex) {
        this.firstChapterIndex = mFirstChapterIndex;
    }


    public int getFirstSectionIndex() {
        return firstSectionIndex;
    }


    public void setFirstSectionIndex(int mFirstSectionIndex) {
        this.firstSectionIndex = mFirstSectionIndex;
    }

    public List<VideoChapterEntity> getLstVideoChapter() {
        return lstVideoChapter;
    }

    public void setLstVideoChapter(List<VideoChapterEntity> lstVideoChapter) {
        this.lstVideoChapter = lstVideoChapter;
    }

    /**
     * 获取回放课程列表,以10节为一组进行分组<br>
     * 同时推算出currentPlayChapterID,获取到它在列表中的位置
     * resetPlayer 是否为服务返回更新列表,如果是就不要播放了
     */
    public List<ShowVideoCourseList> fetchShowVideoCourseList(boolean resetPlayer) {
        // Mutates shared state as it goes: each chapter's vShowCourseTitle, firstChapterIndex,
        // firstSectionIndex and, in the fallback below, the current chapter and section IDs. An
        // empty chapter list returns an empty list and leaves the indexes unchanged.
        List<ShowVideoCourseList> lstShowVideoCourseList = new ArrayList<>();
        ShowVideoCourseList showList = null;
        for (int i = 0; i < lstVideoChapter.size(); i++) {
            // Indexes 0, 10, 20 and so on each open a new group, and the finished group is pushed
            // first. The group being filled is therefore not yet in lstShowVideoCourseList, which
            // the index calculation below relies on.
            if ((i) % 10 == 0) {
                if (showList != null) {
                    lstShowVideoCourseList.add(showList);
                }
                showList = new ShowVideoCourseList(this);
                // The last group ends at the total count and earlier groups end at i + 10. With 25
                // chapters the titles are "01-10", "11-20" and "21-25".
                if ((i + 10) >= lstVideoChapter.size()) {
                    String groupStart;
                    if((i + 1) == 1) {
                        groupStart = "01";
                    } else {
                        groupStart = (i + 1) + "";
                    }
                    // The end is zero-padded only when the whole list has fewer than ten chapters,
                    // so 7 chapters give "01-07". Only the first group's start is padded, which is
                    // why 12 chapters give "01-10" and "11-12".
                    showList.title = groupStart + "-" + (lstVideoChapter.size() < 10 ? ("0" + lstVideoChapter.size()) :lstVideoChapter.size());
                } else {
                    String groupStart;
                    if((i + 1) == 1) {
                        groupStart = "01";
                    } else {
                        groupStart = (i + 1) + "";
                    }
                    // A middle group starting at i = 10 ends at 20, giving "11-20".
                    showList.title = groupStart + "-" + (i + 10);
                }
            }

            // Every chapter stores its group's title on the shared chapter object, so calling this
            // again simply overwrites it.
            lstVideoChapter.get(i).setvShowCourseTitle(showList.title);
            showList.lstVideoChapter.add(lstVideoChapter.get(i));
            // getvChapterID() is dereferenced, so every chapter needs a non-null ID.
            // currentPlayerChapterID may be null, and then nothing matches.
            if (lstVideoChapter.get(i).getvChapterID().equals(currentPlayerChapterID)) {
                // The outer list's size is the index of the group being filled, because that group
                // is added only later. The second index is the chapter's row within that group.
                // For example, i = 13 gives group 1 and row 3.
                setFirstChapterIndex(lstShowVideoCourseList.size());
                setFirstSectionIndex(showList.lstVideoChapter.size() - 1);
            }
        }
        // showList is null only when there were no chapters; otherwise the last, possibly partial,
        // group is flushed here.
        if (showList != null) {
            lstShowVideoCourseList.add(showList);
        }
        // 没有上次学习的章时，从第一个有节的章开始
        if (TextUtils.isEmpty(vCourseLastStudyChapter)) {
            // Runs only with no recorded last-studied chapter. It scans groups and rows in order
            // and overrides any indexes set by the match loop above.
            for (int i = 0; i < lstShowVideoCourseList.size(); i++) {
                for (int j = 0; j < lstShowVideoCourseList.get(i).lstVideoChapter.size(); j++) {
                    int sectionSize = lstShowVideoCourseList.get(i).lstVideoChapter.get(j).getLstVideoSection().size();
                    // Chapters without sections are skipped because the code below reads section
                    // 0.
                    if (sectionSize == 0) {
                        continue;
                    }
                    // Direct assignment and setFirstChapterIndex behave the same, since that
                    // setter only stores the value.
                    firstChapterIndex = i;
                    setFirstSectionIndex(j);
                    // If resetPlayer is true the list came from a server refresh, and the current
                    // chapter and section IDs stay as they are.
                    if(!resetPlayer) {
                        // The current chapter ID moves to this chapter and the current section ID
                        // to its first section.
                        currentPlayerChapterID = lstShowVideoCourseList.get(i).lstVideoChapter.get(j).getvChapterID();
                        currentPlayerSectionID = lstShowVideoCourseList.get(i).lstVideoChapter.get(j)
                                .getLstVideoSection().get(0).getvSectionID();
                        // 设置当前播放的
                    }
                    // Returns at the first chapter that has sections. If no chapter has any, the
                    // indexes from the match loop stay and the full list is returned below.
                    return lstShowVideoCourseList;
                }
            }
        }
        return lstShowVideoCourseList;
    }

    /**
     * 获取老师的头像老师的名字和老师的昵称
     */
    public List<TeacherGroupEntity> getlstCorrectTeacherGroup() {

        // The same list object is cleared and refilled on every call. A list returned by an
        // earlier call therefore changes too.
        if (lstTeacherGroup != null) {
            lstTeacherGroup.clear();
            if (TextUtils.isEmpty(vCourseTeacherData)) {
                // With no teacher data, one entry with three empty strings is returned, so callers
                // always get at least one item.
                lstTeacherGroup.add(new TeacherGroupEntity("", "", ""));
            } else {
                // String.split takes a regular expression; neither separator contains regex
                // metacharacters, so each is matched literally.
                String[] lstTeacher = vCourseTeacherData.split(tagOne);
                for (int i = 0; i < lstTeacher.length; i++) {
                    String[] teacherData = lstTeacher[i].split(tagTwo);
                    // Only records with exactly three parts are kept. "u#:#n#:#" splits into two
                    // parts because split drops trailing empty strings, and a record with an extra
                    // "#:#" gives four; both are skipped.
                    if (teacherData.length == 3) {
                        lstTeacherGroup.add(new TeacherGroupEntity(teacherData[0], teacherData[1], teacherData[2]));
                    }
                }
            }
            // The result lists teacher records in the order setAddCourseTeacherData appended them.
            return lstTeacherGroup;
        }
        return null;
    }

    /**
     * 单张课程老师信息
     *
     */
    public static class TeacherGroupEntity implements Serializable {
        public String teacherName;
        public String teacherNickName;
        public String headImgUrl;

        /**
         * The argument order is image URL, name, nickname, matching the record layout parsed
         * above.
         */
        public TeacherGroupEntity(String headImgUrl, String userName, String nickName) {
            this.headImgUrl = headImgUrl;
            this.teacherName = userName;
            this.teacherNickName = nickName;
        }
    }


    public String getvCourseLastLivePlayBackChapter() {
        return vCourseLastLivePlayBackChapter;
    }


    public void setvCourseLastLivePlayBackChapter(String vCourseLastLivePlayBackChapter) {
        this.vCourseLastLivePlayBackChapter = vCourseLastLivePlayBackChapter;
    }


    public String getvCourseLastLivePlayBackSection() {
        return vCourseLastLivePlayBackSection;
    }


    public void setvCourseLastLivePlayBackSection(String vCourseLastLivePlayBackSection) {
        this.vCourseLastLivePlayBackSection = vCourseLastLivePlayBackSection;
    }

    /**
     * 是否存在回放
     */
    public boolean isHasLivePlayBack() {
        // A non-empty section ID sets the flag permanently. After that, setHasLivePlayBack(false)
        // is undone by the next call for as long as that section ID stays non-empty.
        if (!TextUtils.isEmpty(vCourseLastLivePlayBackSection)) {
            hasLivePlayBack = true;
        }
        return hasLivePlayBack;
    }

    public void setHasLivePlayBack(boolean hasLivePlayBack) {
        this.hasLivePlayBack = hasLivePlayBack;
    }

    /**
     * Backing flag for isHasLivePlayBack and setHasLivePlayBack; hasLivePlayBack() neither reads
     * nor writes it.
     */
    private boolean hasLivePlayBack;

    /**
     * 获取回放列表,以10节为一组进行分组<br>
     * 同时推算出currentPlayChapterID,获取到它在列表中的位置
     */
    public List<ShowVideoCourseList> fetchShowLivePlayBackList(boolean resetPlayer) {

        // Uses the same ten-per-group titles and the same current-chapter index matching as
        // fetchShowVideoCourseList, and it also writes each chapter's title and this entity's
        // indexes.
        List<ShowVideoCourseList> lstShowVideoCourseList = new ArrayList<ShowVideoCourseList>();

        ShowVideoCourseList showList = null;
        for (int i = 0; i < lstVideoChapter.size(); i++) {
            if ((i) % 10 == 0) {
                if (showList != null) {
                    lstShowVideoCourseList.add(showList);
                }
                showList = new ShowVideoCourseList(this);
                if ((i + 10) >= lstVideoChapter.size()) {
                    String groupStart;
                    if((i + 1) == 1) {
                        groupStart = "01";
                    } else {
                        groupStart = (i + 1) + "";
                    }
                    showList.title = groupStart + "-" + (lstVideoChapter.size() < 10 ? ("0" + lstVideoChapter.size()) :lstVideoChapter.size());
                } else {
                    String groupStart;
                    if((i + 1) == 1) {
                        groupStart = "01";
                    } else {
                        groupStart = (i + 1) + "";
                    }
                    showList.title = groupStart + "-" + (i + 10);
                }
            }
            lstVideoChapter.get(i).setvShowCourseTitle(showList.title);
            showList.lstVideoChapter.add(lstVideoChapter.get(i));
            // As in the course list, the group index is the count of groups already finished, and
            // the row is the chapter's position in the current group.
            if (lstVideoChapter.get(i).getvChapterID().equals(currentPlayerChapterID)) {
                setFirstChapterIndex(lstShowVideoCourseList.size());
                setFirstSectionIndex(showList.lstVideoChapter.size() - 1);
            }
        }
        if (showList != null) {
            lstShowVideoCourseList.add(showList);
        }
        // 没有上次学习的章时，从第一个有节的章开始
        if (TextUtils.isEmpty(vCourseLastStudyChapter)) {
            // Also runs only when vCourseLastStudyChapter is empty, stopping at the first chapter
            // whose section list is non-empty.
            for (int i = 0; i < lstShowVideoCourseList.size(); i++) {
                for (int j = 0; j < lstShowVideoCourseList.get(i).lstVideoChapter.size(); j++) {
                    int sectionSize = lstShowVideoCourseList.get(i).lstVideoChapter.get(j).getLstVideoSection().size();
                    if (sectionSize > 0) {
                        firstChapterIndex = i;
                        setFirstSectionIndex(j);
                        // Here the fallback always replaces both current IDs with the first
                        // chapter that has sections and its first section.
                        currentPlayerChapterID = lstShowVideoCourseList.get(i).lstVideoChapter.get(j).getvChapterID();
                        currentPlayerSectionID = lstShowVideoCourseList.get(i).lstVideoChapter.get(j).getLstVideoSection().get(0).getvSectionID();
                        // 设置当前播放的
                        return lstShowVideoCourseList;
                    }
                }
            }
        }
        return lstShowVideoCourseList;
    }

    /**
     * 返回免费课程<br>
     * - 课程大纲 <br>
     * - 课程介绍
     */
    public List<ShowVideoCourseList> fetchFreeCourseList() {

        // Builds two fixed groups. The chapters are not titled, and the index and current-ID
        // fields are left untouched.
        List<ShowVideoCourseList> lstShowVideoCourseList = new ArrayList<>();

        ShowVideoCourseList showList = new ShowVideoCourseList(this);
        showList.title = "录播大纲";
        // The outline group holds the same chapter objects as lstVideoChapter, so changes to a
        // chapter show up in both.
        showList.lstVideoChapter.addAll(lstVideoChapter);
        lstShowVideoCourseList.add(showList);

        // The introduction group has a title but no chapters.
        showList = new ShowVideoCourseList(this);
        showList.title = "课程介绍";
        lstShowVideoCourseList.add(showList);

        return lstShowVideoCourseList;
    }

    /**
     * 是否存在回放
     */
    public boolean hasLivePlayBack() {
        // The answer depends only on the live-playback section ID and XesStringUtils.isSpace. Any
        // exception gives false. It can disagree with isHasLivePlayBack, for instance after
        // setHasLivePlayBack(true) while the section ID is empty.
        try {
            if (XesStringUtils.isSpace(vCourseLastLivePlayBackSection)) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public String getvLastLivePlayBackSectionName() {
        return vLastLivePlayBackSectionName;
    }

    public void setvLastLivePlayBackSectionName(String vLastLivePlayBackSectionName) {
        this.vLastLivePlayBackSectionName = vLastLivePlayBackSectionName;
    }

    /**
     * One display group: a title plus the chapters shown under it. As a non-static inner class,
     * each instance also holds an implicit reference to the enclosing entity.
     */
    public class ShowVideoCourseList implements Serializable {
        /**
         * 列表标题
         */
        public String title;
        /**
         * 每个列表里的数据
         */
        public List<VideoChapterEntity> lstVideoChapter = new ArrayList<>();

        /**
         * The course that built the group, passed in by every fetch method as this.
         */
        public VideoCourseEntity vCourseEntity;

        public ShowVideoCourseList(VideoCourseEntity vCourseEntity) {
            this.vCourseEntity = vCourseEntity;
        }
    }

    public boolean isPlayFirstVideo() {
        return isPlayFirstVideo;
    }

    public void setPlayFirstVideo(boolean playFirstVideo) {
        isPlayFirstVideo = playFirstVideo;
    }

    public int getvCourseSendPlayVideoTime() {
        return vCourseSendPlayVideoTime;
    }

    public void setvCourseSendPlayVideoTime(int vCourseSendPlayVideoTime) {
        this.vCourseSendPlayVideoTime = vCourseSendPlayVideoTime;
    }

    public String getvLiveCourse() {
        return vLiveCourse;
    }

    public void setvLiveCourse(String vLiveCourse) {
        this.vLiveCourse = vLiveCourse;
    }

    public String getvLiveCourseName() {
        return vLiveCourseName;
    }

    public void setvLiveCourseName(String vLiveCourseName) {
        this.vLiveCourseName = vLiveCourseName;
    }

    public String getvLiveClassId() {
        return vLiveClassId;
    }

    public void setvLiveClassId(String vLiveClassId) {
        this.vLiveClassId = vLiveClassId;
    }

    public String getvCourseDescription() { return vCourseDescription;}

    /**
     * Returns this so the call can be chained with setvClickNum.
     */
    public VideoCourseEntity setvCourseDescription(String vCourseDescription)
    {
        this.vCourseDescription = vCourseDescription;
        return this;
    }

    public int getvClickNum() {
        return vClickNum;
    }

    public VideoCourseEntity setvClickNum(int vClickNum) {
        this.vClickNum = vClickNum;
        return this;
    }

/**
 * Raw integer flag; isHaveHomeworkOnline() turns it into a boolean.
 */
private int isHaveHomeworkOnline;

    public int getIsHaveHomeworkOnline() {
        return isHaveHomeworkOnline;
    }

    public void setIsHaveHomeworkOnline(int isHaveHomeworkOnline) {
        this.isHaveHomeworkOnline = isHaveHomeworkOnline;
    }
    /**
     * Only the value 1 counts as true; 0, 2 or -1 all give false.
     */
    public boolean isHaveHomeworkOnline() {
        return isHaveHomeworkOnline == 1;
    }

    public boolean isHaveStudyReport() {
        return isHaveStudyReport;
    }

    public void setHaveStudyReport(boolean haveStudyReport) {
        isHaveStudyReport = haveStudyReport;
    }

    private boolean isHaveStudyReport;

    public String getReportLiveUrl() {
        return reportLiveUrl;
    }

    public void setReportLiveUrl(String reportLiveUrl) {
        this.reportLiveUrl = reportLiveUrl;
    }

    private String reportLiveUrl;

    public boolean isHaveLiveTutor() {
        return isHaveLiveTutor;
    }

    public void setHaveLiveTutor(boolean haveLiveTutor) {
        isHaveLiveTutor = haveLiveTutor;
    }

    /**
     * Stored and returned only; nothing in this class reads it.
     */
    private boolean isHaveGiveChapter; //是否赠送章

    public boolean isHaveGiveChapter() {
        return isHaveGiveChapter;
    }

    public void setHaveGiveChapter(boolean haveGiveChapter) {
        isHaveGiveChapter = haveGiveChapter;
    }

    /**
     * 延期课程标记
     */
    public class DelayCourseStatus {
        /** 没有申请延期功能 */
        public final static int NO_DELAY = 0;
        /** 申请延期功能，可点击的 */
        public final static int ENABLE_DELAY_CLICK = 1;
        /** 申请延期功能，不可点击的 */
        public final static int ENABLE_DELAY_NO_CLICK = 2;
        /** 已经申请延期 */
        public final static int ALREADY_DELAY = 3;
    }

    /** 延期课程状态，见 DelayCourseStatus */
    private int delayCourseStatus;

    /** 结束最后时间 */
    private String currentLastendTime;

    /** 结束最后天数 */
    private String currentLastendDayCnt;

    public String getCurrentLastendTime() {
        return currentLastendTime;
    }

    public void setCurrentLastendTime(String currentLastendTime) {
        this.currentLastendTime = currentLastendTime;
    }

    public String getCurrentLastendDayCnt() {
        return currentLastendDayCnt;
    }

    public void setCurrentLastendDayCnt(String currentLastendDayCnt) {
        this.currentLastendDayCnt = currentLastendDayCnt;
    }

    public int getDelayCourseStatus() {
        return delayCourseStatus;
    }

    /**
     * Any int is stored without checking it against the DelayCourseStatus constants.
     */
    public void setDelayCourseStatus(int delayCourseStatus) {
        this.delayCourseStatus = delayCourseStatus;
    }
}
