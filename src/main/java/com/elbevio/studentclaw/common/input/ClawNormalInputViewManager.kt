/*
 * Binds a ClawNormalInputView's camera and hold-to-talk buttons to the actions supplied by
 * ClawNormalInputConfig. attach sets the view's interaction listener, builds a one-stream
 * SoundPool for the start cue, and creates a ClawAudioInputPresenter whose callbacks push
 * recognized text back into the config as subtitles and chat requests. Pressing the voice button
 * checks record permission, then plays the cue, sets LOCAL_SPEAKING and starts recognition;
 * release stops it and cancel aborts it. The isAsrVoiceButtonHeld flag is shared between the touch
 * callbacks and posted work, so a posted start is skipped once the button is no longer held.
 * attach must run before any input, and destroy releases the presenter, the sound pool and the
 * listener.
 */
package com.elbevio.studentclaw.common.input

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.SoundPool
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.elbevio.studentclaw.common.asr.ClawAudioInputPresenter
import com.elbevio.studentclaw.common.asr.IClawInputView
import com.elbevio.studentclaw.common.utils.ClawTimeLoger
import com.elbevio.studentclaw.common.widget.ClawNormalInputView
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam
import com.elbevio.ubiqask.modules.homework.utils.UbiqPermissionUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.utils.VibratorUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.PermissionCallback
import com.evrirex.ubiqask.widget.floatmenu.TAG

/**
 * Owns the sound pool and presenter it creates; the activity and lifecycle owner are only borrowed
 * for permission requests, sound loading and LiveData observation.
 */
