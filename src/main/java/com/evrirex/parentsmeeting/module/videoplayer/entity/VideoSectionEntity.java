/*
 * Describes one lesson section for the video player: identifiers and names, playback and live
 * addresses, download and playback state, teachers, and the questions attached to it. It extends
 * BaseEntity. The fields marked with the xUtils @Column annotation are bound to the database
 * columns named there. Nearly every member is a plain accessor, and only two methods compute a
 * result. getHashMapVideoQuestion rebuilds a lookup map from lstVideoQuestion on each call.
 * getvTradeId assembles a dash-joined id from several fields plus the linked chapter and writes it
 * back into vTradeId. Five setters return this, so those calls can be chained.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.xutils.db.annotation.Column;

/**
 * 课节实体类
 */

public class VideoSectionEntity extends BaseEntity {

    /**
     * Section id; getvTradeId uses it as the fourth segment of the id it builds.
     */
    private String vSectionID;
    private String vSectionName;
    private String vSectionPath;
    private String vSectionSize;
    private boolean vSectionIsFinished;
    /**
     * Independent of mVideoChapterEntity; setting one does not update the other.
     */
    private String vChapterID;
    /**
     * Whatever is stored here is replaced each time getvTradeId runs, because that method rebuilds
     * this field and writes it before returning it.
     */
    private String vTradeId;
    private String vStuCourseID;

    /**
     * Not read by getvTradeId, which takes the course id from mVideoChapterEntity instead, so the
     * two values can differ.
     */
    private String vCoursseID;//课程ID或课ID(如数学课ID)
    private String vCoursseName;//课程名称（如数学课ID名称）
    private String vChapterName;//课节名称
    /**累计观看时间-最后播放时间点|秒*/
    @Column(name = "vlivevideo_time")
    private String vLiveVideoTime;
    /**0 未播放过， 1 播放过此直播课*/
    @Column(name = "vislivevideo_play")
    private int vIsLiveVideoPlay;
    @Column(name = "vlive_type")
    private int vLiveType;//直播类型
    /**
     * Teacher id, the second segment of the trade id; a null value appears there as the text null.
     */
    @Column(name = "vteacher_id")
    private String vteacherId;//老师Id
    /**
     * Live id, the third segment of the trade id.
     */
    @Column(name = "vlive_id")
    private String vLiveId;//直播Id
    /**获取步骤完成率的地址*/
    private String progress;
    /**获取课件步骤的地址*/
    private String studyUrl;
    private String studyOperateUrl;
    /**检测题目开启状态，1表示开启，0表示关闭*/
    private int evaluateIsOpen;
    /**检测题目弹出视频百分比*/
    private double evaluateTimePer;
    private String showName;
    @Column(name = "video_webpath")
    private String videoWebPath;
    /** -1：默认；0：同步学习分导学；1：考点学习分导学；2：课前检测；3：微课堂；4：试听考点学习国初；5：试听模考*/
    private int color;
    private String colorName;
    private int type;
    private String typeName;
    private int status;
    private String statusName;
    /** 当前状态， 1:初始化， 2:回放， 3:直播 */
    private int nowStatus;
    private String nowStatusName;
    /**
     * An int, unlike the long videoPlayedTime, so the two time counters are held in different
     * widths.
     */
    private int vCourseSendPlayVideoTime;
    private String visitTimeKey;
    private String interactiveLog;
    /**
     * Starts at -1, not 0, so a section whose HB time was never set can be told apart from one
     * that recorded zero.
     */
    private int hbTime = -1;
    private String hostPath;
    private String videoPath;
    private int currentRowPosition;

    private int planPattern;
    private int planVersion;

    private String examPaperUrl;
    private String speechEvalUrl;
    private String classId;
    private String teamId;
    /**
     * Deprecated together with its accessors, but it is still stored and returned like any other
     * field.
     */
    @Deprecated
    private String stuCouId;
    private String educationStage;//2小学 3初中 4高中
    private String isTutor;
    private String haveTutor;//是否有导学老师,1表示有
    private int protocol;//1代表直播需要验证码跳转老师端
    private boolean isAdditional;
    private String fileId;
    /**
     * Public and without accessors, so it is read and written directly on the instance.
     */
    public int isArts;

