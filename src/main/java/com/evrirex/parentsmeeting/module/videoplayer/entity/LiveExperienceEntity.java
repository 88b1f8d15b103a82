/*
 * Holds the URLs, ids, type flags and nested records that describe one session, as a mutable bean
 * that Android's Parcel mechanism can copy between components. Callers fill it through setters.
 * writeToParcel then writes every field into a Parcel in one fixed sequence. The CREATOR's
 * createFromParcel calls the protected Parcel constructor, which reads the values back in that
 * same sequence. Three nested holders, LearnFeedBack, AutoLive and LiveInfo, follow the same
 * write-then-read pattern and are embedded through writeTypedList and writeParcelable. Nothing
 * here validates values, so any field may be null, zero or false.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each field must have a matching write in writeToParcel and a matching read in the Parcel
 * constructor at the same position; a field written but not read, or read out of turn, shifts
 * every later value and corrupts the copy.
 */
public class LiveExperienceEntity implements Parcelable {
    private int hbTime;
    private String visitTimeUrl;
    private String halfBodyH5Url;
    private String submitUnderStandUrl;
    private String examUrl;
    private ArrayList<LearnFeedBack> learnFeedback;
    private String recommendClassUrl;
    private String paidBannerInfoUrl;
    private String speechEvalSubmitUrl;
    private int expLiveType;
    private int liveType;
    /**
     * The entity's termId is separate from AutoLive's termId; the two are stored and parceled
     * independently, and nothing here keeps them equal.
     */
    private String termId;
    private String liveId;
    private List<VideoQuestionEntity> event;
    private AutoLive autoLive;
    private String submitCourseWareH5AnswerUseVoiceUrl;
    private String interactUrl;
    private String subjectiveSubmitUrl;
    private String coursewareH5Url;
    private int pattern;
    private LiveInfo liveInfo;
    private String classId;
    private int isArts;
    private String videoPath;
    private List<String> videoPaths;
    private List<String> hostPath;
    private String examPaperUrl;
    private String testPaperUrl;
    private String speechEvalUrl;
    private String getSubjectiveTestResultUrl;
    private String id;
    private String expChatId;
    private ArrayList<String> roomChatCfgServerList;
    private boolean preK;
    private boolean isNoviceGuide;
    private String sex;

    private boolean isExpSciAi;

    private VideoSpeedEntity sciAiEvent;//人工智能评测事件

    private boolean isNewCourseWare;

    private String liveTypeId;
    private int protocol;
    private String fileId;

    public int getHbTime() {
        return hbTime;
    }

    public void setHbTime(int hbTime) {
        this.hbTime = hbTime;
    }

    public String getVisitTimeUrl() {
        return visitTimeUrl;
    }

    public void setVisitTimeUrl(String visitTimeUrl) {
        this.visitTimeUrl = visitTimeUrl;
    }

    public String getHalfBodyH5Url() {
        return halfBodyH5Url;
    }

    public void setHalfBodyH5Url(String halfBodyH5Url) {
        this.halfBodyH5Url = halfBodyH5Url;
    }

    public int getExpLiveType() {
        return expLiveType;
    }

    public void setExpLiveType(int expLiveType) {
        this.expLiveType = expLiveType;
    }

    public boolean isPreK() {
        return preK;
    }

