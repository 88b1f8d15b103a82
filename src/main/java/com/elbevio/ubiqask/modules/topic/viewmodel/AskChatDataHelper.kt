/*
 * Builds AskMessage instances for the chat list. Each factory creates a fresh message and gives it
 * a millisecond timestamp id and a messageUuid, random unless the caller passes one. It then fills
 * only the fields its kind needs and picks the uiExt.showType that decides how the message is
 * shown. Some kinds also set mid, mType, status or a bottom toolbar status, and any field a
 * factory leaves alone keeps AskMessage's default. parseLabel turns video beans into recommend
 * labels. createSimilarMessage parses JSON into a similar-question list and returns null when
 * nothing usable comes out. The object holds no mutable state, so the factories can be called in
 * any order.
 */
package com.elbevio.ubiqask.modules.topic.viewmodel

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.SimilarQuestion
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.domain.ref.MsgToolbarStatus
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.AskTagType
import com.elbevio.ubiqask.modules.topic.domain.AskVideoBean
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionSolutionDTO
import com.evrirex.common.util.GsonUtils
import java.util.UUID

object AskChatDataHelper {
	private val TAG = AskChatDataHelper::class.java.simpleName

	/**
	 * Builds the user's own text message with status 0 and no mid or mType. Two calls in the same
	 * millisecond get equal ids, so only messageUuid tells them apart.
	 */
	@JvmStatic
	fun createLocalMessage(message: CharSequence): AskMessage {
		val askMessage = AskMessage()
		askMessage.id = System.currentTimeMillis()
		askMessage.messageUuid = UUID.randomUUID().toString()
		askMessage.content = message.toString()
		askMessage.status = 0 //未成功
		askMessage.uiExt.showType = ChatMessageType.TYPE_MINE_TEXT
		return askMessage
	}

	/**
	 * Builds a remote text message whose mid and messageUuid are two separate random UUIDs, with
	 * mType 1.
	 */
	@JvmStatic
	fun createRemoteMessage(message: CharSequence): AskMessage {
		val askMessage = AskMessage()
		askMessage.id = System.currentTimeMillis()
		askMessage.messageUuid = UUID.randomUUID().toString()
		askMessage.mid = UUID.randomUUID().toString()
		askMessage.content = message.toString()
		askMessage.mType = 1
		askMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_TEXT2
		return askMessage
	}

	/**
	 * Builds a step message from one solution step: the content comes from the step's script,
	 * mType is 7, type is 2 and status is 0, with the Xiao Zhi teacher type. The step object is
	 * kept in allPowerfulObj. questionIndex comes from the parent DTO and stepIndex from the step,
	 * so a step 3 of question 2 yields questionIndex 2 and stepIndex 3.
	 */
	@JvmStatic
	fun createRemoteStepMessage(questionAnswerDTO: QuestionAnswerDTO, solutionDTO: QuestionAnswerDTO.SolutionStepDTO): AskMessage {
		val message = AskMessage()
		message.id = System.currentTimeMillis()
		message.messageUuid = UUID.randomUUID().toString()
		message.content = solutionDTO.script
		message.mType = 7
		message.type = 2
		message.status = 0
		message.uiExt.showType = ChatMessageType.TYPE_XIAOLAI_STEP
		message.uiExt.tutorInfo.teacherType = TeacherType.XIAO_ZHI.intValue()
		message.allPowerfulObj = solutionDTO
		message.questionIndex = questionAnswerDTO.questionIndex
		message.stepIndex = solutionDTO.step
		return message
	}

	/**
	 * Builds a recommend message that sets only content and showType, with no mid or mType.
	 */
	@JvmStatic
	fun createRemoteRecommendMessage(message: CharSequence): AskMessage {
		val askMessage = AskMessage()
		askMessage.id = System.currentTimeMillis()
		askMessage.messageUuid = UUID.randomUUID().toString()
		askMessage.content = message.toString()
		askMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_RECOMMEND
		return askMessage
	}

	/**
	 * Builds an evaluate card that has no content, mid or mType.
	 */
	@JvmStatic
	fun createFeedBackMessage():AskMessage{
		val message = AskMessage()
		message.id = (System.currentTimeMillis())
		message.messageUuid = UUID.randomUUID().toString()
		message.uiExt.showType = ChatMessageType.TYPE_REMOTE_EVALUATE
		return message
	}


