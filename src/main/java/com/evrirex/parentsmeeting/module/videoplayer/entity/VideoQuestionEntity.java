/*
 * Holds the data for one question shown during video playback, mostly as plain getter/setter
 * pairs, and sends it across Android process or component boundaries as a Parcelable. The
 * protected Parcel constructor and writeToParcel form a mirrored pair: each field is written and
 * read back in the same fixed order, so any change to one method must be made at the same position
 * in the other. A few accessors do more than store a value. The answer-list getter fills the list
 * lazily, the choice-type getter replaces an empty string with a default, and the H5 URL and
 * courseware flag are kept in a nested EnglishH5Entity.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.os.Parcel;

import com.evrirex.common.entity.AnswerEntity;
import com.evrirex.common.entity.BaseVideoQuestionEntity;
import com.evrirex.common.entity.EnglishH5Entity;
import com.evrirex.common.entity.ReleaseedInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoQuestionEntity extends BaseVideoQuestionEntity {

	private String roles;
	private int index;
	private String vSectionID;
	private String vQuestionID;
	private int vQuestionInsretTime;
	private long timePoint;
	private String vQuestionTitle;
	private int vEndTime;
	private String vQuestionType;
	private String vQuestionResourcesURL;
	private String vQuestionAnswer;
	private int vQuestionInvisiable;
	/**
	 * viewType 取值不同代表需要展示不同的布局 是大题中的第①②小题的标志
	 */
	private int viewType;
	private int vBlankSize;
	private String isVoice;
	private String voiceQuestiontype;
	private int vCategory;
	/**
	 * Starts false for a fresh question and is sent through the parcel as a single byte, 1 or 0.
	 */
	private boolean isAnswered = false;
	private String answerDay;
	/**
	 * Defaults to the empty string rather than null, so a freshly built instance has a value to
	 * compare against.
	 */
	private String srcType = "";
	/**
	 * Defaults to "1", and getChoiceType also turns a later empty value back into "1". Only the
	 * value "2" makes getAnswerEntityLst create placeholder answers.
	 */
	private String choiceType = "1";
	/**
	 * Starts as an empty list so that the first getAnswerEntityLst call can detect emptiness and
	 * fill it. The getter calls isEmpty on this field, so it must never hold null.
	 */
	private List<AnswerEntity> answerEntityLst = new ArrayList<>();
	private int questionNum;
	private int questionIndex;
	private boolean isClick;
	private String h5Play_url;
	/**
	 * Created eagerly so that getEnglishH5Play_url, setEnglishH5Play_url and the courseware flag
	 * methods work on a new instance before any setter runs. The parcel constructor replaces it
	 * with the unparcelled object.
	 */
	private EnglishH5Entity englishH5Entity = new EnglishH5Entity();
	private boolean isH5 = false;
	private String isAllow42;
	private String assess_ref;
	private String speechContent;
	private int estimatedTime;

	private String url;

	public int getIsupload() {
		return isupload;
	}

	public int getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(int recordTime) {
		this.recordTime = recordTime;
	}

	/**
	 * 作答时间
	 */
	private int answerTime;


	public int getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(int answerTime) {
		this.answerTime = answerTime;
	}

	public void setIsupload(int isupload) {
		this.isupload = isupload;
	}

	private int isupload; //当前题目上传状态 0：未上传 1：成功 2：失败
	private int recordTime; //录音所需时长

	public long getTimePoint() {
		return timePoint;
	}

	public void setTimePoint(long timePoint) {
		this.timePoint = timePoint;
	}

	private String courseExtInfo;

	public String getCourseExtInfo() {
		return courseExtInfo;
	}

	public void setCourseExtInfo(String courseExtInfo) {
		this.courseExtInfo = courseExtInfo;
	}

	private String releasedPageInfos;

	public String getReleasedPageInfos() {
		return releasedPageInfos;
	}

	public void setReleasedPageInfos(String releasedPageInfos) {
		this.releasedPageInfos = releasedPageInfos;
	}


	/**
	 * 理解难度
	 */
	private String 	underStandDifficultyTitle;

	public String getUnderStandDifficultyTitle() {
		return underStandDifficultyTitle;
	}

	public void setUnderStandDifficultyTitle(String underStandDifficultyTitle) {
		this.underStandDifficultyTitle = underStandDifficultyTitle;
	}


	/**
	 * Declared as HashMap rather than Map because it is written with writeSerializable and cast
	 * back to HashMap when read from the parcel.
	 */
	private HashMap<String,String> underStandDifficulty;


	public HashMap<String, String> getUnderStandDifficulty() {
		return underStandDifficulty;
	}

	public void setUnderStandDifficulty(HashMap<String, String> underStandDifficulty) {
		this.underStandDifficulty = underStandDifficulty;
	}

	/**
	 * Starts empty instead of null. A setter can still replace it with another list, and the
	 * parcel constructor replaces it with the list it reads.
	 */
	private List<ReleaseedInfos> releaseInfos=new ArrayList<>();

	public List<ReleaseedInfos> getReleaseInfos() {
		return releaseInfos;
	}

	public void setReleaseInfos(List<ReleaseedInfos> releaseInfos) {
		this.releaseInfos = releaseInfos;
	}

	/**
	 * No getter for index exists in this class, so the value set here is used only when it is
	 * copied through writeToParcel and the parcel constructor.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	private int category;

	private int begintime;
	private int endtime;
	private String date;
	private int timer;
	private int hasImgUrl;
	private int hasHtmlUrl;
	private String contentType;
	private String orderName;
	private int moduleId;
	private String name;
	private String htmlUrl;
	private String type;
	private String canPublish;
	private String content;
	private String audio;
	private String answer;
	private String testAnswer;
	private int num;
	private int status;

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getBegintime() {
		return begintime;
	}

	public void setBegintime(int begintime) {
		this.begintime = begintime;
	}

	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}


	public int getHasImgUrl() {
		return hasImgUrl;
	}

	public void setHasImgUrl(int hasImgUrl) {
		this.hasImgUrl = hasImgUrl;
	}

	public int getHasHtmlUrl() {
		return hasHtmlUrl;
	}

	public void setHasHtmlUrl(int hasHtmlUrl) {
		this.hasHtmlUrl = hasHtmlUrl;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}



	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCanPublish() {
		return canPublish;
	}

	public void setCanPublish(String canPublish) {
		this.canPublish = canPublish;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getTestAnswer() {
		return testAnswer;
	}

	public void setTestAnswer(String testAnswer) {
		this.testAnswer = testAnswer;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getvSectionID() {
		return vSectionID;
	}

	public void setvSectionID(String vSectionID) {
		this.vSectionID = vSectionID;
	}

	@Override
	public String getvQuestionID() {
		return vQuestionID;
	}

	public void setvQuestionID(String vQuestionID) {
		this.vQuestionID = vQuestionID;
	}

	public int getvQuestionInsretTime() {
		return vQuestionInsretTime;
	}

	public void setvQuestionInsretTime(int vQuestionInsretTime) {
		this.vQuestionInsretTime = vQuestionInsretTime;
	}

	public String getvQuestionTitle() {
		return vQuestionTitle;
	}

	public void setvQuestionTitle(String vQuestionTitle) {
		this.vQuestionTitle = vQuestionTitle;
	}


	public String getvQuestionResourcesURL() {
		return vQuestionResourcesURL;
	}

	public void setvQuestionResourcesURL(String vQuestionResourcesURL) {
		this.vQuestionResourcesURL = vQuestionResourcesURL;
	}

	public String getvQuestionAnswer() {
		return vQuestionAnswer;
	}

	public void setvQuestionAnswer(String vQuestionAnswer) {
		this.vQuestionAnswer = vQuestionAnswer;
	}

	public int getvQuestionInvisiable() {
		return vQuestionInvisiable;
	}

	public void setvQuestionInvisiable(int vQuestionInvisiable) {
		this.vQuestionInvisiable = vQuestionInvisiable;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getvEndTime() {
		return vEndTime;
	}

	public void setvEndTime(int vEndTime) {
		this.vEndTime = vEndTime;
	}

	public String getvQuestionType() {
		return vQuestionType;
	}

	public void setvQuestionType(String vQuestionType) {
		this.vQuestionType = vQuestionType;
	}

	@Override
	public int getvBlankSize() {
		return vBlankSize;
	}

	public void setvBlankSize(int vBlankSize) {
		this.vBlankSize = vBlankSize;
	}

	public String getIsVoice() {
		return isVoice;
	}

	public void setIsVoice(String isVoice) {
		this.isVoice = isVoice;
	}

	public String getVoiceQuestiontype() {
		return voiceQuestiontype;
	}

	public void setVoiceQuestiontype(String voiceQuestiontype) {
		this.voiceQuestiontype = voiceQuestiontype;
	}

	public String getAssess_ref() {
		return assess_ref;
	}

	public void setAssess_ref(String assess_ref) {
		this.assess_ref = assess_ref;
	}

	@Override
	public List<AnswerEntity> getAnswerEntityLst() {
		// Fills the list only while it is still empty, so later calls return the same list and add
		// nothing. The getter therefore changes state on first use, which means reading the list
		// can make it grow.
		if (answerEntityLst.isEmpty()) {
			// Example: with vQuestionType "8" and questionNum 3, the first call adds 3 blank
			// AnswerEntity objects and returns a list of size 3. If questionNum is 0, the list
			// stays empty and each call checks again.
			if ("8".equals(getvQuestionType())) { // 纠音
				editShowQuestion();
			} else if ("2".equals(getChoiceType())) { // 还原体
				editShowQuestion();
			}
		}
		return answerEntityLst;
	}

	/**
	 * The list given here becomes the live list and is not copied. Passing null would break the
	 * isEmpty check in getAnswerEntityLst.
	 */
	public void setAnswerEntityLst(List<AnswerEntity> answerEntityLst) {
		this.answerEntityLst = answerEntityLst;
	}

	public int getvCategory() {
		return vCategory;
	}

	public void setvCategory(int vCategory) {
		this.vCategory = vCategory;
	}


	public boolean isAnswered() {
		return isAnswered;
	}

	public void setAnswered(boolean isAnswered) {
		this.isAnswered = isAnswered;
	}

	public String getAnswerDay() {
		return answerDay;
	}

	public void setAnswerDay(String answerDay) {
		this.answerDay = answerDay;
	}

	public String getSrcType() {
		return srcType;
	}

	public void setSrcType(String srcType) {
		this.srcType = srcType;
	}

	public String getChoiceType() {
		// Only the empty string is normalised, and the default is written back into the field. A
		// null choiceType is returned as null unchanged.
		if ("".equals(choiceType)) {
			choiceType = "1";
		}
		return choiceType;
	}

	public void setChoiceType(String choiceType) {
		this.choiceType = choiceType;
	}

	public void setQuestionNum(int questionNum) {
		this.questionNum = questionNum;
	}

	public int getQuestionNum() {
		return questionNum;
	}

	/**
	 * 按小题数量补充空的作答项
	 */
	private void editShowQuestion() {
		// Reads the count through the getter and appends one empty AnswerEntity per sub-question
		// without clearing the list first. The only caller runs it while the list is empty, so the
		// final size equals questionNum. A negative or zero count adds nothing.
		int questionNum = getQuestionNum();

		for (int i = 0; i < questionNum; i++) {
			AnswerEntity entity = new AnswerEntity();

			answerEntityLst.add(entity);
		}
	}

	public int getQuestionIndex() {
		return questionIndex;
	}

	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public String getH5Play_url() {
		return h5Play_url;
	}

	public void setH5Play_url(String h5Play_url) {
		this.h5Play_url = h5Play_url;
	}

	/**
	 * Reads the URL stored in the nested englishH5Entity, which is separate from the h5Play_url
	 * field of this class.
	 */
	public String getEnglishH5Play_url() {
		return englishH5Entity.getUrl();
	}

	/**
	 * Writes into the nested englishH5Entity, so the value is sent through the parcel as part of
	 * that object rather than as a string of this class.
	 */
	public void setEnglishH5Play_url(String h5Play_url) {
		this.englishH5Entity.setUrl(h5Play_url);
	}

	public EnglishH5Entity getEnglishH5Entity() {
		return englishH5Entity;
	}

	public boolean isH5() {
		return isH5;
	}

	public void setH5(boolean h5) {
		isH5 = h5;
	}

	public String getIsAllow42() {
		return isAllow42;
	}

	public void setIsAllow42(String isAllow42) {
		this.isAllow42 = isAllow42;
	}

	public String getSpeechContent() {
		return speechContent;
	}

	public void setSpeechContent(String speechContent) {
		this.speechContent = speechContent;
	}

	public int getTimer() {
		return timer;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}


	public int getEstimatedTime() {
		return estimatedTime;
	}

	public void setEstimatedTime(int estimatedTime) {
		this.estimatedTime = estimatedTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public void setRoles(String roles) {
		this.roles = roles;
	}

	public String getRoles() {
		return roles;
	}

	/**
	 * Stores the flag on the nested englishH5Entity. isNewArtsH5Courseware reads it back from the
	 * same object, so both depend on that entity staying non-null.
	 */
	public void setNewArtsCourseware(boolean b) {
		englishH5Entity.setArtsNewH5Courseware(b);
	}

	public boolean isNewArtsH5Courseware() {
		return englishH5Entity.isArtsNewH5Courseware();
	}

	private String orgDataStr;

	public void setOrgDataStr(String orgDataStr) {
		this.orgDataStr = orgDataStr;
	}

	public String getOrgDataStr() {
		return orgDataStr;
	}

	private int packageId;
	private int courseWareId;
	private String packageAttr;

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public int getCourseWareId() {
		return courseWareId;
	}

	public void setCourseWareId(int courseWareId) {
		this.courseWareId = courseWareId;
	}

	public String getPackageAttr() {
		return packageAttr;
	}

	public void setPackageAttr(String packageAttr) {
		this.packageAttr = packageAttr;
	}

	private int interactType;

	public int getInteractType() {
		return interactType;
	}

	public void setInteractType(int interactType) {
		this.interactType = interactType;
	}


	@Override
	public String toString() {
		// Puts vCategory in front of whatever the superclass toString produces, separated by a
		// single space.
		return vCategory + " " + super.toString();
	}

	public VideoQuestionEntity() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Parcel keeps no field
	 * names, so a missing, extra or reordered read shifts every value after it.
	 */
	protected VideoQuestionEntity(Parcel in) {
		roles = in.readString();
		index = in.readInt();
		vSectionID = in.readString();
		vQuestionID = in.readString();
		vQuestionInsretTime = in.readInt();
		timePoint = in.readLong();
		vQuestionTitle = in.readString();
		vEndTime = in.readInt();
		vQuestionType = in.readString();
		vQuestionResourcesURL = in.readString();
		vQuestionAnswer = in.readString();
		vQuestionInvisiable = in.readInt();
		viewType = in.readInt();
		vBlankSize = in.readInt();
		vCategory = in.readInt();
		// Booleans come back from one byte each, and any non-zero byte counts as true, matching
		// the 1 or 0 that writeToParcel stores.
		isAnswered = in.readByte() != 0;
		answerDay = in.readString();
		srcType = in.readString();
		choiceType = in.readString();
		questionNum = in.readInt();
		questionIndex = in.readInt();
		isClick = in.readByte() != 0;
		h5Play_url = in.readString();
		// Uses the class loader of EnglishH5Entity so the nested Parcelable can be rebuilt.
		englishH5Entity = in.readParcelable(EnglishH5Entity.class.getClassLoader());
		isH5 = in.readByte() != 0;
		isAllow42 = in.readString();
		speechContent = in.readString();
		estimatedTime = in.readInt();
		isVoice = in.readString();
		voiceQuestiontype = in.readString();
		assess_ref = in.readString();
		// Rebuilds the typed lists with the CREATOR of each element class. These replace the
		// default empty lists that the field initialisers set.
		answerEntityLst = in.createTypedArrayList(AnswerEntity.CREATOR);
		url = in.readString();
		releaseInfos = in.createTypedArrayList(ReleaseedInfos.CREATOR);
		category = in.readInt();

		begintime = in.readInt();
		endtime = in.readInt();
		date = in.readString();
		timer = in.readInt();
		hasImgUrl = in.readInt();
		hasHtmlUrl = in.readInt();
		contentType = in.readString();
		orderName = in.readString();
		moduleId = in.readInt();
		name = in.readString();
		htmlUrl = in.readString();
		type = in.readString();
		canPublish = in.readString();
		content = in.readString();
		this.audio = in.readString();
		answer = in.readString();
		testAnswer = in.readString();
		num = in.readInt();
		status = in.readInt();
		// Cast back from the Serializable written by writeSerializable. The cast is unchecked, so
		// the parcel has to hold a HashMap of strings at this position.
		this.underStandDifficulty = (HashMap<String, String>) in.readSerializable();
		underStandDifficultyTitle = in.readString();
		isupload = in.readInt();
		recordTime = in.readInt();
		answerTime = in.readInt();

		packageId = in.readInt();
		courseWareId = in.readInt();
		packageAttr = in.readString();
		interactType = in.readInt();
		courseExtInfo = in.readString();
		releasedPageInfos = in.readString();
		orgDataStr = in.readString();

		// mAnswer and nonce are not declared in this class, so they come from the superclass. They
		// are read last here, matching their position at the end of writeToParcel.
		mAnswer = in.readString();
		nonce = in.readString();


	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(roles);
		dest.writeInt(index);
		dest.writeString(vSectionID);
		dest.writeString(vQuestionID);
		dest.writeInt(vQuestionInsretTime);
		dest.writeLong(timePoint);
		dest.writeString(vQuestionTitle);
		dest.writeInt(vEndTime);
		dest.writeString(vQuestionType);
		dest.writeString(vQuestionResourcesURL);
		dest.writeString(vQuestionAnswer);
		dest.writeInt(vQuestionInvisiable);
		dest.writeInt(viewType);
		dest.writeInt(vBlankSize);
		dest.writeInt(vCategory);
		dest.writeByte((byte) (isAnswered ? 1 : 0));
		dest.writeString(answerDay);
		dest.writeString(srcType);
		dest.writeString(choiceType);
		dest.writeInt(questionNum);
		dest.writeInt(questionIndex);
		dest.writeByte((byte) (isClick ? 1 : 0));
		dest.writeString(h5Play_url);
		// Writes the nested entity with its own class name so readParcelable can find the matching
		// creator. The flags value is passed through unchanged.
		dest.writeParcelable(englishH5Entity, flags);
		dest.writeByte((byte) (isH5 ? 1 : 0));
		dest.writeString(isAllow42);
		dest.writeString(speechContent);
		dest.writeInt(estimatedTime);
		dest.writeString(isVoice);
		dest.writeString(voiceQuestiontype);
		dest.writeString(assess_ref);
		// writeTypedList writes each element without its class name. The reader must therefore
		// know the element type, which it does by passing AnswerEntity.CREATOR and
		// ReleaseedInfos.CREATOR.
		dest.writeTypedList(answerEntityLst);
		dest.writeString(url);
		dest.writeTypedList(releaseInfos);
		dest.writeInt(category);
		dest.writeInt(begintime);
		dest.writeInt(endtime);
		dest.writeString(date);
		dest.writeInt(timer);
		dest.writeInt(hasImgUrl);
		dest.writeInt(hasHtmlUrl);
		dest.writeString(contentType);
		dest.writeString(orderName);
		dest.writeInt(moduleId);
		dest.writeString(name);
		dest.writeString(htmlUrl);
		dest.writeString(type);
		dest.writeString(canPublish);
		dest.writeString(content);
		dest.writeString(audio);
		dest.writeString(answer);
		dest.writeString(testAnswer);
		dest.writeInt(num);
		dest.writeInt(status);
		// The map is written through Java serialization instead of as Parcel key-value pairs, and
		// the constructor reads it with readSerializable.
		dest.writeSerializable(underStandDifficulty);
		dest.writeString(underStandDifficultyTitle);
		dest.writeInt(isupload);
		dest.writeInt(recordTime);
		dest.writeInt(answerTime);

		dest.writeInt(packageId);
		dest.writeInt(courseWareId);
		dest.writeString(packageAttr);
		dest.writeInt(interactType);
		dest.writeString(courseExtInfo);
		dest.writeString(releasedPageInfos);
		dest.writeString(orgDataStr);

		dest.writeString(mAnswer);
		dest.writeString(nonce);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field stores a file descriptor or any other special Parcel content.
		return 0;
	}



	/**
	 * Android looks up this static CREATOR field to rebuild instances from a parcel, and to size
	 * arrays of them, when the object is received.
	 */
	public static final Creator<VideoQuestionEntity> CREATOR = new Creator<VideoQuestionEntity>() {
		@Override
		public VideoQuestionEntity createFromParcel(Parcel in) {
			return new VideoQuestionEntity(in);
		}

		@Override
		public VideoQuestionEntity[] newArray(int size) {
			return new VideoQuestionEntity[size];
		}
	};
}
