/*
 * Renders the dictation scene from incoming DotMsg messages. Each message first passes through
 * clearView, which stops loading animations and clears grounding boxes unless the new message
 * keeps them. The message is then dispatched on its type and action to show loading, dictating,
 * the answer image or bounding boxes. The binding lives only between onCreateView and
 * onDestroyView, so onRevMessage returns early when it is null or the fragment is detached. A tap
 * on tvState sends local sample messages down the same path.
 */
package com.elbevio.ubiqask.modules.aichat.buss.scenses.dictation

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotMsgType
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotSceneType
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotActionType
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsgData
import com.elbevio.ubiqask.modules.aichat.buss.scenses.BaseScene
import com.elbevio.ubiqask.modules.base.setCorners
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSceneDictationBinding
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.log.Loger
import org.libpag.PAGView

class DictationScene : BaseScene() {
    private var _binding: FragmentSceneDictationBinding? = null
    /**
     * Non-null accessor that throws if read before onCreateView or after onDestroyView, which is
     * why onRevMessage checks _binding directly.
     */
    private val binding get() = _binding!!

    override fun getSceneId(): String {
        return DotSceneType.DICTATION.value
    }

    /**
     * Current step of the tvState cycle; null until the first tap.
     */
    private var state: String? = null

    /**
     * True while the mic has been switched off for dictation; it stops repeated DICTATING actions
     * from calling setMicState again until REFRESH_SCREEN or INTERACTION_END clears it.
     */
    private var isAutoMic = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSceneDictationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding here makes messages that arrive later fall into the early return in
        // onRevMessage.
        _binding = null
    }

    private fun initView() {
        binding.ivClose.setOnClickListener {
            // Only hides the answer group; the loaded image stays in ivAnswer until REFRESH_SCREEN
            // clears it.
            binding.groupAnswer.visibility = View.GONE
        }

        // Debug switch: cycles through the scene states and feeds a sample message for each
        binding.tvState.setOnClickListener {
            // Order is phone, dictation, boxing, img, then back to phone; any other value also
            // restarts at phone.
            if (TextUtils.isEmpty(state)) {
                state = "phone"
            } else if (state == "phone") {
                state = "dictation"
            } else if (state == "dictation") {
                state = "boxing"
            } else if (state == "boxing") {
                state = "img"
            } else {
                state = "phone"
            }
            when (state) {
                "phone" -> {
                    onRevMessage(
                        DotMsg(
                            DotMsgType.ACTION.value, null, null,
                            DotActionType.LOADING.value, null, null, null
                        )
                    )
                }

                "dictation" -> {
                    onRevMessage(
                        DotMsg(
                            DotMsgType.ACTION.value, null, null,
                            DotActionType.DICTATING.value, null, null, null
                        )
                    )
                }

                "img" -> {
                    onRevMessage(
                        DotMsg(
                            DotMsgType.IMAGE.value, null, null, "", null, null,
                            DotMsgData(
                                null, null, null, null, null, null,
                                "https://picsum.photos/800/1200?random=4", null
                            )
                        )
                    )
                }

                "boxing" -> {
                    onRevMessage(
                        DotMsg(DotMsgType.GROUNDING.value, null, null, "", null, null, null)
                    )
                }

                else -> {
                }
            }
        }
    }

    private fun clearView(dotMsg: DotMsg) {
        // Loading animations survive only a LOADING action; any other message, for example
        // DICTATING, stops both and hides the hint.
        if (dotMsg.msg_type != DotMsgType.ACTION.value || DotActionType.LOADING.value != dotMsg.action) {
            binding.pagLoading.stopPag()
            binding.pgLoading.stopPag()
            binding.tvLoadingHint.visibility = View.GONE
        }
        // Every non-grounding message resets the boxes with null data, so boxes stay only until a
        // message of another type arrives.
        if (dotMsg.msg_type != DotMsgType.GROUNDING.value) {
            setSquare(null, null)
        }
    }

    override fun onRevMessage(dotMsg: DotMsg) {
        Loger.i("onRevMessage-->$dotMsg")
        // Messages can arrive after the view is gone; without this check the binding accessor
        // would throw.
        if (!isAdded || context == null || _binding == null) {
            return
        }
        // Runs before dispatch so each new state starts from stopped animations.
        clearView(dotMsg)
        if (dotMsg.msg_type == DotMsgType.ACTION.value) {
            binding.testTv.text = dotMsg.toString()
            if (DotActionType.LOADING.value == dotMsg.action) {
                binding.tvLoadingHint.visibility = View.VISIBLE
                loading(binding.pagLoading, "ai_chat_dictation_xiaosi_progress")
                loading(binding.pgLoading, "ai_chat_dictation_progress", 1)
            } else if (DotActionType.DICTATING.value == dotMsg.action) {
                dictating()
            } else if (DotActionType.REFRESH_SCREEN.value == dotMsg.action) {
                // Full reset: mic back on with an empty hint, answer hidden and its image dropped,
                // dictating animation stopped and hidden.
                isAutoMic = false
                setMicState(true, "")
                binding.groupAnswer.visibility = View.GONE
                binding.ivAnswer.setImageDrawable(null)
                binding.pagDictation.stopPag()
                binding.groupDictating.visibility = View.GONE
            } else if (DotActionType.INTERACTION_END.value == dotMsg.action) {
                isAutoMic = false
                setMicState(true, "")
            } else if (DotActionType.WAITING_FOR_SUBMISSION.value == dotMsg.action) {
                // Stops the dictating animation but leaves isAutoMic set, so the mic stays off
                // until a refresh or interaction end.
                binding.pagDictation.stopPag()
                binding.groupDictating.visibility = View.GONE
            }
        } else if (dotMsg.msg_type == DotMsgType.GROUNDING.value) {
            // Missing data passes nulls, which clears the boxes the same way clearView does.
            setSquare(dotMsg.data?.bboxes, dotMsg.data?.image_size)
        } else if (dotMsg.msg_type == DotMsgType.IMAGE.value) {
            // An image message with null data or a null image changes nothing beyond what
            // clearView already did.
            dotMsg.data?.image?.let {
                showAnswer(it)
            }

        }
    }

    private fun dictating() {
        // Only the first DICTATING action turns the mic off with the hint; later ones just restart
        // the animation and show the group.
        if (!isAutoMic) {
            isAutoMic = true
            setMicState(false, requireActivity().getString(R.string.dictation_mic_hint))
        }
        loading(binding.pagDictation, "ai_chat_dication_dictating")
        binding.groupDictating.visibility = View.VISIBLE
    }

    private fun showAnswer(imageUrl: String) {
        binding.groupAnswer.visibility = View.VISIBLE
        binding.ivAnswer.setCorners(16f)
        ImageLoader.with(requireContext())
            .load(imageUrl)
            .into(binding.ivAnswer)
    }

    private fun PAGView.stopPag() {
        // Only a playing view is hidden; an idle one is left as it is.
        if (isPlaying) {
            hidePagView(this)
        }
    }
}