	/**
	 * The caller supplies both messageUuid and mid, so the result carries identifiers known before
	 * it is built. Its content stays unset and its toolbar offers continue and feedback.
	 */
	@JvmStatic
	fun createRemoteSolveTopicMessageById(uuid: CharSequence,mid:String?): AskMessage {
		val message = AskMessage()
		message.id = System.currentTimeMillis()
		message.messageUuid = uuid.toString()
		message.mid = mid
		message.mType = 1
		message.uiExt.showType = ChatMessageType.TYPE_REMOTE_TEXT2
		message.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_CONTINUE_AND_FEEDBACK
		return message
	}

	/**
	 * The content is the given string, which may be null.
	 */
	@JvmStatic
	fun createLocalImageMessage(message: String?): AskMessage {
		val askMessage = AskMessage()
		askMessage.id = System.currentTimeMillis()
		askMessage.messageUuid = UUID.randomUUID().toString()
		askMessage.content = message
		askMessage.uiExt.showType = ChatMessageType.TYPE_LOCAL_IMAGES
		return askMessage
	}

	/**
	 * Attaches the question list as given, and the toolbar shows only feedback.
	 */
	@JvmStatic
	fun createQuestionMessage(questionAnswerDTOList: MutableList<QuestionSolutionDTO>?): AskMessage {
		val message = AskMessage()
		message.id = System.currentTimeMillis()
		message.messageUuid = UUID.randomUUID().toString()
		message.questionAnswerDTOList = questionAnswerDTOList
		message.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_ONLY_FEEDBACK
		message.uiExt.showType = ChatMessageType.TYPE_REMOTE_QUESTION
		return message
	}

	/**
	 * toMutableList builds a new list from the input, and a null input leaves solution null.
	 */
	@JvmStatic
	fun createQuestionStepMessage(solution: List<QuestionAnswerDTO>?): AskMessage {
		val message = AskMessage()
		message.id = System.currentTimeMillis()
		message.messageUuid = UUID.randomUUID().toString()
		message.solution = solution?.toMutableList()
		message.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_ONLY_FEEDBACK
		message.uiExt.showType = ChatMessageType.TYPE_REMOTE_STEPS
		return message
	}


	/**
	 * Returns null, not an empty list, when the input is null or empty. Otherwise it makes one
	 * label per bean in input order, each with type 1, the RECOMMEND_VIDEO tag type and the same
	 * fromMid. For example, three beans give three labels that share one fromMid.
	 */
	@JvmStatic
	fun parseLabel(askVideoBeans: List<AskVideoBean>?, fromMid: String?): List<AskLabel>? {
		var labels: MutableList<AskLabel>? = null
		if (askVideoBeans != null && askVideoBeans.isNotEmpty()) {
			labels = ArrayList()
			for (videoBean in askVideoBeans) {
				val label = AskLabel()
				label.type = 1
				label.tType = AskTagType.RECOMMEND_VIDEO.intValue()
				label.videoId = videoBean.videoId
				label.imgUrl = videoBean.videoCover
				label.fromMid = fromMid
				labels.add(label)
			}
		}
		return labels
	}


	/**
	 * 创建loading message
	 */
	@JvmStatic
	fun createLoadingMessage(text: String?): AskMessage {
		// Here mid is set equal to messageUuid, so both lookups find this placeholder by the same
		// value.
		val message = AskMessage()
		message.id = System.currentTimeMillis()
		message.messageUuid = UUID.randomUUID().toString()
		message.mid = message.messageUuid
		message.mType = 1
		message.content = text
		message.uiExt.showType = ChatMessageType.TYPE_REMOTE_LOADING_TEXT
		return message
	}

	/**
	 * 创建小来loading message
	 */
	@JvmStatic
	fun createXiaolaiLoadingMessage(text: String?): AskMessage {
		// Same setup as createLoadingMessage, differing only in showType.
		val message = AskMessage()
		message.id = System.currentTimeMillis()
		message.messageUuid = UUID.randomUUID().toString()
		message.mid = message.messageUuid
		message.mType = 1
		message.content = text
		message.uiExt.showType = ChatMessageType.TYPE_REMOTE_XIAOLAI_LOADING_TEXT
		return message
	}