    /**知识点有题目出现 ,此为最新有问题的知识点。*/
    private List<VideoQuestionEntity> lstVideoQuestion = new ArrayList<VideoQuestionEntity>();
    /**视频播放历史，时间，用来判断课节是否完整播放完成*/
    private long videoPlayedTime;
    /**是否本地检测过*/
    private boolean isCheckOnLocal;
    /**
     * Public link to the owning chapter. When it is null, getvTradeId leaves out the course-id
     * segment entirely instead of writing null.
     */
    public VideoChapterEntity mVideoChapterEntity;
    /**课程下课节的下载状态，0未下载，1下载中 ；2 下载完成 3，下载出错*/
    private int isVDownLoad;
    /**下载状态，暂停还是继续,队列*/
    private String vDownLoadState;
    /**下载路径*/
    private String vDownLoadPath;
    private int isVDelete;
    /***最后观看时间*/
    private String vSectionLastPlayTime;
    private String mainTeacherId;
    private String mainTeacherName;
    private String mainTeacherImg;
    private String tutorTeacherId;
    private String tutorTeacherName;
    private String tutorTeacherImg;

	public int getPlanPattern() {
        return planPattern;
    }

    public void setPlanPattern(int planPattern) {
        this.planPattern = planPattern;
    }

    public void setPlanVersion(int planVersion) {
        this.planVersion = planVersion;
    }

    public int getPlanVersion() {
        return planVersion;
    }

    public String getvSectionLastPlayTime() {
        return vSectionLastPlayTime;
    }

    public void setvSectionLastPlayTime(String vSectionLastPlayTime) {
        this.vSectionLastPlayTime = vSectionLastPlayTime;
    }
    public String getvSectionID() {
        return vSectionID;
    }

    public void setvSectionID(String vSectionID) {
        this.vSectionID = vSectionID;
    }

    public String getvSectionName() {
        return vSectionName;
    }

    public void setvSectionName(String vSectionName) {
        this.vSectionName = vSectionName;
    }

    public String getvSectionPath() {
        return vSectionPath;
    }

    public void setvSectionPath(String vSectionPath) {
        this.vSectionPath = vSectionPath;
    }

    public boolean isvSectionIsFinished() {
        return vSectionIsFinished;
    }

    public void setvSectionIsFinished(boolean vSectionIsFinished) {
        this.vSectionIsFinished = vSectionIsFinished;
    }

    public String getvChapterID() {
        return vChapterID;
    }

    public void setvChapterID(String vChapterID) {
        this.vChapterID = vChapterID;
    }

    public void setvSectionSize(String vSectionSize) {
        this.vSectionSize = vSectionSize;
    }
    public String getvSectionSize() {
        return vSectionSize;
    }
    
    public int getEvaluateIsOpen() {
		return evaluateIsOpen;
	}

	public void setEvaluateIsOpen(int evaluateIsOpen) {
		this.evaluateIsOpen = evaluateIsOpen;
	}

	public double getEvaluateTimePer() {
		return evaluateTimePer;
	}

	public void setEvaluateTimePer(double evaluateTimePer) {
		this.evaluateTimePer = evaluateTimePer;
	}

	public String getMainTeacherId() {
        return mainTeacherId;
    }

    public void setMainTeacherId(String mainTeacherId) {
        this.mainTeacherId = mainTeacherId;
    }

    public String getMainTeacherName() {
        return mainTeacherName;
    }

    public void setMainTeacherName(String mainTeacherName) {
        this.mainTeacherName = mainTeacherName;
    }

    public String getMainTeacherImg() {
        return mainTeacherImg;
    }

    public void setMainTeacherImg(String mainTeacherImg) {
        this.mainTeacherImg = mainTeacherImg;
    }

    public String getTutorTeacherId() {
        return tutorTeacherId;
    }

    public void setTutorTeacherId(String tutorTeacherId) {
        this.tutorTeacherId = tutorTeacherId;
    }

    public String getTutorTeacherName() {
        return tutorTeacherName;
    }

    public void setTutorTeacherName(String tutorTeacherName) {
        this.tutorTeacherName = tutorTeacherName;
    }

    public String getTutorTeacherImg() {
        return tutorTeacherImg;
    }

    public void setTutorTeacherImg(String tutorTeacherImg) {
        this.tutorTeacherImg = tutorTeacherImg;
    }

