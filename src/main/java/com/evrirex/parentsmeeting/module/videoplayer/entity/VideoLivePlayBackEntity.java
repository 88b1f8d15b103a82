/*
 * Holds the settings a playback or live video screen needs as a mutable bean, and carries them
 * between Android components as a Parcelable. These include stream addresses, course and teacher
 * details, question lists, feature URLs and flags. Callers fill it through setters, some of which
 * return the entity so calls can be chained, and read it back through getters. writeToParcel
 * flattens the fields into a Parcel in one fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order, so the two sequences must always
 * change together. Four fields declared here are not written to the parcel and fall back to their
 * declared initial values in a rebuilt copy.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.common.base.BaseParcelableEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * writeToParcel never calls a superclass write, and the Parcel constructor calls only the
 * no-argument super(). For that reason the inherited id field is written and read explicitly near
 * the end of both sequences, not restored by the base class.
 */
public class VideoLivePlayBackEntity extends BaseParcelableEntity {

    /**
     * Android's Parcel machinery looks up this static CREATOR field to rebuild instances.
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * an array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<VideoLivePlayBackEntity> CREATOR = new Parcelable.Creator<VideoLivePlayBackEntity>() {
        @Override
        public VideoLivePlayBackEntity createFromParcel(Parcel in) {
            return new VideoLivePlayBackEntity(in);
        }

        @Override
        public VideoLivePlayBackEntity[] newArray(int size) {
            return new VideoLivePlayBackEntity[size];
        }
    };

    /**
     * Held only in memory: writeToParcel does not write it, so a copy rebuilt from a Parcel starts
     * with false whatever the sender held.
     */
    private boolean initCmp;

    public boolean isInitCmp() {
        return initCmp;
    }

    public void setInitCmp(boolean initCmp) {
        this.initCmp = initCmp;
    }
    /** 直播回放类型 2 为录播 3 大班 4 小班 */
    private int expLiveType;

    public int getExpLiveType() {
        return expLiveType;
    }

    public void setExpLiveType(int expLiveType) {
        this.expLiveType = expLiveType;
    }

    /**
     * Parcelled as an int between halfBodyH5Url and visitTimeUrl near the end of the sequence, and
     * the reader must take it from that same position.
     */
    private int hbTime;

    public int getHbTime() {
        return hbTime;
    }

    public void setHbTime(int hbTime) {
        this.hbTime = hbTime;
    }

    private String visitTimeUrl;

    public String getVisitTimeUrl() {
        return visitTimeUrl;
    }

    public void setVisitTimeUrl(String visitTimeUrl) {
        this.visitTimeUrl = visitTimeUrl;
    }

    private String halfBodyH5Url;

    public String getHalfBodyH5Url() {
        return halfBodyH5Url;
    }

    public void setHalfBodyH5Url(String halfBodyH5Url) {
        this.halfBodyH5Url = halfBodyH5Url;
    }

    private long offset;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    private long nowTime;

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    /**
     * Both are longs written back to back, sTime first. Because the types match, swapping the two
     * reads would raise no error but would silently exchange start and end; for example, a sent
     * 100 and 200 would arrive as 200 and 100.
     */
    private long sTime;
    private long eTime;

