/*
 * Adds text-to-speech playback to chat message items. A tap on the per-row lottie icon (wired in
 * showTTSFun) or on the popup's TTS entry (onItemPopupShow) reaches handleVoiceButtonClick, which
 * can refuse the start and otherwise toggles through handleVoiceClick: it stops the item if its
 * uiExt voice status is playing, or stops the shared MicrosoftTtsSpeaker and starts a new request
 * for this message. Speaker callbacks update the message's voice status, animate whichever icon is
 * tagged with that message's uuid, and send "tts_start" or "tts_stop" to the item listener. The
 * fields mSpeakerMessageUuid, lottieView and speakingView hold one value each, however many items
 * are bound.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.chat.domain.TutorEntity;
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener;
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus;
import com.elbevio.ubiqask.basechat.domain.ref.VoiceStatus;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter;
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker;
import com.elbevio.ubiqask.modules.utils.VibratorUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音和文本消息基类
 */
public abstract class BaseAskAudioAndTextMessageProvider<T extends AskMessage> extends BaseAskTextMessageProvider<T> {

    private static final String TAG = BaseAskAudioAndTextMessageProvider.class.getSimpleName();

    /**
     * Uuid of the message last sent for playback; it is passed to sayNew, and showTTSFun compares
     * it on each bind to re-link speakingView to the newly bound icon.
     */
    public String mSpeakerMessageUuid = "";
    private final MicrosoftTtsSpeaker speakerManager = MicrosoftTtsSpeaker.Companion.getInstance();
    /**
     * Set true by startVoice and resume, and false by stopVoice and pause.
     */
    boolean isPlaying = false;
    /**
     * Icon of the row bound most recently by showTTSFun, or of the icon tapped last.
     */
    protected LottieAnimationView lottieView = null;
    /**
     * Icon of the message being spoken, captured when playback starts so callbacks can still reach
     * it after lottieView has moved to another row.
     */
    private LottieAnimationView speakingView = null;

    @Override
    public void convert(BaseViewHolder helper, T data) {
        super.convert(helper, data);
    }

    public void onToolbarVoiceClick(Context context, AskMessage data) {
        // While the answer is still streaming, its content is incomplete, so playback is refused
        // with a toast.
        if (data.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_RECEIVERING) {
            XesToastUtils.showToast("正在接收数据中");
            return;
        }
        handleVoiceButtonClick(context, data);
    }

    private void handleVoiceButtonClick(Context context, AskMessage data) {
        VibratorUtils.vibrateFeedback(context);
        // 播放中不做音量拦截
        boolean needCheckVolume = !isItemPlaying(data);
        // A system volume below 0.05 refuses to start playback, so the user is not left with
        // speech they cannot hear.
        if (needCheckVolume && TTSPresenter.getSystemVolume(context) < 0.05F) {
            XesToastUtils.showToast(ResUtils.getString(R.string.toast_low_volume));
            return;
        }
        // 如果有音频输入，不能播放TTS
        if (!isItemPlaying(data) && getSharedViewModel(context) != null && Boolean.TRUE.equals(getSharedViewModel(context).isAudioInputting().getValue())) {
            // The hint appears only in debug builds; in release builds the tap is dropped
            // silently.
            if (AppConfig.DEBUG) {
                XesToastUtils.showToast("请等待语音输入完毕");
            }
            return;
        }
        // Recorded before the request because sayNew uses this value as the playback id that the
        // callbacks report back.
        mSpeakerMessageUuid = data.getMsgUUID();
        requestVoiceContent(data);
    }

    protected void startAnim(AskMessage data) {
        updateVoiceStatus(data, VoiceStatus.VOICE_STATUS_PLAYING);
    }

    protected void stopAnim(AskMessage data) {
        updateVoiceStatus(data, VoiceStatus.VOICE_STATUS_STOP);
        showPlayStopPopupMenu();
    }