class ClawNormalInputViewManager(
    private val activity: FragmentActivity,
    private val lifecycleOwner: LifecycleOwner,
    private val inputView: ClawNormalInputView,
    private val config: ClawNormalInputConfig,
) {
    /**
     * Guards attach and destroy so that repeated calls do nothing; destroy before attach does
     * nothing, and attach after destroy builds everything again.
     */
    private var attached = false
    private var soundPool: SoundPool? = null
    /**
     * Stays 0 when soundPool is null, so play is then never reached with a loaded id.
     */
    private var asrStartSoundId = 0
    private var audioInputPresenter: ClawAudioInputPresenter? = null
    /**
     * Set true on press and false on release or cancel; it is read inside posted blocks to drop
     * starts that arrive after the user let go.
     */
    private var isAsrVoiceButtonHeld = false


    private var isImageConfigEnabled = false
    /**
     * Only its current value is read, when a full recognition result arrives, to attach network
     * image URLs; while it is null the chat request carries no image list.
     */
    private var lastImageConfigList: MutableLiveData<ArrayList<ClawCameraOnePageParam>>? = null

    fun attach() {
        if (attached) return
        attached = true
        initSoundPool()
        wireInputView()
        initAudioPresenter()
        // The observer is tied to lifecycleOwner, not to destroy; the AI effect is visible only
        // while the status equals LOCAL_SPEAKING.
        config.speakStatusForAiEffect?.observe(lifecycleOwner) { status ->
            Loger.d(TAG, "config.setAiEffectVisible, status=$status")
            config.setAiEffectVisible(status == SimpleSpeakStatus.LOCAL_SPEAKING)
        }
    }

    /**
     * Stores the LiveData reference itself, so later changes to its value are seen at the next
     * full result.
     */
    fun setImageIconConfig(enable: Boolean, list: MutableLiveData<ArrayList<ClawCameraOnePageParam>>) {
        isImageConfigEnabled = enable
        lastImageConfigList = list
    }


    /**
     * The held flag is cleared first, so any block already posted to the view skips startAsr, and
     * the presenter is null by then anyway.
     */
    fun destroy() {
        if (!attached) return
        attached = false
        isAsrVoiceButtonHeld = false
        audioInputPresenter?.destroy()
        audioInputPresenter = null
        soundPool?.release()
        soundPool = null
        inputView.interactionListener = null
    }

    private fun initSoundPool() {
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // One stream suffices because the start cue is the only sound played.
        soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(attributes)
            .build()
        asrStartSoundId = soundPool?.load(activity, R.raw.du, 1) ?: 0
    }

    private fun wireInputView() {
        // Each callback updates isAsrVoiceButtonHeld before delegating, so the flag is already
        // correct when the delegated code or its posted work reads it.
        inputView.interactionListener = object : ClawNormalInputView.OnInputViewInteractionListener {
            override fun onCameraButtonClick() {
                onCameraClick()
            }

            override fun onAsrButtonPress() {
                isAsrVoiceButtonHeld = true
                onVoiceClickDown()
            }

            override fun onAsrButtonRelease() {
                isAsrVoiceButtonHeld = false
                onVoiceClickUp()
            }

            override fun onAsrButtonCancel() {
                isAsrVoiceButtonHeld = false
                onVoiceClickCancel()
            }
        }
    }

    private fun initAudioPresenter() {
        audioInputPresenter = ClawAudioInputPresenter().apply {
            setView(object : IClawInputView {
                // Start and partial texts are only shown as subtitles; null content is ignored.
                override fun onStartAsring(content: String?) {
                    Loger.d(TAG, "config.showAsrSubtitle onStartAsring, content=$content")
                    content?.let { config.showAsrSubtitle(it) }
                }

                override fun onRevPartAsr(content: String?) {
                    Loger.d(TAG, "config.showAsrSubtitle onRevPartAsr, content=$content")
                    content?.let { config.showAsrSubtitle(it) }
                }

                override fun onRevFullAsr(ossInfo: AudioOssInfo?, content: String?) {
                    Loger.d(TAG, "onRevFullAsr, content=$content")
                    // A null or empty final text counts as a cancel; otherwise the text is shown,
                    // sent to chat and the subtitle is hidden after 3000 ms.
                    if (TextUtils.isEmpty(content)) {
                        config.onAsrCancel()
                    } else {
                        Loger.d(TAG, "config.showAsrSubtitle onRevFullAsr, text=$content")
                        config.showAsrSubtitle(content!!)
                        if (lastImageConfigList != null) {
                            // mapNotNull skips pages without netSrcImage, e.g. three pages where
                            // one lacks a URL give two URLs; a LiveData with no value yields null
                            // rather than an empty list.
                            val netImageUrls = lastImageConfigList?.value?.mapNotNull { it.netSrcImage }
                            Loger.d(TAG, "config.onChatWithAI, text=$content, imageUrls=$netImageUrls")
                            config.onChatWithAI(content, netImageUrls)
                        } else {
                            Loger.d(TAG, "config.onChatWithAI, text=$content, imageUrls=null")
                            config.onChatWithAI(content, null)
                        }
                        Loger.d(TAG, "config.hideAsrSubtitle, delayMs=3000")
                        config.hideAsrSubtitle(3000)
                    }
                    // Runs in both branches, so the animation ends whatever the result.
                    inputView.stopAsrAnimation()
                }

                // Failure and interrupt are handled the same way: the subtitle is hidden at once
                // and a cancel is reported.
                override fun onStartAsrFailure() {
                    Loger.d(TAG, "config.hideAsrSubtitle onStartAsrFailure")
                    config.hideAsrSubtitle(0)
                    config.onAsrCancel()
                    inputView.stopAsrAnimation()
                }

                override fun onStartAsrInterrupt() {
                    Loger.d(TAG, "config.hideAsrSubtitle onStartAsrInterrupt")
                    config.hideAsrSubtitle(0)
                    config.onAsrCancel()
                    inputView.stopAsrAnimation()
                }

                override fun onAsrStatusChanged(isRecording: Boolean) {
                    // Only the stop transition is handled here; the animation is started in
                    // startAsrRecord.
                    if (!isRecording) inputView.stopAsrAnimation()
                }
            })
        }
    }

    private fun onCameraClick() {
        // With permission already granted, the camera page opens directly; otherwise it opens only
        // from onGuarantee, and a denial just shows a toast.
        if (!UbiqPermissionUtils.hasCameraPermission(activity)) {
            UbiqPermissionUtils.requestCameraPermission(
                activity,
                CAMERA_PERMISSION_HINT,
                object : PermissionCallback() {
                    override fun onDeny(name: String?, what: Int) {
                        XesToastUtils.showToast("无拍照权限，暂无法使用")
                    }

                    override fun onGuarantee(permission: String?, what: Int) {
                        Loger.d(TAG, "config.openCameraPage after permission granted")
                        config.openCameraPage()
                    }

                    override fun onFinish() {}
                },
            )
        } else {
            Loger.d(TAG, "config.openCameraPage")
            config.openCameraPage()
        }
    }

    private fun onVoiceClickDown() {
        ClawTimeLoger.log("按住录音按钮")
        // The check goes straight to ContextCompat, while the request still goes through
        // UbiqPermissionUtils.
        if (!hasRecordAudioPermission()) {
            UbiqPermissionUtils.requestAudioPermission(
                activity,
                RECORD_AUDIO_PERMISSION_HINT,
                object : PermissionCallback() {
                    override fun onDeny(name: String?, what: Int) {
                        XesToastUtils.showToast("无录音权限，暂无法使用")
                    }

                    override fun onGuarantee(permission: String?, what: Int) {
                        // The grant may arrive after the button was released, so recording starts
                        // only if the button is still held when the posted block runs.
                        inputView.post {
                            if (isAsrVoiceButtonHeld) {
                                startAsrRecord()
                            }
                        }
                    }

                    override fun onFinish() {}
                },
            )
        } else {
            startAsrRecord()
        }
    }

    private fun hasRecordAudioPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.RECORD_AUDIO,
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun startAsrRecord() {
        // Plays the cue at full volume on both channels, with priority 0, no loop and normal rate.
        soundPool?.play(asrStartSoundId, 1f, 1f, 0, 0, 1f)
        Loger.d(TAG, "config.setSpeakStatus LOCAL_SPEAKING")
        config.setSpeakStatus(SimpleSpeakStatus.LOCAL_SPEAKING)
        Loger.d(TAG, "config.onBeforeStartAsr")
        config.onBeforeStartAsr()
        inputView.startAsrAnimation()
        // startAsr is deferred by a post and rechecks the held flag, so a release in between skips
        // the start even though the cue, status and animation have already run.
        inputView.post {
            if (isAsrVoiceButtonHeld) {
                audioInputPresenter?.startAsr("")
            }
        }
        VibratorUtils.vibrateFeedback(activity)
    }

    /**
     * Release resets the status and asks the presenter to stop; any final text is handled in
     * onRevFullAsr.
     */
    private fun onVoiceClickUp() {
        ClawTimeLoger.log("释放录音按钮(忽略)")
        Loger.d(TAG, "config.setSpeakStatus NORMAL (onVoiceClickUp)")
        config.setSpeakStatus(SimpleSpeakStatus.NORMAL)
        inputView.stopAsrAnimation()
        audioInputPresenter?.stopAsr()
    }

    /**
     * Unlike release, cancel also hides the subtitle at once and calls onAsrCancel directly,
     * without waiting for a presenter callback.
     */
    private fun onVoiceClickCancel() {
        ClawTimeLoger.log("取消录制")
        Loger.d(TAG, "config.setSpeakStatus NORMAL (onVoiceClickCancel)")
        config.setSpeakStatus(SimpleSpeakStatus.NORMAL)
        inputView.stopAsrAnimation()
        audioInputPresenter?.cancelAsr()
        Loger.d(TAG, "config.hideAsrSubtitle onVoiceClickCancel")
        config.hideAsrSubtitle(0)
        Loger.d(TAG, "config.onAsrCancel")
        config.onAsrCancel()
    }

    /**
     * Hint texts passed to the camera and audio permission requests.
     */
    companion object {
        private const val CAMERA_PERMISSION_HINT = "拍照：上传作业需要拍照，请授权拍照权限"
        private const val RECORD_AUDIO_PERMISSION_HINT = "录音：智能诊断需要语音输入，请授权录制权限"
    }
}
