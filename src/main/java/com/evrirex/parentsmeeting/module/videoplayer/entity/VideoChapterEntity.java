/*
 * Holds one video chapter's data (course and chapter IDs and names, teacher details, validity
 * text, study statuses and its list of sections) along with UI selection state: a selected flag, a
 * tab index, a section index within that tab and the current section id. fetchShowVideoCourseList
 * splits the sections into groups of DEFAULT_SIZE, gives each group a range title such as "01-10",
 * and writes the group and in-group position of the section matching currentSectionId into the two
 * position fields. Call setCurrentSectionId before fetching, or the positions will not reflect it.
 * The additional-chapter flag is stored as text in addition and read or written as a boolean
 * through isAdditionalChapter and setIsAdditionalChapter.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.text.TextUtils;

import com.evrirex.common.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频章节实体类
 */
public class VideoChapterEntity extends BaseEntity {

    /**
     * Generic status code, 0 until set; this class never reads it beyond its getter.
     */
    private int status = 0;

    private boolean isSelected = false;

    /**
     * 子角标id，当前点击的加载id的子项
     */
    private String /*"subCardId":*/subCardId;

    /**
     * 选中所在的章节Tab位置
     */
    private int positionTabIndex = 0;
    /**
     * 选中所在章节的小节Tab位置
     */
    private int positionTabSectionIndex = 0;

    /**
     * Compared with each section's getvChapterID() during grouping; when null or empty, the
     * selection falls back to the first non-empty group.
     */
    private String currentSectionId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubCardId() {
        return subCardId;
    }

    public void setSubCardId(String subCardId) {
        this.subCardId = subCardId;
    }

    /**
     * 是否选中
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 设置是否选中
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPositionTabIndex() {
        return positionTabIndex;
    }

    public void setPositionTabIndex(int positionTabIndex) {
        this.positionTabIndex = positionTabIndex;
    }

    public int getPositionTabSectionIndex() {
        return positionTabSectionIndex;
    }

    public void setPositionTabSectionIndex(int positionTabSectionIndex) {
        this.positionTabSectionIndex = positionTabSectionIndex;
    }

    public String getCurrentSectionId() {
        return currentSectionId;
    }

    public void setCurrentSectionId(String currentSectionId) {
        this.currentSectionId = currentSectionId;
    }

    /**
     * isAdditional【boolean】 可选 是否是缓冲课，true-缓冲，false-非缓冲
     */
    private String addition;
    /**
     * adviserID【string】 可选返回教学顾问老师ID
     */
    /*adviserID*/
    private String teacherId;
    /**
     * adviserName【string】 可选返回教学顾问老师名字
     */
    /*adviserName*/
    private String teacherName;
    /**
     * adviserImg【string】 可选返回教学顾问老师头像url
     */
    /*adviserImg*/
    private String teacherImg;
    /**
     * chapterID【string】 必填 课程视频章节id
     */
    /*chapterID*/
    private String vChapterID;
    /**
     * chapterName【string】 必填 课程视频章节名称
     */
    /*chapterName*/
    private String vChapterName;
    /**
     * chapterStudyStatus
     */
    private int chapterStudyStatus;
    /**
     * "validDate":""
     */
    private String validDate;

    /**
     * Starts as an empty list, so the getter returns non-null unless null is passed to
     * setSectionIds.
     */
    private ArrayList<String> sectionIds = new ArrayList<>();
    /**
     * courseID【string】 必填 课程ID
     */
    /*courseID*/
    private String vCourseID;

    private String showName;
    /*showCourseTitle*/
    private String vShowCourseTitle;

    /**
     * Has no initializer, so the getter returns null until setStudyStatusList is called.
     */
    private List<StudyStatus> mStudyStatusList;

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public ArrayList<String> getSectionIds() {
        return sectionIds;
    }

    public void setSectionIds(ArrayList<String> sectionIds) {
        this.sectionIds = sectionIds;
    }

    public int getChapterStudyStatus() {
        return chapterStudyStatus;
    }