    public String getvStuCourseID() {
        return vStuCourseID;
    }

    public void setvStuCourseID(String vStuCourseID) {
        this.vStuCourseID = vStuCourseID;
    }

    public int getCurrentRowPosition() {
        return currentRowPosition;
    }

    public void setCurrentRowPosition(int currentRowPosition) {
        this.currentRowPosition = currentRowPosition;
    }

    /**
     * 获得最新边读边记Entity集合
     */
    public List<VideoQuestionEntity> getLstVideoQuestion() {
        // Returns the stored list itself. It starts as an empty ArrayList, but
        // setLstVideoQuestionEntity can replace it with null, so null is possible after that call.
        return lstVideoQuestion;
    }

    /**
     * 获得最新边读边记Entity集合，HashMap集合，以插入时间为Key，方便快速查找。
     */
    public HashMap<Integer, VideoQuestionEntity> getHashMapVideoQuestion() {
        // Builds a new map on every call, so changes to the returned map never reach
        // lstVideoQuestion, and entries added to the list later appear only on the next call.
        HashMap<Integer, VideoQuestionEntity> map = new HashMap<>();
        // A null or empty list yields an empty map rather than null.
        if (null == lstVideoQuestion || lstVideoQuestion.size() == 0) {
            return map;
        }
        for (VideoQuestionEntity entity : lstVideoQuestion) {
            // Questions with an insert time of 0 are skipped, so they can never be looked up by
            // time.
            if (entity.getvQuestionInsretTime() == 0) {
                continue;
            }
            // Insert times are the keys, so equal times collide and the later entry wins. For
            // times 12, 0 and 12 in that order, the result has the single key 12 mapped to the
            // third question.
            map.put(entity.getvQuestionInsretTime(), entity);
        }
        return map;
    }

    public void setLstVideoQuestionEntity(List<VideoQuestionEntity> lstVideoQuestion) {
        // Keeps the given list reference, so getLstVideoQuestion and later getHashMapVideoQuestion
        // calls see the caller's further edits.
        this.lstVideoQuestion = lstVideoQuestion;
    }
    
    public String getShowName() {
        return showName;
    }
    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * The download codes 0 to 3 from the field comment are not range-checked; any int is stored.
     */
    public int getIsVDownLoad() {
        return isVDownLoad;
    }

    public void setIsVDownLoad(int isVDownLoad) {
        this.isVDownLoad = isVDownLoad;
    }

    public String getvDownLoadState() {
        return vDownLoadState;
    }

    public void setvDownLoadState(String vDownLoadState) {
        this.vDownLoadState = vDownLoadState;
    }

    public String getvDownLoadPath() {
        return vDownLoadPath;
    }

    public void setvDownLoadPath(String vDownLoadPath) {
        this.vDownLoadPath = vDownLoadPath;
    }

    public int getIsVDelete() {
        return isVDelete;
    }

    public void setIsVDelete(int isVDelete) {
        this.isVDelete = isVDelete;
    }

    public String getInteractiveLog() {
        return interactiveLog;
    }

    public void setInteractiveLog(String interactiveLog) {
        this.interactiveLog = interactiveLog;
    }

    /**
     * 上次HB时播放到的时长(number)
     * */
    public int getHbTime() {
        return hbTime;
    }

    /**
     * 上次HB时播放到的时长(number)
     * */
    public void setHbTime(int hbTime) {
        this.hbTime = hbTime;
    }

    /**获取步骤完成率，课件步骤地址*/
    public String getProgress() {
        return progress;
    }

    /**获取步骤完成率，课件步骤地址*/
    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**获取课件步骤数地址*/
    public String getStudyUrl() {
        return studyUrl;
    }

    /**设置课件步骤数地址*/
    public void setStudyUrl(String studyUrl) {
        this.studyUrl = studyUrl;
    }

    public String getStudyOperateUrl() {
        return studyOperateUrl;
    }

    public void setStudyOperateUrl(String studyOperateUrl) {
        this.studyOperateUrl = studyOperateUrl;
    }