    /**
     * The status is written to the model before the view is touched, so a later showTTSFun bind
     * shows the right icon even if no matching view exists now; view errors are logged and
     * swallowed.
     */
    private void updateVoiceStatus(AskMessage data, int status) {
        // 逻辑这里只标识播放或停止
        Loger.d(TAG, "updateVoiceStatus: " + data.messageUuid + " " + status);
        data.uiExt.setVoiceStatus(status);
        try {
            updateVoiceShow(findVoiceView(data), status);
        } catch (Exception e) {
            Loger.e(TAG, "updateVoiceStatus error", e);
        }
    }

    /**
     * speakingView is checked before lottieView. A view matches only if its R.id.lottie_audio tag
     * equals the message uuid, so a row recycled for another message yields null and
     * updateVoiceShow leaves it alone.
     */
    private LottieAnimationView findVoiceView(AskMessage data) {
        if (speakingView != null && TextUtils.equals((String) speakingView.getTag(R.id.lottie_audio), data.getMsgUUID())) {
            return speakingView;
        }
        if (lottieView != null && TextUtils.equals((String) lottieView.getTag(R.id.lottie_audio), data.getMsgUUID())) {
            return lottieView;
        }
        return null;
    }

    protected void onTtsStart(AskMessage data) {
        // mListener must implement IAskChatAdapterItemClickListener, or the cast throws.
        if (mListener != null) {
            ((IAskChatAdapterItemClickListener) mListener).onItemChildClickListener("tts_start", data);
        }
    }

    protected void onTtsStop(AskMessage data) {
        if (mListener != null) {
            ((IAskChatAdapterItemClickListener) mListener).onItemChildClickListener("tts_stop", data);
        }
    }

    private void startVoice(AskMessage data) {
        // Empty content returns before any status change or speaker call.
        if (TextUtils.isEmpty(data.content)) return;
        isPlaying = true;
        speakingView = findVoiceView(data);
        if (speakingView != null) {
            speakingView.setImageResource(R.drawable.ic_tts_voice_play);
        }
        // Each listener captures its own message, so every callback acts on the item it was
        // created for.
        MicrosoftTtsSpeaker.OnSpeakListener listener = new MicrosoftTtsSpeaker.OnSpeakListener() {
            @Override
            public void onSpeakStart(String messageUuid) {
                Log.d(TAG, "onSpeakStart" + messageUuid);
                startAnim(data);
                onTtsStart(data);
            }

            @Override
            public void onSpeakPlay(String messageUuid) {

            }

            @Override
            public void onSpeakError(String messageUuid) {
                // An error resets this item unconditionally, whatever uuid the speaker reports.
                Loger.d(TAG, "Provider onSpeakError() " + messageUuid);
                stopAnim(data);
                stopVoice();
                onTtsStop(data);
                XesToastUtils.showToast("语音播放失败，请稍后重试");
            }

            @Override
            public void onSpeakCancel(String messageUuid) {
                Log.d(TAG, "Provider onSpeakSilent() " + messageUuid + " " + data.getMsgUUID());
                // Cancel and end act only when the reported uuid matches this listener's message;
                // a callback carrying another uuid leaves this item unchanged.
                if (TextUtils.equals(data.getMsgUUID(), messageUuid)) {
                    stopAnim(data);
                    onTtsStop(data);
                }
            }

            @Override
            public void onSpeakEnd(String messageUuid) {
                Log.d(TAG, "Provider onPlayStop() " + messageUuid + " " + data.getMsgUUID());
                if (TextUtils.equals(data.getMsgUUID(), messageUuid)) {
                    stopAnim(data);
                    onTtsStop(data);
                }
            }
        };
        // Playback needs tutorInfo for the teacher type. Without it a toast is shown and the item
        // is reset to the stopped status.
        TutorEntity tutorInfo = data.uiExt.tutorInfo;
        if (tutorInfo != null) {
            String questionLang = getSharedViewModel(context).getQuestionLang();
            // The subject comes from the message and falls back to the conversation's subject when
            // the message has none; for example, a null message subject with a conversation
            // subject of 3 sends 3.
            int subject = data.subject != null ? data.subject : 0;
            if (subject == 0 && getSharedViewModel(context).getConversationInfo().getValue() != null) {
                subject = getSharedViewModel(context).getConversationInfo().getValue().subject;
            }
            String content = data.content;
            if (!TextUtils.isEmpty(content)) {
                speakerManager.sayNew(mSpeakerMessageUuid, content, tutorInfo.getTeacherType(), true, questionLang, subject, null, listener, null);
            }
        } else {
            XesToastUtils.showToast("当前版本暂不支持");
            updateVoiceStatus(data, VoiceStatus.VOICE_STATUS_STOP);
            return;
        }
        // This is set after the request, so isItemPlaying reports true even before
        // onSpeakStart fires.
        data.uiExt.setVoiceStatus(VoiceStatus.VOICE_STATUS_PLAYING);
    }