	/**
	 * Unlike createRemoteStepMessage, the content comes from step.detail, mid equals messageUuid,
	 * and no teacher type or indices are set.
	 */
	@JvmStatic
	fun createXiaolaiStepAudioMessage(step: QuestionAnswerDTO.SolutionStepDTO): AskMessage {
		val message = AskMessage()
		message.id = System.currentTimeMillis()
		message.messageUuid = UUID.randomUUID().toString()
		message.mid = message.messageUuid
		message.mType = 1
		message.content = step.detail
		message.uiExt.showType = ChatMessageType.TYPE_XIAOLAI_STEP
		message.allPowerfulObj = step
		return message
	}


	/**
	 * Treats content as a JSON array of SimilarQuestion and returns null if parsing throws or the
	 * result is null or empty, so for example "[]" gives null. Content is stored only after a
	 * non-empty parse succeeds.
	 */
	@JvmStatic
	fun createSimilarMessage(content: CharSequence, mid: String?): AskMessage? {
		val message = AskMessage()
		message.id = (System.currentTimeMillis())
		message.messageUuid = (UUID.randomUUID().toString())
		message.mid = mid
		message.uiExt.showType = (ChatMessageType.TYPE_REMOTE_SIMILAR_QUESTION)
		message.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_CONTINUE_AND_FEEDBACK
		try {
			// The anonymous TypeToken subclass keeps the generic list type at runtime, which Gson
			// needs to build typed elements despite erasure.
			val gsonType = object : TypeToken<List<SimilarQuestion?>?>() {}.type
			message.similarList = GsonUtils.fromJson<List<SimilarQuestion>>(
				content.toString(),
				gsonType
			)
			if (message.similarList == null) {
				return null
			}
			if (message.similarList!!.isEmpty()) {
				return null
			}
		} catch (e: Exception) {
			e.printStackTrace()
			return null
		}
		message.content = content.toString()
		return message
	}

	/**
	 * Builds a summary card with fresh, independent mid and messageUuid and no toolbar.
	 * summarizeList starts as an empty LinkedHashSet, which keeps insertion order and ignores
	 * duplicates.
	 */
	@JvmStatic
	fun createConvSummaryMessage(): AskMessage {
		val message = AskMessage()
		message.id = System.currentTimeMillis()
		message.messageUuid = UUID.randomUUID().toString()
		message.mid = UUID.randomUUID().toString()
		message.uiExt.showType = ChatMessageType.TYPE_REMOTE_SUMMARY_CARD
		message.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
		message.summarizeList = LinkedHashSet()
		message.content = ""
		return message
	}

	/**
	 * Both identifiers are generated here and are independent of each other. No content is set and
	 * the toolbar is hidden.
	 */
	@JvmStatic
	fun createClassroomRemoteMessageById(): AskMessage {
		val message = AskMessage()
		message.id = System.currentTimeMillis()
		message.messageUuid = UUID.randomUUID().toString()
		message.mid = UUID.randomUUID().toString()
		message.mType = 1
		message.uiExt.showType = ChatMessageType.TYPE_CLASSROOM_REMOTE_STREAM_TEXT
		message.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
		return message
	}

	/**
	 * Same setup as createClassroomRemoteMessageById, differing only in showType.
	 */
	@JvmStatic
	fun createClassroomXiaosiRemoteMessageById(): AskMessage {
		val message = AskMessage()
		message.id = System.currentTimeMillis()
		message.messageUuid = UUID.randomUUID().toString()
		message.mid = UUID.randomUUID().toString()
		message.mType = 1
		message.uiExt.showType = ChatMessageType.TYPE_CLASSROOM_REMOTE_XIAOSI_STREAM_TEXT
		message.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
		return message
	}

	/**
	 * Mirrors createLocalMessage, including status 0, but uses the classroom text showType.
	 */
	@JvmStatic
	fun createClassRoomLocalMessage(message: CharSequence): AskMessage {
		val askMessage = AskMessage()
		askMessage.id = System.currentTimeMillis()
		askMessage.messageUuid = UUID.randomUUID().toString()
		askMessage.content = message.toString()
		askMessage.status = 0 //未成功
		askMessage.uiExt.showType = ChatMessageType.TYPE_CLASSROOM_TEXT
		return askMessage
	}

}