    /** 获得累计观看时间-最后播放时间点|秒，下次播放从这个位置开始播放。 */
    public String getvLiveVideoTime() {
        // Held as a String, so it must be parsed before use as a position in seconds.
        return vLiveVideoTime;
    }
    /** 设置累计观看时间-最后播放时间点|秒，下次播放从这个位置开始播放。 */
    public void setvLiveVideoTime(String vLiveVideoTime) {
        this.vLiveVideoTime = vLiveVideoTime;
    }
    /** 0 未播放过， 1 播放过此直播课 */
    public int getvIsLiveVideoPlay() {
        return vIsLiveVideoPlay;
    }
    /**
     * 0 未播放过， 1 播放过此直播课
     * @param value
     */
    public void setvIsLiveVideoPlay(int value) {
        // Any int is accepted; only 0 and 1 carry meaning according to the comment above.
        this.vIsLiveVideoPlay = value;
    }

    public String getVideoWebPath() {
        return videoWebPath;
    }

    public void setVideoWebPath(String videoWebPath) {
        this.videoWebPath = videoWebPath;
    }
    /**获取回放|直播 当前地址*/
    public String getHostPath() {
        return hostPath;
    }

    public void setHostPath(String hostPath) {
        this.hostPath = hostPath;
    }
    /**获取回放当前地址*/
    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getvLiveType() {
        return vLiveType;
    }

    public void setvLiveType(int vLiveType) {
        this.vLiveType = vLiveType;
    }
    /** 老师Id */
    public String getVteacherId() {
        return vteacherId;
    }

    public void setVteacherId(String vteacherId) {
        this.vteacherId = vteacherId;
    }

    /** 直播ID */
    public String getvLiveId() {
        return vLiveId;
    }

    public void setvLiveId(String vLiveId) {
        this.vLiveId = vLiveId;
    }

    /**统计用交易id：直播类型-老师ID-直播ID-课节ID-课程ID-1*/
    public String getvTradeId() {
        // Null string fields are appended as the text null, and the int live type as its decimal
        // digits. For example, type 3, teacher t1, live L9, section s2 and chapter course c5 give
        // 3-t1-L9-s2-c5-1.
        StringBuffer strTrade = new StringBuffer();
        strTrade.append(vLiveType);
        strTrade.append("-");
        strTrade.append(vteacherId);
        strTrade.append("-");
        strTrade.append(vLiveId);
        strTrade.append("-");
        strTrade.append(vSectionID);
        // This is the only optional segment. Without a chapter entity, both the course part and
        // its dash are dropped, as in 3-t1-L9-s2-1, so ids with and without a chapter have
        // different segment counts.
        if(null!=mVideoChapterEntity){
            strTrade.append("-");
            strTrade.append(mVideoChapterEntity.getvCourseID());
        }
        strTrade.append("-");
        strTrade.append("1");
        // Writes the result back into the field, replacing anything set through setvTradeId, so
        // the getter always returns a freshly built id.
        vTradeId = strTrade.toString();
        return vTradeId;
    }

    /**
     * The stored value lasts only until the next getvTradeId call, which rebuilds and overwrites
     * it, so the getter never returns what was set here.
     */
    public void setvTradeId(String vTradeId) {
        this.vTradeId = vTradeId;
    }

    public String getVisitTimeKey() {
        return visitTimeKey;
    }

    public void setVisitTimeKey(String visitTimeKey) {
        this.visitTimeKey = visitTimeKey;
    }

    /*** 用于统计时长 */
    public int getvCourseSendPlayVideoTime() {
        return vCourseSendPlayVideoTime;
    }

    /*** 用于统计时长 */
    public void setvCourseSendPlayVideoTime(int vCourseSendPlayVideoTime) {
        this.vCourseSendPlayVideoTime = vCourseSendPlayVideoTime;
    }

    /** 当前状态，1:初始化，2:回放，3:直播 */
    public int getNowStatus() {
        return nowStatus;
    }

    /** 当前状态，1:初始化，2:回放，3:直播 */
    public void setNowStatus(int nowStatus) {
        this.nowStatus = nowStatus;
    }

    /** 当前状态，1:初始化，2:回放，3:直播 */
    public String getNowStatusName() {
        return nowStatusName;
    }

    /** 当前状态，1:初始化，2:回放，3:直播 */
    public void setNowStatusName(String nowStatusName) {
        this.nowStatusName = nowStatusName;
    }