    /**
     * Stops the shared speaker, whichever message it is speaking, but changes no item's voice
     * status; handleVoiceClick pairs it with stopAnim when stopping.
     */
    public void stopVoice() {
        if (this.speakerManager != null) {
            this.speakerManager.stop();
            isPlaying = false;
        }
    }

    /**
     * Only the speaker and the isPlaying flag change; the item's voice status and animation stay
     * as they were.
     */
    public void resume() {
        if (this.speakerManager != null) {
            this.speakerManager.resumeTts();
            isPlaying = true;
        }
    }

    /**
     * Like resume, this leaves the item's voice status and icon untouched.
     */
    public void pause() {
        if (this.speakerManager != null) {
            this.speakerManager.pauseTts();
            isPlaying = false;
        }
    }

    /**
     * Status 4 starts the looping animation. Any other value shows the static icon. The isAnimating
     * guard stops repeated binds from restarting the animation from frame 0.
     */
    protected void updateVoiceShow(LottieAnimationView voiceView, int status) {

        if (voiceView == null) {
            return;
        }
        if (status == VoiceStatus.VOICE_STATUS_PLAYING) {
            if (!voiceView.isAnimating()) {
                // The image folder is set before the animation so lottie can resolve the image
                // assets the json refers to.
                voiceView.setImageAssetsFolder("lottie/images");
                voiceView.setAnimation("lottie/audio_tts_play.json");
                voiceView.setRepeatCount(LottieDrawable.INFINITE);
                voiceView.playAnimation();
                Loger.d(TAG, "updateVoiceShow VOICE_STATUS_PLAYING  开始播放====== " + " ");
            }
        } else {
            // Every status other than playing, including before-playing, lands here.
            voiceView.cancelAnimation();
            // 重新设置，防止显示第一帧一闪而过的效果
            voiceView.setImageResource(R.drawable.ic_tts_voice_play);
            Loger.d(TAG, "updateVoiceShow VOICE_STATUS_STOP  收到暂停、停止播放====================== " + " ");
        }
    }

    private ConstraintLayout.LayoutParams addViewToBottom(ConstraintLayout constraintLayoutContainer, View child, View anchor) {
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // 放在参照控件下方
        lp.topToBottom = anchor.getId();
        lp.startToStart = constraintLayoutContainer.getId();
        lp.bottomToBottom = constraintLayoutContainer.getId();
        lp.setMargins(0, XesDensityUtils.dp2px(10), 0, 0);
        child.setLayoutParams(lp);
        return lp;
    }