    public void setPreK(boolean preK) {
        this.preK = preK;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * entity and in any later parcel.
     */
    public List<String> getVideoPaths() {
        return videoPaths;
    }

    public void setVideoPaths(List<String> videoPaths) {
        this.videoPaths = videoPaths;
    }

    public String getSubmitUnderStandUrl() {
        return submitUnderStandUrl;
    }

    public void setSubmitUnderStandUrl(String submitUnderStandUrl) {
        this.submitUnderStandUrl = submitUnderStandUrl;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public void setExamUrl(String examUrl) {
        this.examUrl = examUrl;
    }

    public ArrayList<LearnFeedBack> getLearnFeedback() {
        return learnFeedback;
    }

    public void setLearnFeedback(ArrayList<LearnFeedBack> learnFeedback) {
        this.learnFeedback = learnFeedback;
    }

    public String getRecommendClassUrl() {
        return recommendClassUrl;
    }

    public void setRecommendClassUrl(String recommendClassUrl) {
        this.recommendClassUrl = recommendClassUrl;
    }

    public String getPaidBannerInfoUrl() {
        return paidBannerInfoUrl;
    }

    public void setPaidBannerInfoUrl(String paidBannerInfoUrl) {
        this.paidBannerInfoUrl = paidBannerInfoUrl;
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

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public List<VideoQuestionEntity> getEvent() {
        return event;
    }

    public void setEvent(List<VideoQuestionEntity> event) {
        this.event = event;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public AutoLive getAutoLive() {
        return autoLive;
    }

    public void setAutoLive(AutoLive autoLive) {
        this.autoLive = autoLive;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getIsArts() {
        return isArts;
    }

    public void setIsArts(int isArts) {
        this.isArts = isArts;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public List<String> getHostPath() {
        return hostPath;
    }

    public void setHostPath(List<String> hostPath) {
        this.hostPath = hostPath;
    }

    public String getExamPaperUrl() {
        return examPaperUrl;
    }

    public void setExamPaperUrl(String examPaperUrl) {
        this.examPaperUrl = examPaperUrl;
    }

    public String getTestPaperUrl() {
        return testPaperUrl;
    }

    public void setTestPaperUrl(String testPaperUrl) {
        this.testPaperUrl = testPaperUrl;
    }

    public String getSpeechEvalUrl() {
        return speechEvalUrl;
    }

    public void setSpeechEvalUrl(String speechEvalUrl) {
        this.speechEvalUrl = speechEvalUrl;
    }

    public String getGetSubjectiveTestResultUrl() {
        return getSubjectiveTestResultUrl;
    }

    public void setGetSubjectiveTestResultUrl(String getSubjectiveTestResultUrl) {
        this.getSubjectiveTestResultUrl = getSubjectiveTestResultUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setRoomChatCfgServerList(ArrayList<String> roomChatCfgServerList) {
        this.roomChatCfgServerList = roomChatCfgServerList;
    }

    public ArrayList<String> getRoomChatCfgServerList() {
        return roomChatCfgServerList;
    }

    public void setExpChatId(String expChatId) {
        this.expChatId = expChatId;
    }

    public String getExpChatId() {
        return expChatId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public boolean isNoviceGuide() {
        return isNoviceGuide;
    }

    public void setNoviceGuide(boolean noviceGuide) {
        isNoviceGuide = noviceGuide;
    }

    public boolean isExpSciAi() {
        return isExpSciAi;
    }

    public void setExpSciAi(boolean isExpSciAi) {
        this.isExpSciAi = isExpSciAi;
    }

    public VideoSpeedEntity getSciAiEvent() {
        return sciAiEvent;
    }

    public void setSciAiEvent(VideoSpeedEntity sciAiEvent) {
        this.sciAiEvent = sciAiEvent;
    }

    public boolean getIsNewCourseWare() {
        return isNewCourseWare;
    }

    public void setIsNewCourseWare(boolean newCourseWare) {
        isNewCourseWare = newCourseWare;
    }

    public String getLiveTypeId() {
        return liveTypeId;
    }

    public void setLiveTypeId(String liveTypeId) {
        this.liveTypeId = liveTypeId;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * One feedback prompt with a title, an id, a default choice and a map of options, parceled on
     * its own so the outer entity can write a list of them with writeTypedList.
     */
    public static class LearnFeedBack implements Parcelable {
        /**
         * The declared type has to be Serializable for writeSerializable to accept it, which a
         * HashMap is and the Map interface is not.
         */
        private HashMap<String    , String> options;
        private String title;
        private String defaultOption;
        private String id;

        public HashMap<String, String> getOptions() {
            return options;
        }

        public void setOptions(HashMap<String, String> options) {
            this.options = options;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDefaultOption() {
            return defaultOption;
        }

        public void setDefaultOption(String defaultOption) {
            this.defaultOption = defaultOption;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns 0 because none of the fields are file descriptors or other special objects.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the map first, then title, defaultOption and id; the Parcel constructor below
         * must read in that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this.options);
            dest.writeString(this.title);
            dest.writeString(this.defaultOption);
            dest.writeString(this.id);
        }

        public LearnFeedBack() {
        }

        protected LearnFeedBack(Parcel in) {
            // readSerializable returns a plain Serializable, so this unchecked cast depends on the
            // writer having stored a HashMap of strings; a null map written above comes back as
            // null.
            this.options = (HashMap<String, String>) in.readSerializable();
            this.title = in.readString();
            this.defaultOption = in.readString();
            this.id = in.readString();
        }

        /**
         * Android locates this field by the name CREATOR to rebuild instances;
         * createTypedArrayList in the outer constructor calls it for each element.
         */
        public static final Creator<LearnFeedBack> CREATOR = new Creator<LearnFeedBack>() {
            @Override
            public LearnFeedBack createFromParcel(Parcel source) {
                return new LearnFeedBack(source);
            }

            @Override
            public LearnFeedBack[] newArray(int size) {
                return new LearnFeedBack[size];
            }
        };
    }

    /**
     * Timing and course identifiers; the three times are boxed Long values so that an absent time
     * can stay null through a parcel.
     */
    public static class AutoLive implements Parcelable {
        private Long startTime;
        private Long endTime;
        private String subjectId;
        private Long nowTime;
        private String termId;
        private String gradId;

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

        /**
         * May return null, and unboxing that into a long throws NullPointerException.
         */
        public Long getStartTime() {
            return startTime;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public Long getNowTime() {
            return nowTime;
        }

        public void setNowTime(Long nowTime) {
            this.nowTime = nowTime;
        }

        public String getTermId() {
            return termId;
        }

        public void setTermId(String termId) {
            this.termId = termId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as times first, then gradId, termId and subjectId, an order that differs
            // from the field declarations; the Parcel constructor mirrors this write order, not
            // the declaration order.
            dest.writeValue(this.startTime);
            dest.writeValue(this.endTime);
            dest.writeValue(this.nowTime);
            dest.writeString(this.gradId);
            dest.writeString(this.termId);
            dest.writeString(this.subjectId);
        }
        public AutoLive() {
        }
        protected AutoLive(Parcel in) {
            // readValue rebuilds each Long, or null, from the type tag that writeValue stored, so
            // a missing start time stays null instead of becoming 0.
            this.startTime = (Long) in.readValue(Long.class.getClassLoader());
            this.endTime = (Long) in.readValue(Long.class.getClassLoader());
            this.nowTime = (Long) in.readValue(Long.class.getClassLoader());
            this.gradId = in.readString();
            this.termId = in.readString();
            this.subjectId = in.readString();
        }
        /**
         * Reached through the outer constructor's readParcelable once the class name written by
         * writeParcelable has been resolved.
         */
        public static final Creator<AutoLive> CREATOR = new Creator<AutoLive>() {
            @Override
            public AutoLive createFromParcel(Parcel source) {
                return new AutoLive(source);
            }
            @Override
            public AutoLive[] newArray(int size) {
                return new AutoLive[size];
            }
        };
    }

    /**
     * Start and end of a session held both as Long values and as strings, plus a teacher id;
     * nothing here keeps the Long and string forms consistent.
     */
    public static class LiveInfo implements Parcelable {
        private Long stime;
        private Long etime;
        private String start_time;
        private String end_time;
        private String teacherId;

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public Long getStime() {
            return stime;
        }

        public void setStime(Long stime) {
            this.stime = stime;
        }

        public Long getEtime() {
            return etime;
        }

        public void setEtime(Long etime) {
            this.etime = etime;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * stime and etime go through writeValue so that null survives the round trip; the three
         * strings follow, and a null string also reads back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.stime);
            dest.writeValue(this.etime);
            dest.writeString(this.start_time);
            dest.writeString(this.end_time);
            dest.writeString(this.teacherId);
        }

        public LiveInfo() {
        }

        /**
         * Reads stime, etime, start_time, end_time and teacherId in exactly the order
         * writeToParcel wrote them.
         */
        protected LiveInfo(Parcel in) {
            this.stime = (Long) in.readValue(Long.class.getClassLoader());
            this.etime = (Long) in.readValue(Long.class.getClassLoader());
            this.start_time = in.readString();
            this.end_time = in.readString();
            this.teacherId = in.readString();
        }

        public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
            @Override
            public LiveInfo createFromParcel(Parcel source) {
                return new LiveInfo(source);
            }

            @Override
            public LiveInfo[] newArray(int size) {
                return new LiveInfo[size];
            }
        };
    }

    /**
     * Returns 0: the entity and its nested holders carry no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fields in one fixed sequence that the Parcel constructor replays; to add a field,
     * append a write here and a matching read at the same position there, or every later value
     * lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.expLiveType);
        dest.writeInt(this.liveType);
        dest.writeString(this.termId);
        dest.writeString(this.liveId);
        // writeList stores each element with a type tag chosen from its runtime class, and throws
        // if an element is of a type the Parcel cannot write.
        dest.writeList(this.event);
        // The caller's flags are handed on to nested Parcelables; a null autoLive is written as a
        // null marker and read back as null.
        dest.writeParcelable(this.autoLive, flags);
        dest.writeString(this.speechEvalSubmitUrl);
        dest.writeString(this.submitCourseWareH5AnswerUseVoiceUrl);
        dest.writeString(this.interactUrl);
        dest.writeString(this.subjectiveSubmitUrl);
        dest.writeString(this.coursewareH5Url);
        dest.writeInt(this.pattern);
        // Booleans travel as one byte, 1 for true and 0 for false, and on reading any nonzero byte
        // counts as true.
        dest.writeByte(this.isExpSciAi ? (byte) 1 : (byte) 0);
        dest.writeString(this.paidBannerInfoUrl);
        dest.writeString(this.recommendClassUrl);
        // writeTypedList writes a count and then each LearnFeedBack through its own writeToParcel,
        // without class names; a null list writes a count of -1 and reads back as null.
        dest.writeTypedList(this.learnFeedback);
        dest.writeParcelable(this.sciAiEvent, flags);
        dest.writeString(this.examUrl);
        dest.writeString(this.submitUnderStandUrl);
        dest.writeByte(this.isNewCourseWare ? (byte) 1 : (byte) 0);
        dest.writeString(this.halfBodyH5Url);
        dest.writeInt(this.hbTime);
        dest.writeString(this.visitTimeUrl);
        dest.writeString(this.liveTypeId);
        dest.writeInt(this.protocol);
        dest.writeString(this.fileId);
        // String lists keep null as null and keep their element order; the same holds for hostPath
        // and roomChatCfgServerList below.
        dest.writeStringList(this.videoPaths);
        dest.writeByte(this.preK ? (byte) 1 : (byte) 0);
        dest.writeString(this.classId);
        dest.writeParcelable(this.liveInfo, flags);
        dest.writeInt(this.isArts);
        dest.writeString(this.videoPath);
        dest.writeStringList(this.hostPath);
        dest.writeString(this.examPaperUrl);
        dest.writeString(this.testPaperUrl);
        dest.writeString(this.speechEvalUrl);
        dest.writeString(this.getSubjectiveTestResultUrl);
        dest.writeString(this.id);
        dest.writeStringList(this.roomChatCfgServerList);
        dest.writeString(this.expChatId);
        dest.writeString(this.sex);
        dest.writeByte(this.isNoviceGuide ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default until the setters fill it: null references, 0 for the ints
     * and false for the booleans.
     */
    public LiveExperienceEntity() {
    }

    /**
     * Called by CREATOR; it reads each value in the order writeToParcel wrote it, so the two
     * methods must always change together.
     */
    protected LiveExperienceEntity(Parcel in) {
        this.expLiveType = in.readInt();
        this.liveType = in.readInt();
        this.termId = in.readString();
        this.liveId = in.readString();
        // A list is created first because readList appends into an existing list instead of
        // returning one; a null event list on the writing side therefore arrives here as an empty
        // list.
        this.event = new ArrayList<VideoQuestionEntity>();
        in.readList(this.event, VideoQuestionEntity.class.getClassLoader());
        // Passing AutoLive's class loader lets the Parcel resolve the class name that
        // writeParcelable stored; sciAiEvent and liveInfo below are read the same way.
        this.autoLive = in.readParcelable(AutoLive.class.getClassLoader());
        this.speechEvalSubmitUrl = in.readString();
        this.submitCourseWareH5AnswerUseVoiceUrl = in.readString();
        this.interactUrl = in.readString();
        this.subjectiveSubmitUrl = in.readString();
        this.coursewareH5Url = in.readString();
        this.pattern = in.readInt();
        this.isExpSciAi = in.readByte() != 0;
        this.paidBannerInfoUrl = in.readString();
        this.recommendClassUrl = in.readString();
        // Uses LearnFeedBack.CREATOR to build each element, matching the untagged elements that
        // writeTypedList produced.
        this.learnFeedback = in.createTypedArrayList(LearnFeedBack.CREATOR);
        this.sciAiEvent = in.readParcelable(VideoSpeedEntity.class.getClassLoader());
        this.examUrl = in.readString();
        this.submitUnderStandUrl = in.readString();
        this.isNewCourseWare = in.readByte() != 0;
        this.halfBodyH5Url = in.readString();
        this.hbTime = in.readInt();
        this.visitTimeUrl = in.readString();
        this.liveTypeId = in.readString();
        this.protocol = in.readInt();
        this.fileId = in.readString();
        this.videoPaths = in.createStringArrayList();
        this.preK = in.readByte() != 0;
        this.classId = in.readString();
        this.liveInfo = in.readParcelable(LiveInfo.class.getClassLoader());
        this.isArts = in.readInt();
        this.videoPath = in.readString();
        this.hostPath = in.createStringArrayList();
        this.examPaperUrl = in.readString();
        this.testPaperUrl = in.readString();
        this.speechEvalUrl = in.readString();
        this.getSubjectiveTestResultUrl = in.readString();
        this.id = in.readString();
        this.roomChatCfgServerList = in.createStringArrayList();
        this.expChatId = in.readString();
        this.sex = in.readString();
        // isNoviceGuide is the final value; a field added later must be written after it in
        // writeToParcel and read after this line.
        this.isNoviceGuide = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild a LiveExperienceEntity
     * from a Parcel; renaming it breaks unparceling.
     */
    public static final Creator<LiveExperienceEntity> CREATOR = new Creator<LiveExperienceEntity>() {
        @Override
        public LiveExperienceEntity createFromParcel(Parcel source) {
            return new LiveExperienceEntity(source);
        }

        @Override
        public LiveExperienceEntity[] newArray(int size) {
            return new LiveExperienceEntity[size];
        }
    };
}