    public void setChapterStudyStatus(int chapterStudyStatus) {
        this.chapterStudyStatus = chapterStudyStatus;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

    public String getvChapterID() {
        return vChapterID;
    }

    public void setvChapterID(String vChapterID) {
        this.vChapterID = vChapterID;
    }

    public String getvChapterName() {
        return vChapterName;
    }

    public void setvChapterName(String vChapterName) {
        this.vChapterName = vChapterName;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; null or any other text
     * gives false.
     */
    public boolean isAdditionalChapter() {
        try {
            return Boolean.parseBoolean(addition);
        } catch (Exception e) {
            return false;
        }
    }

    public void setIsAdditionalChapter(boolean isAdditionalChapter) {
        // Stored as text, so getAddition afterwards returns exactly "true" or "false".
        this.addition = isAdditionalChapter ? "true" : "false";
    }

    public String getvCourseID() {
        return vCourseID;
    }

    public void setvCourseID(String vCourseID) {
        this.vCourseID = vCourseID;
    }

    public String getAddition() {
        return addition;
    }

    public List<StudyStatus> getStudyStatusList() {
        return mStudyStatusList;
    }

    public void setStudyStatusList(List<StudyStatus> studyStatus) {
        mStudyStatusList = studyStatus;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    /**
     * 源数据列表
     */
    private List<VideoSectionEntity> lstVideoSection = new ArrayList<>();

    /**
     * Returns the live list, so changes made through it affect later calls to
     * fetchShowVideoCourseList.
     */
    public List<VideoSectionEntity> getLstVideoSection() {
        return lstVideoSection;
    }

    public void setLstVideoSection(List<VideoSectionEntity> lstVideoSection) {
        this.lstVideoSection = lstVideoSection;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Public field with no initializer; nothing in this class assigns or reads it.
     */
    public VideoCourseEntity mVideoCourseEntity;

    public String getvShowCourseTitle() {
        return vShowCourseTitle;
    }

    public void setvShowCourseTitle(String vShowCourseTitle) {
        this.vShowCourseTitle = vShowCourseTitle;
    }

    /**
     * Number of sections per group, and the step between group start indexes.
     */
    private static final int DEFAULT_SIZE = 10;

    /**
     * 按每组DEFAULT_SIZE个小节分组返回列表
     */
    public List<ShowVideoSectionsList> fetchShowVideoCourseList() {
        List<ShowVideoSectionsList> showVideoSectionsLists = new ArrayList<>();
        ShowVideoSectionsList showVideoSectionsList = null;
        // A new group starts at each index that is a multiple of DEFAULT_SIZE, and the previous
        // group is pushed first. With 23 sections, i=0 gives "01-10", i=10 gives "11-20", and i=20
        // gives "21-23".
        for (int i = 0; i < lstVideoSection.size(); i++) {
            if (i % DEFAULT_SIZE == 0) {
                if (showVideoSectionsList != null) {
                    showVideoSectionsLists.add(showVideoSectionsList);
                }
                showVideoSectionsList = new ShowVideoSectionsList(this);
                // This is the last group, so its title ends at the list size rather than i +
                // DEFAULT_SIZE. The size is zero-padded only when the whole list is shorter than
                // DEFAULT_SIZE, so 7 sections give "01-07" and exactly 10 give "01-10".
                if (i + DEFAULT_SIZE >= lstVideoSection.size()) {
                    // Only a start index of 1 needs padding, because every later start (11, 21, …)
                    // already has two digits.
                    String sectionIndex = 1 + i == 1 ? "01" : "" + (1 + i);
                    showVideoSectionsList.title = sectionIndex + "-" + (lstVideoSection.size() < DEFAULT_SIZE ? "0" + lstVideoSection.size() : lstVideoSection.size());
                } else {
                    String sectionIndex = 1 + i == 1 ? "01" : "" + (1 + i);
                    showVideoSectionsList.title = sectionIndex + "-" + (i + DEFAULT_SIZE);
                }
            }
            showVideoSectionsList.lstVideoSections.add(lstVideoSection.get(i));
            // The current group has not been pushed yet, so the count of pushed groups equals its
            // tab index. A match at i=13 gives tab 1 and section 3. If several sections match, the
            // last one wins. equals is called on each section's id, so every id must be non-null
            // here.
            if (lstVideoSection.get(i).getvChapterID().equals(currentSectionId)) {
                setPositionTabIndex(showVideoSectionsLists.size());
                setPositionTabSectionIndex(showVideoSectionsList.lstVideoSections.size() - 1);
            }
        }
        // Pushes the final group, which may be partial. With an empty section list this is still
        // null, so no group is added and an empty list is returned.
        if (showVideoSectionsList != null) {
            showVideoSectionsLists.add(showVideoSectionsList);
        }

        // With no current section id, the selection is the first non-empty group's first
        // section. With no groups, the positions keep their earlier values.
        if (TextUtils.isEmpty(currentSectionId)) {
            for (int i = 0; i < showVideoSectionsLists.size(); i++) {
                if (showVideoSectionsLists.get(i).lstVideoSections.size() > 0) {
                    positionTabIndex = i;
                    positionTabSectionIndex = 0;
                    break;
                }
            }
        }

        return showVideoSectionsLists;
    }

    //每一项上面的子标题 和列表
    public class ShowVideoSectionsList implements Serializable {

        /**
         * 一个子列表
         */
        public List<VideoSectionEntity> lstVideoSections = new ArrayList<>();

        /**
         * The grouping method passes its own chapter here, so every group points back to the
         * chapter that built it.
         */
        public ShowVideoSectionsList(VideoChapterEntity videoChapterEntity) {
            this.videoChapterEntity = videoChapterEntity;
        }

        public VideoChapterEntity videoChapterEntity;

        /**
         * 上面的子标题
         */
        public String title;
    }

    /**
     * Plain holder for one study status entry, made of a display name, a type code and a status
     * code.
     */
    public static class StudyStatus {
        private String name;
        private int type;
        private int status;

        /**
         * The only type code defined here; callers compare it against getType().
         */
        public static final int STUDY_TYPE_CHINESE_RECITE = 106;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