    /**
     * Returns true only if the string parses as a JSON object, so a JSON array or plain text gives
     * false.
     */
    public boolean isJson(String infoStr) {
        try {
            new JSONObject(infoStr);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    protected void onItemPopupShow(View popUpMsg, AskMessage data) {
        // The popup layout must contain tv_tts.
        TextView ttsTv = popUpMsg.findViewById(R.id.tv_tts);

        if (enableTts()) {
            ttsTv.setVisibility(View.VISIBLE);
            setTtsPopupView(ttsTv, data);
            // The popup path calls handleVoiceButtonClick directly, so the streaming check in
            // onToolbarVoiceClick does not apply to it.
            ttsTv.setOnClickListener(v -> {
                handleVoiceButtonClick(v.getContext(), data);
                dismissPopupMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            ttsTv.setVisibility(View.GONE);
        }
    }

    private void requestVoiceContent(final AskMessage data) {
        handleVoiceClick(data);
    }

    private boolean isItemPlaying(AskMessage data) {
        return data.uiExt.getVoiceStatus() == VoiceStatus.VOICE_STATUS_PLAYING;
    }

    /**
     * Toggles playback: a playing item is stopped, and any other item stops current speech and
     * starts its own.
     */
    private void handleVoiceClick(AskMessage data) {
        if (isItemPlaying(data)) {
            // 只处理本页面的停止
            stopVoice();
            stopAnim(data);
        } else {
            stopVoice();
            if (data.uiExt.getVoiceStatus() == VoiceStatus.VOICE_STATUS_BEFORE_PLAYING) {
                Loger.d(TAG, "请您骚等一下 data.uiExt.voiceStatus:" + data.uiExt.getVoiceStatus());
            }
            // The icon starts animating at once, before the speaker confirms. The before-playing
            // status keeps isItemPlaying false until startVoice marks the item as playing at its
            // end.
            updateVoiceShow(findVoiceView(data), VoiceStatus.VOICE_STATUS_PLAYING);
            data.uiExt.setVoiceStatus(VoiceStatus.VOICE_STATUS_BEFORE_PLAYING);
            // play
            startVoice(data);
        }
    }

    private void autoPlay(AskMessage data) {
        if (data.uiExt.getVoiceStatus() != VoiceStatus.VOICE_STATUS_PLAYING) {
            if (data.uiExt.getVoiceStatus() == VoiceStatus.VOICE_STATUS_BEFORE_PLAYING) {
                if (data.uiExt.getVoiceStatus() == VoiceStatus.VOICE_STATUS_STOP) {
                    updateVoiceShow(lottieView, VoiceStatus.VOICE_STATUS_PLAYING);
                    data.uiExt.setVoiceStatus(VoiceStatus.VOICE_STATUS_BEFORE_PLAYING);

                    // play
                    startVoice(data);
                }
            }
        }
    }

    /**
     * The label follows the current state: "停止" (stop) while the item is playing, "播放" (play)
     * otherwise.
     */
    private void setTtsPopupView(TextView tv, AskMessage data) {
        if (isItemPlaying(data)) {
            tv.setSelected(true);
            tv.setText("停止");
        } else {
            tv.setSelected(false);
            tv.setText("播放");
        }
    }

    /**
     * Also rebinds the shared lottieView field to this holder's view. Callbacks only animate a
     * view still tagged with their message's uuid.
     */
    protected void showTTSFun(BaseViewHolder helper, AskMessage data, boolean enableVoice) {
        // Reassigned on every bind, so lottieView always points at the row bound most recently.
        lottieView = helper.findView(R.id.lottie_audio);
        if (!enableVoice || TextUtils.isEmpty(data.content)) {
            // 以防万一
            if (lottieView != null) {
                lottieView.setVisibility(View.GONE);
            }
        } else {
            lottieView.setTag(R.id.lottie_audio, data.getMsgUUID());
            // When the row of the message being spoken is rebound, speakingView moves to the new
            // view so that callbacks update the icon that is visible.
            if (TextUtils.equals(data.getMsgUUID(), mSpeakerMessageUuid)) {
                speakingView = lottieView;
            }
            updateVoiceShow(lottieView, data.uiExt.getVoiceStatus());
            OnUnDoubleClickListener onUnDoubleClickListener = new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // The tapped view becomes lottieView, so findVoiceView can locate it even if
                    // another row has been bound since.
                    lottieView = (LottieAnimationView) v;
                    onToolbarVoiceClick(v.getContext(), data);
                }
            };
            lottieView.setOnClickListener(onUnDoubleClickListener);
        }
    }

    @Override
    protected boolean isSupportEmptyContent() {
        return false;
    }

    /**
     * Decides only whether the popup shows the TTS entry.
     */
    protected abstract boolean enableTts();
}