    public long getsTime() {
        return sTime;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public long geteTime() {
        return eTime;
    }

    public void seteTime(long eTime) {
        this.eTime = eTime;
    }

    /**
     * Like the other booleans in this class, it travels as one byte, 1 for true and 0 for false.
     * The reader treats any non-zero byte as true.
     */
    private boolean isNoviceGuide;


    /** 录播课铃声开关 权力放在服务器 */
    private boolean prek;

    public boolean isNoviceGuide() {
        return isNoviceGuide;
    }

    public void setNoviceGuide(boolean noviceGuide) {
        isNoviceGuide = noviceGuide;
    }

    public boolean isPrek() {
        return prek;
    }

    public void setPrek(boolean prek) {
        this.prek = prek;
    }

    /** cdn地址 */
    private List<String> videoPaths;
    /** 0 HTTP 1 hls 2 其他 */
    private int protocol;
    /** 播放回放视频 ID */
    private String fileId;
    private String beforeClassFileId;
    private String afterClassFileId;
    /**
     * 试题链接
     */
    private String examUrl;
    /**
     * 教师id
     */
    private String teacherId;
    /**
     * 播放进度
     */
    private int playProgress;
    /**
     * 是否完成课程
     */
    private boolean isFinishCourse = true;
    /**
     * 不懂的反馈地址
     */
    private String submitUnderStandUrl;
    /**
     * 不懂的知识
     */
    private String underStandDifficultyTitle;
    /**
     * 不懂的知识
     */
    private HashMap<String, String> underStandDifficulty;
    /**
     * 聊天聊id
     */
    private String expChatId;
    /**
     * 聊天服务器列表
     */
    private List<String> roomChatCfgServerList;
    /**
     * 口语评测地址
     */
    private String speechEvalUrl;
    /**
     * 口语评测提交地址
     */
    private String speechEvalSubmitUrl;
    /**
     * 语音答题提交地址
     */
    private String submitCourseWareH5AnswerUseVoiceUrl;
    /**
     * 极课地址
     */
    private String interactUrl;
    /**
     * 案例分析地址
     */
    private String subjectiveSubmitUrl;
    /**
     * 插件地址
     */
    private String coursewareH5Url;
    /**
     * 年级
     */
    private String gradId;
    private String gradeId;
    /**
     * 科目
     */
    private String subjectId;
    /**
     * 推荐课程
     */
    private String recommendClassUrl;
    /**
     * 是否是小班课
     */
    private int pattern;
    /**
     * 是否轻直播(文理轻直播)
     */
    private boolean isGently;
    /**
     * 轻直播提示
     */
    private String gentlyNotice;

    private int tipType;
    /**
     * 打开个人中心h5的url
     */
    private String h5ActivityUrl;
    private int creatorId;
    /**
     * 透传数据
     */
    private String transmissionData;


    public String getGradId() {
        return gradId;
    }

    public void setGradId(String gradId) {
        this.gradId = gradId;
    }


    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public boolean isGently() {
        return isGently;
    }

    public void setGently(boolean gently) {
        isGently = gently;
    }

    /**
     * Stays null until getLstPoint or setLstPoint runs. The Parcel constructor, however, always
     * gives it a fresh list before filling it.
     */
    private ArrayList<VideoPointEntity> lstPoint;

    /**
     * Creates and stores an empty list on first access when the field is null, so callers can add
     * points to the returned list without a null check, and those additions stay in this entity.
     * After setLstPoint(null), the next call creates a new empty list again.
     */
    public ArrayList<VideoPointEntity> getLstPoint() {
        if (lstPoint == null) {
            lstPoint = new ArrayList<>();
        }
        return lstPoint;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up in
     * this entity and in the next parcel written from it.
     */
    public void setLstPoint(ArrayList<VideoPointEntity> lstPoint) {
        this.lstPoint = lstPoint;
    }

    /**
     * 是否允许打点
     */
    private int isAllowMarkpoint;

    public int getIsAllowMarkpoint() {
        return isAllowMarkpoint;
    }

    public void setIsAllowMarkpoint(int isAllowMarkpoint) {
        this.isAllowMarkpoint = isAllowMarkpoint;
    }

    /**
     * 播放视频ID
     */
    private String playVideoId;
    /**
     * 播放视频名称
     */
    private String playVideoName;
    /**
     * 播放视频地址
     */
    private String videoPath;
    /**
     * 视频前缀地址
     */
    private String hostPath;
    /**
     * 是否是大班课
     */
    private boolean isBigLive;

    private String initModuleUrl;

    private String getMetadataUrl;

    private String getChatRecordUrl;

    private String ircRoomsJson;

    /**
     * 直播间类型
     * 1双师 6微课
     */
    private String liveTypeId;

    //促销入口
    private String paidBannerInfoUrl;

    public String getPaidBannerInfoUrl() {
        return paidBannerInfoUrl;
    }

    public void setPaidBannerInfoUrl(String paidBannerInfoUrl) {
        this.paidBannerInfoUrl = paidBannerInfoUrl;
    }

    public void setVideoPaths(List<String> videoPaths) {
        this.videoPaths = videoPaths;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    /**
     * Unlike getLstPoint, this returns the field as it is, so the result is null until a list has
     * been set or read from a Parcel that carried one.
     */
    public List<String> getVideoPaths() {
        return videoPaths;
    }

    public String getRecommendClassUrl() {
        return recommendClassUrl;
    }

    public void setRecommendClassUrl(String recommendClassUrl) {
        this.recommendClassUrl = recommendClassUrl;
    }

    /**
     * 不带前缀的视频地址
     */
    private String videoPathNoHost;
    /**
     * 播放视频问题列表
     */
    private List<VideoQuestionEntity> lstVideoQuestion = new ArrayList<>();
    /**
     * 零时的播放视频问题列表
     */
    private List<VideoQuestionEntity> tempLstVideoQuestion = new ArrayList<>();
    /**
     * 视频缓存唯一标识，重要：不能为空
     */
    private String videoCacheKey;
    /**
     * 直播课ID,注插页不能为空
     */
    private String liveId;
    /**
     * 用户课程标识,注插页不能为空
     */
    private String stuCourseId;
    /**
     * 视频观看时间地址Key
     */
    private String visitTimeKey;
    /**
     * 业务自己控制广播发送视频播放时间
     */
    private int vCourseSendPlayVideoTime;

    /**
     * 回放标识
     * 1.录播课回放
     * 2.直播
     * 3.直播回放
     */
    private int vLivePlayBackType;

    private long gotoClassTime;
    /**
     * 课件在线人数
     */
    private String onlineNums;
    /**
     * 直播时间
     */
    private String streamTimes;
    /**
     * 视频类型
     * 1.听课考
     * 2.跑分
     */
    private int videoType;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 课程名称
     */
    private String courseName;
    /**
     * 章节id
     */
    private String chapterId;
    /**
     * 章节名称
     */
    private String chapterName;
    /**
     * 节id
     */
    private String sectionId;
    /**
     * 节名称
     */
    private String sectionName;
    /**
     * 附加题  1 附加题
     */
    private boolean isAdditional;
    /**
     * 跑分用的视频时间
     */
    private long videoPlayedTime;
    /**
     * 教师头像
     */
    private String teacherHeadImg;
    /**
     * 教师名称
     */
    private String teacherName;
    /**
     * 视频显示名称
     */
    private String videoShowName;
    /**
     * 学情
     */
    private String learning_stage;
    /**
     * 课程注册id
     */
    private String classId;
    /**
     * 课程注册信息
     */
    private String getInfoStr;
    /**
     * 提分内容
     */
    @Deprecated
    private String stuCoulId;
    /**
     * 提分报告id
     */
    private String teamId;
    private String edustage;
    /**
     * Parcelled with writeTypedList and rebuilt through LearnFeedBack.CREATOR, so each element
     * must be that Parcelable type for the round trip to work.
     */
    private ArrayList<LiveExperienceEntity.LearnFeedBack> learnFeedback;

    /**
     * 比平时具体的详细信息
     */

    private int evaluateIsOpen;//是否展示 1展示 0不展示
    /**
     * Written with writeDouble directly after the int for evaluateIsOpen, so the reader must use
     * readDouble at that position to keep all later fields aligned.
     */
    private double evaluateTimePer;//比平时的排名百分比

    /**
     * A nested Parcelable written with writeParcelable. The reader passes VideoSpeedEntity's class
     * loader so that the nested object's class can be resolved when the parcel is read.
     */
    private VideoSpeedEntity sciAiEvent; // '0'代表一次性抽取100条,'5'代表每两秒抽取一次，'10','30','60','180' 类似。
    public String getLearning_stage() {
        return learning_stage;
    }

    public void setLearning_stage(String learning_stage) {
        this.learning_stage = learning_stage;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getGetInfoStr() {
        return getInfoStr;
    }

    public void setGetInfoStr(String getInfoStr) {
        this.getInfoStr = getInfoStr;
    }

    /**
     * Still parcelled even though it is deprecated: it sits between isMul and teamId in both
     * sequences, so removing the field means deleting the write and the read together.
     */
    @Deprecated
    public String getStuCoulId() {
        return stuCoulId;
    }

    @Deprecated
    public void setStuCoulId(String stuCoulId) {
        this.stuCoulId = stuCoulId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getEdustage() {
        return edustage;
    }

    public void setEdustage(String edustage) {
        this.edustage = edustage;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public void setExamUrl(String examUrl) {
        this.examUrl = examUrl;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * Not parcelled, so a copy rebuilt from a Parcel reports 0 here whatever value the sender
     * held.
     */
    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    /**
     * Starts as true from the field initializer and is not parcelled. If a sender calls
     * setFinishCourse(false) and then passes the entity through a Parcel, the receiver's copy
     * still reports true.
     */
    public boolean isFinishCourse() {
        return isFinishCourse;
    }

    public void setFinishCourse(boolean finishCourse) {
        isFinishCourse = finishCourse;
    }

    public String getSubmitUnderStandUrl() {
        return submitUnderStandUrl;
    }

    public void setSubmitUnderStandUrl(String submitUnderStandUrl) {
        this.submitUnderStandUrl = submitUnderStandUrl;
    }

    public String getUnderStandDifficultyTitle() {
        return underStandDifficultyTitle;
    }

    public void setUnderStandDifficultyTitle(String underStandDifficultyTitle) {
        this.underStandDifficultyTitle = underStandDifficultyTitle;
    }

    /**
     * Returns the stored map itself, so changes made through the returned map are visible in this
     * entity. The result is null until a map has been set or read from a Parcel.
     */
    public HashMap<String, String> getUnderStandDifficulty() {
        return underStandDifficulty;
    }

    public void setUnderStandDifficulty(HashMap<String, String> underStandDifficulty) {
        this.underStandDifficulty = underStandDifficulty;
    }

    public void setExpChatId(String expChatId) {
        this.expChatId = expChatId;
    }

    public String getExpChatId() {
        return expChatId;
    }

    public List<String> getRoomChatCfgServerList() {
        return roomChatCfgServerList;
    }

    public void setRoomChatCfgServerList(List<String> roomChatCfgServerList) {
        this.roomChatCfgServerList = roomChatCfgServerList;
    }

    public String getSpeechEvalUrl() {
        return speechEvalUrl;
    }

    public void setSpeechEvalUrl(String speechEvalUrl) {
        this.speechEvalUrl = speechEvalUrl;
    }

    public String getSpeechEvalSubmitUrl() {
        return speechEvalSubmitUrl;
    }

    public void setSpeechEvalSubmitUrl(String speechEvalSubmitUrl) {
        this.speechEvalSubmitUrl = speechEvalSubmitUrl;
    }

    public String getSubmitCourseWareH5AnswerUseVoiceUrl() {
        return submitCourseWareH5AnswerUseVoiceUrl;
    }

    public void setSubmitCourseWareH5AnswerUseVoiceUrl(String submitCourseWareH5AnswerUseVoiceUrl) {
        this.submitCourseWareH5AnswerUseVoiceUrl = submitCourseWareH5AnswerUseVoiceUrl;
    }

    public String getInteractUrl() {
        return interactUrl;
    }

    public void setInteractUrl(String interactUrl) {
        this.interactUrl = interactUrl;
    }

    public String getSubjectiveSubmitUrl() {
        return subjectiveSubmitUrl;
    }

    public void setSubjectiveSubmitUrl(String subjectiveSubmitUrl) {
        this.subjectiveSubmitUrl = subjectiveSubmitUrl;
    }

    public String getCoursewareH5Url() {
        return coursewareH5Url;
    }

    public void setCoursewareH5Url(String coursewareH5Url) {
        this.coursewareH5Url = coursewareH5Url;
    }

    public String getPlayVideoId() {
        return playVideoId;
    }

    public void setPlayVideoId(String playVideoId) {
        this.playVideoId = playVideoId;
    }

    public String getPlayVideoName() {
        return playVideoName;
    }

    public void setPlayVideoName(String playVideoName) {
        this.playVideoName = playVideoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getHostPath() {
        return hostPath;
    }

    public void setHostPath(String hostPath) {
        this.hostPath = hostPath;
    }

    public String getVideoPathNoHost() {
        return videoPathNoHost;
    }

    public void setVideoPathNoHost(String videoPathNoHost) {
        this.videoPathNoHost = videoPathNoHost;
    }

    /**
     * Starts as an empty list from the field initializer, but setLstVideoQuestion can store null.
     * The Parcel reader also replaces the field with whatever createTypedArrayList returns.
     */
    public List<VideoQuestionEntity> getLstVideoQuestion() {
        return lstVideoQuestion;
    }

    public void setLstVideoQuestion(List<VideoQuestionEntity> lstVideoQuestion) {
        this.lstVideoQuestion = lstVideoQuestion;
    }

    public void setTempLstVideoQuestion(List<VideoQuestionEntity> tempLstVideoQuestion) {
        this.tempLstVideoQuestion = tempLstVideoQuestion;
    }

    /**
     * Not parcelled: a rebuilt copy holds the empty list from the field initializer, not the
     * sender's entries.
     */
    public List<VideoQuestionEntity> getTempLstVideoQuestion() {
        return tempLstVideoQuestion;
    }

    public String getVideoCacheKey() {
        return videoCacheKey;
    }

    public void setVideoCacheKey(String videoCacheKey) {
        this.videoCacheKey = videoCacheKey;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getStuCourseId() {
        return stuCourseId;
    }

    public void setStuCourseId(String stuCourseId) {
        this.stuCourseId = stuCourseId;
    }

    public String getVisitTimeKey() {
        return visitTimeKey;
    }

    public void setVisitTimeKey(String visitTimeKey) {
        this.visitTimeKey = visitTimeKey;
    }

    public int getvCourseSendPlayVideoTime() {
        return vCourseSendPlayVideoTime;
    }

    public void setvCourseSendPlayVideoTime(int vCourseSendPlayVideoTime) {
        this.vCourseSendPlayVideoTime = vCourseSendPlayVideoTime;
    }

    public long getGotoClassTime() {
        return gotoClassTime;
    }

    public void setGotoClassTime(long gotoClassTime) {
        this.gotoClassTime = gotoClassTime;
    }

    public String getOnlineNums() {
        return onlineNums;
    }

    public void setOnlineNums(String onlineNums) {
        this.onlineNums = onlineNums;
    }

    public String getStreamTimes() {
        return streamTimes;
    }

    public void setStreamTimes(String streamTimes) {
        this.streamTimes = streamTimes;
    }

    public int getvLivePlayBackType() {
        return vLivePlayBackType;
    }

    public void setvLivePlayBackType(int vLivePlayBackType) {
        this.vLivePlayBackType = vLivePlayBackType;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * This setter and the course, chapter, section, additional, played-time, teacher and show-name
     * setters below it return this, so calls can be chained, e.g.
     * entity.setCourseId(a).setChapterId(b).setSectionId(c). The remaining setters return void and
     * end a chain.
     */
    public VideoLivePlayBackEntity setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public String getCourseName() {
        return courseName;
    }

    public VideoLivePlayBackEntity setCourseName(String courseName) {
        this.courseName = courseName;
        return this;
    }

    public String getChapterId() {
        return chapterId;
    }

    public VideoLivePlayBackEntity setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public String getChapterName() {
        return chapterName;
    }

    public VideoLivePlayBackEntity setChapterName(String chapterName) {
        this.chapterName = chapterName;
        return this;
    }

    public String getSectionId() {
        return sectionId;
    }

    public VideoLivePlayBackEntity setSectionId(String sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    public String getSectionName() {
        return sectionName;
    }

    public VideoLivePlayBackEntity setSectionName(String sectionName) {
        this.sectionName = sectionName;
        return this;
    }

    public boolean isAdditional() {
        return isAdditional;
    }

    /**
     * Paired with the getter isAdditional; it returns this like the neighbouring setters, so it
     * can sit in the middle of a chain.
     */
    public VideoLivePlayBackEntity setIsAdditional(boolean additional) {
        isAdditional = additional;
        return this;
    }

    public long getVideoPlayedTime() {
        return videoPlayedTime;
    }

    public VideoLivePlayBackEntity setVideoPlayedTime(long videoPlayedTime) {
        this.videoPlayedTime = videoPlayedTime;
        return this;
    }

    public String getTeacherHeadImg() {
        return teacherHeadImg;
    }

    public VideoLivePlayBackEntity setTeacherHeadImg(String teacherHeadImg) {
        this.teacherHeadImg = teacherHeadImg;
        return this;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public VideoLivePlayBackEntity setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        return this;
    }

    public String getVideoShowName() {
        return videoShowName;
    }

    public VideoLivePlayBackEntity setVideoShowName(String videoShowName) {
        this.videoShowName = videoShowName;
        return this;
    }

    public ArrayList<LiveExperienceEntity.LearnFeedBack> getLearnFeedback() {
        return learnFeedback;
    }

    public void setLearnFeedback(
            ArrayList<LiveExperienceEntity.LearnFeedBack> learnFeedback) {
        this.learnFeedback = learnFeedback;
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

    /**
     * These six accessors appear above their fields, which Java allows inside a class body. The
     * fields are parcelled as id, name and image, main teacher first and tutor second.
     */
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

    /**
     * 主讲老师id
     */
    private String mainTeacherId;
    /**
     * 主讲老师
     */
    private String mainTeacherName;
    /**
     * 主讲老师头像
     */
    private String mainTeacherImg;
    /**
     * 辅导老师id
     */
    private String tutorTeacherId;
    /**
     * 辅导老师姓名
     */
    private String tutorTeacherName;
    /**
     * 辅导老师头像
     */
    private String tutorTeacherImg;

    //是否是纠错包
    private boolean isMul;

    /**
     * Parcelled as a byte right after vLivePlayBackType, early in the sequence.
     */
    public boolean isMul() {
        return isMul;
    }

    public void setMul(boolean mul) {
        isMul = mul;
    }

    public VideoSpeedEntity getSciAiEvent() {
        return sciAiEvent;
    }

    public void setSciAiEvent(VideoSpeedEntity sciAiEvent) {
        this.sciAiEvent = sciAiEvent;
    }

    public void setBigLive(boolean isBigLive) {
        this.isBigLive = isBigLive;
    }

    public boolean isBigLive() {
        return isBigLive;
    }

    public String getInitModuleUrl() {
        return initModuleUrl;
    }

    public void setInitModuleUrl(String initModuleUrl) {
        this.initModuleUrl = initModuleUrl;
    }

    public String getGetMetadataUrl() {
        return getMetadataUrl;
    }

    public void setGetMetadataUrl(String getMetadataUrl) {
        this.getMetadataUrl = getMetadataUrl;
    }

    public String getGetChatRecordUrl() {
        return getChatRecordUrl;
    }

    public void setGetChatRecordUrl(String getChatRecordUrl) {
        this.getChatRecordUrl = getChatRecordUrl;
    }

    public String getIrcRoomsJson() {
        return ircRoomsJson;
    }

    public void setIrcRoomsJson(String ircRoomsJson) {
        this.ircRoomsJson = ircRoomsJson;
    }

    private int skinType;

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public String getGentlyNotice() {
        return gentlyNotice;
    }

    public void setGentlyNotice(String gentlyNotice) {
        this.gentlyNotice = gentlyNotice;
    }

    public int getTipType() {
        return tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public String getH5ActivityUrl() {
        return h5ActivityUrl;
    }

    public void setH5ActivityUrl(String h5ActivityUrl) {
        this.h5ActivityUrl = h5ActivityUrl;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public String getLiveTypeId() {
        return liveTypeId;
    }

    public void setLiveTypeId(String liveTypeId) {
        this.liveTypeId = liveTypeId;
    }

    public String getTransmissionData() {
        return transmissionData;
    }

    public void setTransmissionData(String transmissionData) {
        this.transmissionData = transmissionData;
    }


    private String xeslide;

    public void setXeslide(String xeslide) {
        this.xeslide = xeslide;
    }

    public String getXeslide() {
        return xeslide;
    }

    private String backTip;

    public void setBackTip(String backTip) {
        this.backTip = backTip;
    }

    public String getBackTip() {
        return backTip;
    }

    //纠错包与正常视频无缝链接的差值
    private long interval;

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Leaves each field at its declared initial value. lstVideoQuestion and tempLstVideoQuestion
     * start as empty lists, isFinishCourse starts true, and the rest start null, zero or false.
     */
    public VideoLivePlayBackEntity() {
        super();
    }

    /**
     * A Parcel stores raw values without names, so each read takes the next value by position
     * alone, and the constructor below must mirror these writes one for one. If a String were
     * written ahead of an int and the reader were not updated to match, the int read would consume
     * the string's bytes and every later field would be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.expLiveType);
        dest.writeString(this.playVideoId);
        dest.writeString(this.playVideoName);
        dest.writeString(this.videoPath);
        dest.writeString(this.hostPath);
        dest.writeString(this.videoPathNoHost);
        dest.writeString(this.videoCacheKey);
        dest.writeString(this.stuCourseId);
        dest.writeString(this.liveId);
        dest.writeString(this.visitTimeKey);
        dest.writeInt(this.vCourseSendPlayVideoTime);
        // Longs take eight bytes in the parcel and ints four, so this field and the other long
        // fields must be read back with readLong, or each following position shifts.
        dest.writeLong(this.gotoClassTime);
        dest.writeString(this.onlineNums);
        dest.writeString(this.streamTimes);
        dest.writeInt(this.vLivePlayBackType);
        // Booleans are written with writeByte as 1 or 0, and the reader maps any non-zero byte
        // back to true.
        dest.writeByte(this.isMul ? (byte) 1 : (byte) 0);
        dest.writeString(this.stuCoulId);
        dest.writeString(this.teamId);
        dest.writeString(this.edustage);
        dest.writeInt(this.videoType);
        dest.writeString(this.courseId);
        dest.writeString(this.courseName);
        dest.writeString(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeString(this.sectionId);
        dest.writeString(this.sectionName);
        dest.writeByte(this.isAdditional ? (byte) 1 : (byte) 0);
        dest.writeLong(this.videoPlayedTime);
        dest.writeString(this.teacherHeadImg);
        dest.writeString(this.teacherName);
        dest.writeString(this.videoShowName);
        dest.writeInt(this.isAllowMarkpoint);
        dest.writeString(this.learning_stage);
        // writeList encodes each point with Parcel's generic value format. The reader supplies
        // VideoPointEntity's class loader so the points can be decoded again.
        dest.writeList(this.lstPoint);
        dest.writeString(this.classId);
        dest.writeString(this.getInfoStr);
        dest.writeInt(this.evaluateIsOpen);
        dest.writeDouble(this.evaluateTimePer);
        dest.writeString(this.mainTeacherId);
        dest.writeString(this.mainTeacherName);
        dest.writeString(this.mainTeacherImg);
        dest.writeString(this.tutorTeacherId);
        dest.writeString(this.tutorTeacherName);
        dest.writeString(this.tutorTeacherImg);
        dest.writeInt(this.pattern);
        dest.writeByte(this.isGently ? (byte) 1 : (byte) 0);
        dest.writeString(this.gradId);
        dest.writeString(this.subjectId);
        dest.writeString(this.speechEvalSubmitUrl);
        dest.writeString(this.submitCourseWareH5AnswerUseVoiceUrl);
        dest.writeString(this.interactUrl);
        dest.writeString(this.subjectiveSubmitUrl);
        dest.writeString(this.coursewareH5Url);
        dest.writeString(this.speechEvalUrl);
        // String lists go out through writeStringList and come back through createStringArrayList,
        // which returns a newly built ArrayList rather than the sender's list.
        dest.writeStringList(this.roomChatCfgServerList);
        dest.writeString(this.expChatId);
        // The map is written with Java serialization rather than entry by entry, so its keys and
        // values must stay Serializable. The reader casts the result back to HashMap<String,
        // String>.
        dest.writeSerializable(this.underStandDifficulty);
        dest.writeString(this.underStandDifficultyTitle);
        dest.writeString(this.submitUnderStandUrl);
        dest.writeString(this.teacherId);
        dest.writeString(this.examUrl);
        dest.writeLong(this.sTime);
        dest.writeLong(this.eTime);
        dest.writeString(this.gradeId);
        dest.writeByte(this.isBigLive ? (byte) 1 : (byte) 0);
        dest.writeString(this.initModuleUrl);
        dest.writeString(this.getMetadataUrl);
        dest.writeString(this.getChatRecordUrl);
        dest.writeString(this.ircRoomsJson);
        dest.writeInt(this.skinType);
        dest.writeLong(this.offset);
        dest.writeString(this.liveTypeId);
        // writeTypedList writes each question through that question's own writeToParcel, and the
        // reader rebuilds the list with VideoQuestionEntity.CREATOR.
        dest.writeTypedList(this.lstVideoQuestion);
        dest.writeString(this.paidBannerInfoUrl);
        dest.writeString(this.recommendClassUrl);
        dest.writeStringList(this.videoPaths);
        dest.writeInt(this.protocol);
        dest.writeString(this.fileId);
        dest.writeString(this.beforeClassFileId);
        dest.writeString(this.afterClassFileId);
        dest.writeByte(this.prek ? (byte) 1 : (byte) 0);
        // flags is passed through unchanged, so the nested entity receives the same write flags as
        // this call.
        dest.writeParcelable(this.sciAiEvent, flags);
        dest.writeString(this.gentlyNotice);
        dest.writeInt(this.tipType);
        dest.writeLong(this.nowTime);
        dest.writeByte(this.isNoviceGuide ? (byte) 1 : (byte) 0);
        dest.writeString(this.halfBodyH5Url);
        dest.writeInt(this.hbTime);
        dest.writeString(this.visitTimeUrl);
        dest.writeString(this.h5ActivityUrl);
        dest.writeInt(this.creatorId);
        dest.writeString(this.transmissionData);
        dest.writeTypedList(this.learnFeedback);
        // id is not declared in this class, so it comes from BaseParcelableEntity. It has to be
        // written here because no superclass write is called.
        dest.writeInt(this.id);
        dest.writeString(this.xeslide);
        dest.writeString(this.backTip);
        // The last value in the sequence. A new field is best appended after it in both methods,
        // so that every earlier position stays where it is.
        dest.writeLong(this.interval);
    }

    /**
     * Reached through CREATOR.createFromParcel, and it must read exactly the types and order that
     * writeToParcel produced. Field initializers still run after super(), so the fields never read
     * here (initCmp, playProgress, isFinishCourse and tempLstVideoQuestion) keep their declared
     * defaults.
     */
    protected VideoLivePlayBackEntity(Parcel in) {
        super();
        this.expLiveType = in.readInt();
        this.playVideoId = in.readString();
        this.playVideoName = in.readString();
        this.videoPath = in.readString();
        this.hostPath = in.readString();
        this.videoPathNoHost = in.readString();
        this.videoCacheKey = in.readString();
        this.stuCourseId = in.readString();
        this.liveId = in.readString();
        this.visitTimeKey = in.readString();
        this.vCourseSendPlayVideoTime = in.readInt();
        this.gotoClassTime = in.readLong();
        this.onlineNums = in.readString();
        this.streamTimes = in.readString();
        this.vLivePlayBackType = in.readInt();
        this.isMul = in.readByte() != 0;
        this.stuCoulId = in.readString();
        this.teamId = in.readString();
        this.edustage = in.readString();
        this.videoType = in.readInt();
        this.courseId = in.readString();
        this.courseName = in.readString();
        this.chapterId = in.readString();
        this.chapterName = in.readString();
        this.sectionId = in.readString();
        this.sectionName = in.readString();
        this.isAdditional = in.readByte() != 0;
        this.videoPlayedTime = in.readLong();
        this.teacherHeadImg = in.readString();
        this.teacherName = in.readString();
        this.videoShowName = in.readString();
        this.isAllowMarkpoint = in.readInt();
        this.learning_stage = in.readString();
        // A list is created first because readList appends into an existing list instead of
        // returning one. After this step lstPoint is non-null even when the sender's list was
        // empty.
        this.lstPoint = new ArrayList<>();
        in.readList(this.lstPoint, VideoPointEntity.class.getClassLoader());
        this.classId = in.readString();
        this.getInfoStr = in.readString();
        this.evaluateIsOpen = in.readInt();
        this.evaluateTimePer = in.readDouble();
        this.mainTeacherId = in.readString();
        this.mainTeacherName = in.readString();
        this.mainTeacherImg = in.readString();
        this.tutorTeacherId = in.readString();
        this.tutorTeacherName = in.readString();
        this.tutorTeacherImg = in.readString();
        this.pattern = in.readInt();
        this.isGently = in.readByte() != 0;
        this.gradId = in.readString();
        this.subjectId = in.readString();
        this.speechEvalSubmitUrl = in.readString();
        this.submitCourseWareH5AnswerUseVoiceUrl = in.readString();
        this.interactUrl = in.readString();
        this.subjectiveSubmitUrl = in.readString();
        this.coursewareH5Url = in.readString();
        this.speechEvalUrl = in.readString();
        // A null list written by the sender comes back as null here, so getRoomChatCfgServerList
        // can return null on a rebuilt copy.
        this.roomChatCfgServerList = in.createStringArrayList();
        this.expChatId = in.readString();
        // readSerializable returns a plain Serializable, so this unchecked cast relies on the
        // sender having written the HashMap at this exact position.
        this.underStandDifficulty = (HashMap<String, String>) in.readSerializable();
        this.underStandDifficultyTitle = in.readString();
        this.submitUnderStandUrl = in.readString();
        this.teacherId = in.readString();
        this.examUrl = in.readString();
        this.sTime = in.readLong();
        this.eTime = in.readLong();
        this.gradeId = in.readString();
        this.isBigLive = in.readByte() != 0;
        this.initModuleUrl = in.readString();
        this.getMetadataUrl = in.readString();
        this.getChatRecordUrl = in.readString();
        this.ircRoomsJson = in.readString();
        this.skinType = in.readInt();
        this.offset = in.readLong();
        this.liveTypeId = in.readString();
        // Replaces the initializer's empty list with the rebuilt list of questions, a new list
        // object on this side of the parcel.
        this.lstVideoQuestion = in.createTypedArrayList(VideoQuestionEntity.CREATOR);
        this.paidBannerInfoUrl = in.readString();
        this.recommendClassUrl = in.readString();
        this.videoPaths = in.createStringArrayList();
        this.protocol = in.readInt();
        this.fileId = in.readString();
        this.beforeClassFileId = in.readString();
        this.afterClassFileId = in.readString();
        this.prek = in.readByte() != 0;
        // The class loader lets the Parcel create the nested object from the class name stored
        // alongside it.
        this.sciAiEvent = in.readParcelable(VideoSpeedEntity.class.getClassLoader());
        this.gentlyNotice = in.readString();
        this.tipType = in.readInt();
        this.nowTime = in.readLong();
        this.isNoviceGuide = in.readByte() != 0;
        this.halfBodyH5Url = in.readString();
        this.hbTime = in.readInt();
        this.visitTimeUrl = in.readString();
        this.h5ActivityUrl = in.readString();
        this.creatorId = in.readInt();
        this.transmissionData = in.readString();
        this.learnFeedback = in.createTypedArrayList(LiveExperienceEntity.LearnFeedBack.CREATOR);
        // Restores the inherited id from the same position it was written, directly after
        // learnFeedback.
        this.id = in.readInt();
        this.xeslide = in.readString();
        this.backTip = in.readString();
        this.interval = in.readLong();
    }

    /**
     * Returns 0, which tells Android that the flattened data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