    /** 0:课前检测起始日期时间之前，1:课前检测起始，2:课前检测结束直播起始之前 */
    public int getStatus() {
        return status;
    }

    /** 0:课前检测起始日期时间之前，1:课前检测起始，2:课前检测结束直播起始之前 */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /** 0:同步，1:考点，2课前检测，3微课堂 ，4试听，5模考 */
    public int getType() {
        return type;
    }

    /** 0:同步，1:考点，2课前检测，3微课堂 ，4试听，5模考 */
    public void setType(int type) {
        this.type = type;
    }

    /** 同步，考点，课前检测，微课堂，试听，模考 大班课:interactive_live,小班课：interactive_class_live,录播课:record_course */
    public String getTypeName() {
        return typeName;
    }

    /** 同步，考点，课前检测，微课堂，试听，模考 大班课:interactive_live,小班课：interactive_class_live,录播课:record_course */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    
    /** 0:同步学习分导学；1:考点学习分导学；2:课前检测；3:微课堂；4:试听考点学习国初；5:试听模考 */
    public int getColor() {
        return color;
    }

    /** 0:同步学习分导学；1:考点学习分导学；2:课前检测；3:微课堂；4:试听考点学习国初；5:试听模考 */
    public void setColor(int color) {
        this.color = color;
    }

    /** 同步学习分导学；考点学习分导学；课前检测；微课堂；试听考点学习国初；试听模考 */
    public String getColorName() {
        return colorName;
    }

    /** 同步学习分导学；考点学习分导学；课前检测；微课堂；试听考点学习国初；试听模考 */
    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getvCoursseID() {
        return vCoursseID;
    }

    /**
     * Returns this so calls can be chained, as setvCoursseName, setvChapterName, setIsAdditional
     * and setVideoPlayedTime also do; the other setters return void.
     */
    public VideoSectionEntity setvCoursseID(String vCoursseID) {
        this.vCoursseID = vCoursseID;
        return this;
    }

    public String getvCoursseName() {
        return vCoursseName;
    }

    public VideoSectionEntity setvCoursseName(String vCoursseName) {
        this.vCoursseName = vCoursseName;
        return this;
    }

    public String getvChapterName() {
        return vChapterName;
    }

    public VideoSectionEntity setvChapterName(String vChapterName) {
        this.vChapterName = vChapterName;
        return this;
    }

    public boolean isAdditional() {
        return isAdditional;
    }

    public VideoSectionEntity setIsAdditional(boolean additional) {
        isAdditional = additional;
        return this;
    }

    /**
     * Nothing in this class compares this value against a video length; the stored long is
     * returned as set.
     */
    public long getVideoPlayedTime() {
        return videoPlayedTime;
    }

    public VideoSectionEntity setVideoPlayedTime(long videoPlayedTime) {
        this.videoPlayedTime = videoPlayedTime;
        return this;
    }

    public String getExamPaperUrl() {
        return examPaperUrl;
    }

    public void setExamPaperUrl(String examPaperUrl) {
        this.examPaperUrl = examPaperUrl;
    }

    public String getSpeechEvalUrl() {
        return speechEvalUrl;
    }

    public void setSpeechEvalUrl(String speechEvalUrl) {
        this.speechEvalUrl = speechEvalUrl;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**是否本地检测过*/
    public boolean isCheckOnLocal() {
        return isCheckOnLocal;
    }

    /**是否本地检测过*/
    public void setIsCheckOnLocal(boolean isCheckOnLocal) {
        this.isCheckOnLocal = isCheckOnLocal;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Deprecated
    public String getStuCouId() {
        return stuCouId;
    }

    @Deprecated
    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }


    /**
     * Kept as a String, so the stage codes in the field comment are stored as text, not numbers.
     */
    public String getEducationStage() {
        return educationStage;
    }

    public void setEducationStage(String educationStage) {
        this.educationStage = educationStage;
    }

    public String getIsTutor() {
        return isTutor;
    }

    public void setIsTutor(String isTutor) {
        this.isTutor = isTutor;
    }

    /**
     * Also a String, so the value 1 from the field comment is held as the text 1.
     */
    public String getHaveTutor() {
        return haveTutor;
    }

    public void setHaveTutor(String haveTutor) {
        this.haveTutor = haveTutor;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getProtocol() {

        return protocol;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
