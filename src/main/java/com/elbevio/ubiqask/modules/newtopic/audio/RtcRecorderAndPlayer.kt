/*
 * Captures microphone audio through the RTC engine and hands each recorded chunk to a speech
 * consumer three ways: pushed to the listener through feedAudio, queued for pull-style read calls,
 * and, if asked for, appended to a local PCM file. init must run first. It builds a nearly silent
 * AudioTrack, creates the engine with a 16 kHz mono record-frame observer, and opens a push-mode
 * media player that ClassroomTtsSpeaker uses to play external PCM. The observer thread and read
 * share asrByteBuffer and mPartAudioData under lock, while the PCM stream is guarded by the
 * instance monitor. stopAll tears down in order: capture, then the AudioTrack, then the file and
 * the engine.
 */
package com.elbevio.ubiqask.modules.newtopic.audio

import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack

import com.ss.bytertc.engine.IAudioFrameObserver
import com.ss.bytertc.engine.RTCVideo
import com.ss.bytertc.engine.audio.IMediaPlayer
import com.ss.bytertc.engine.data.AudioChannel
import com.ss.bytertc.engine.data.AudioFormat
import com.ss.bytertc.engine.data.AudioFrameCallbackMethod
import com.ss.bytertc.engine.data.AudioMixingType
import com.ss.bytertc.engine.data.AudioPropertiesConfig
import com.ss.bytertc.engine.data.AudioSampleRate
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo
import com.ss.bytertc.engine.data.MediaPlayerConfig
import com.ss.bytertc.engine.data.MediaPlayerCustomSource
import com.ss.bytertc.engine.data.MediaPlayerCustomSourceMode
import com.ss.bytertc.engine.data.MediaPlayerCustomSourceStreamType
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo
import com.ss.bytertc.engine.data.RemoteStreamKey
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler
import com.ss.bytertc.engine.type.AnsMode
import com.ss.bytertc.engine.utils.AudioFrame
import com.ss.bytertc.engine.utils.IAudioFrame
import com.elbevio.ubiqask.modules.basechat.speechengine.IAudioRecordListener
import com.elbevio.ubiqask.modules.basechat.speechengine.IAudioRecorderAndPlayer
import com.elbevio.ubiqask.modules.media.ExternalPcmPlayer
import com.evrirex.common.util.AppFileSystemManager
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RtcRecorderAndPlayer : IAudioRecorderAndPlayer {

    companion object {
        private val TAG = RtcRecorderAndPlayer::class.java.simpleName
        val TAG_RTC = "ClassroomXiaosiRtc"
    }

    /**
     * 驱动方式
     */
    private var mDriveType: String = "external_drive"

    private var audioTrack: AudioTrack? = null
    /**
     * Minimum AudioRecord buffer in bytes for 16 kHz mono 16-bit, set in init and reused as the
     * AudioTrack buffer size.
     */
    var bufferSize = 0

    private var mAudioProvider: IAudioRecordListener? = null

    /** 本地pcm文件存储路径 */
    private var mPcmFile: File? = null

    private var mPcmOutputStream: OutputStream? = null

    /** 停止后不再写pcm文件 */
    private var mPcmClosed = false

    /**
     * Tail of a chunk that did not fit into the previous read; the next read serves it before any
     * queued chunk, so byte order is kept.
     */
    private var mPartAudioData: ByteArray? = null

    private var rtcVideo: RTCVideo? = null

    /** 保护 asrByteBuffer 与 mPartAudioData 的读写 */
    private val lock = ReentrantLock()

    /**
     * Queue of captured chunks, filled by onRecordAudioFrame and drained one chunk at a time by
     * read.
     */
    private var asrByteBuffer: CircularFIFO = CircularFIFO(16)

    /**
     * Only init's field initializer makes this true, so the clear in read happens once per
     * instance.
     */
    private var isFirstRead: Boolean = true

    /**
     * Returns bytes from at most one chunk per call and never joins chunks. It returns 0 when
     * nothing is queued. Example: a 640-byte chunk read with sizeInBytes 256 gives 256 and keeps a
     * 384-byte tail; the next call gives 256 and keeps 128; the third gives 128 and clears the
     * tail.
     */
    override  fun read(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int): Int {
        lock.lock()
        try {
            if (isFirstRead) {
                isFirstRead = false
                // Drops chunks captured before the consumer's first read, so recognition starts
                // from current audio.
                asrByteBuffer.clear()
                Loger.d(TAG_RTC, "read: first read, sizeInBytes=$sizeInBytes")
            }
            if (mPartAudioData != null) {
                val readLen = minOf(mPartAudioData!!.size, sizeInBytes)
                System.arraycopy(mPartAudioData!!, 0, audioData, offsetInBytes, readLen)
                // 是否还有剩余。
                if (mPartAudioData!!.size > sizeInBytes) {
                    mPartAudioData = mPartAudioData?.copyOfRange(sizeInBytes, mPartAudioData!!.size)
                } else {
                    mPartAudioData = null
                }
                Loger.d(TAG_RTC, "read: part audio data, readLen=$readLen, leave size=${mPartAudioData?.size}")
                return readLen
            } else {
                // A null from the queue falls through to the return of 0 below.
                val data = asrByteBuffer.get()
                if (data != null) {
                    val readLen = minOf(data.size, sizeInBytes)
                    if(readLen > 0) {
                        System.arraycopy(data!!, 0, audioData, offsetInBytes, readLen)
                    }
                    // Keeps the uncopied rest of the chunk for the following calls.
                    if (data.size > sizeInBytes) {
                        mPartAudioData = data.copyOfRange(readLen, data.size)
                    } else {
                        mPartAudioData = null
                    }
                    return readLen
                }
                return 0
            }
        } finally {
            lock.unlock()
        }
    }

    override fun init(driveType: String, needCachePcm: Boolean) {
        mDriveType = driveType
        /**
         * 采样率16000
         */
        val sampleRateInHz = 16000
        /**
         * 单声道
         */
        val channelConfig = android.media.AudioFormat.CHANNEL_IN_MONO
        /**
         * 16位
         */
        val audioFormat = android.media.AudioFormat.ENCODING_PCM_16BIT
        // Also sizes the AudioTrack, so playback and capture share one buffer size.
        bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat)
        try {
            // Only the path is chosen here. writePcmFile creates the file on the first chunk, and
            // the millisecond timestamp gives each init its own name.
            if (needCachePcm) {
                /**
                 * pcm文件保存
                 */
                mPcmFile = File(AppFileSystemManager.getAppSdcardPrivateAudioPath(), System.currentTimeMillis().toString() + ".pcm")
                Loger.d(TAG, "PCM 文件存储路径：" + mPcmFile!!.absolutePath)
            }
            // Captured chunks are written to this track at volume 0.00001, so it plays almost
            // inaudibly; getSessionId exposes its audio session id.
            audioTrack = AudioTrack(
                AudioManager.STREAM_MUSIC,    //流
                sampleRateInHz,   // 与录音的频率保持一致
                android.media.AudioFormat.CHANNEL_OUT_MONO,  //单声道
                audioFormat,
                bufferSize,
                AudioTrack.MODE_STREAM
            )
            audioTrack!!.setVolume(0.00001f)
            audioTrack!!.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Every callback in this handler only logs; none changes this object's state.
        val rtcVideoEventHandler: IRTCVideoEventHandler = object : IRTCVideoEventHandler() {

            override fun onWarning(warn: Int) {
                super.onWarning(warn)
                Loger.w(TAG_RTC, "onWarning:$warn")
            }

            override fun onError(err: Int) {
                super.onError(err)
                Loger.e(TAG_RTC, "onError:$err")
            }

            override fun onLocalAudioPropertiesReport(audioPropertiesInfos: Array<LocalAudioPropertiesInfo>?) {
                super.onLocalAudioPropertiesReport(audioPropertiesInfos)
            }

            override fun onRemoteAudioPropertiesReport(audioPropertiesInfos: Array<RemoteAudioPropertiesInfo>?, totalRemoteVolume: Int) {
                super.onRemoteAudioPropertiesReport(audioPropertiesInfos, totalRemoteVolume)
                Loger.d(TAG_RTC, "onRemoteAudioPropertiesReport: ${audioPropertiesInfos?.contentToString()}, totalRemoteVolume: $totalRemoteVolume")

            }

            override fun onActiveSpeaker(roomId: String?, uid: String?) {
                Loger.d(TAG_RTC, "onActiveSpeaker, roomId:$roomId, uid:$uid")
            }

        }

        rtcVideo = RTCVideo.createRTCVideo(ContextManager.getContext(), "YOUR_RTC_APP_ID", rtcVideoEventHandler, null, null)

        // 注册本地音频数据回调
        rtcVideo!!.registerAudioFrameObserver(object: IAudioFrameObserver {
            // Copies the frame's remaining bytes into a fresh array, then queues it for read,
            // feeds the listener, writes it to the track and appends it to the file. The queue
            // stage and the later stages have separate catches, so a failed put does not stop
            // feeding.
            override fun onRecordAudioFrame(audioFrame: IAudioFrame?) {
                var data: ByteArray? = null
                val byteBuffer: ByteBuffer? = audioFrame?.dataBuffer
                byteBuffer?.let {
                    // Shadows the field and holds this frame's byte count; at 16 kHz mono 16-bit,
                    // 320 bytes is 10 ms of audio.
                    val bufferSize = it.remaining()
                    if (bufferSize > 0) {
                        data = ByteArray(bufferSize)
                        try {
                            // If copying throws, data is still the zero-filled array of the same
                            // size and goes through the stages below.
                            it.get(data!!)
                            it.clear()
                            audioFrame?.release()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Loger.e(TAG_RTC, "onRecordAudioFrame error: ${e.message}")
                        }
                        try {
                            // The lock covers only the put, so read waits at most for one enqueue.
                            lock.withLock {
                                asrByteBuffer.put(data!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Loger.d(TAG_RTC, "onRecordAudioFrame3333--1")
                        }

                        try {
                            mAudioProvider?.feedAudio(data!!, data!!.size)
                            // WRITE_BLOCKING makes the callback thread wait until the track has
                            // taken all bytes, which delays the file write that follows.
                            audioTrack?.write(data!!, 0, bufferSize, AudioTrack.WRITE_BLOCKING)
                            writePcmFile(data!!, 0, data!!.size)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            // The remaining observer callbacks only log frame sizes and rates.
            override fun onPlaybackAudioFrame(audioFrame: IAudioFrame?) {
                Loger.d(TAG_RTC, "onPlaybackAudioFrame: ${audioFrame?.dataBuffer?.remaining()} bytes, sampleRate: ${audioFrame?.sample_rate()}")
            }

            override fun onRemoteUserAudioFrame(streamKey: RemoteStreamKey?, audioFrame: IAudioFrame?) {
                Loger.d(TAG_RTC, "onRemoteUserAudioFrame: ${audioFrame?.dataBuffer?.remaining()} bytes, sampleRate: ${audioFrame?.sample_rate()}")
            }

            override fun onMixedAudioFrame(audioFrame: IAudioFrame?) {
                Loger.d(TAG_RTC, "onMixedAudioFrame: ${audioFrame?.dataBuffer?.remaining()} bytes, sampleRate: ${audioFrame?.sample_rate()}")

            }

        })

        // Matches the 16 kHz mono format of the AudioTrack and of the bytes read handed to
        // consumers.
        val callbackFormat = AudioFormat(AudioSampleRate.AUDIO_SAMPLE_RATE_16000, AudioChannel.AUDIO_CHANNEL_MONO)
        rtcVideo!!.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_RECORD, callbackFormat)
        // Raises noise suppression to high before capture starts, so the queued and fed audio is
        // already processed.
        rtcVideo!!.setAnsMode(AnsMode.ANS_MODE_HIGH)
        rtcVideo!!.startAudioCapture()
        val mediaPlayerId = 1
        val mediaPLayer: IMediaPlayer = rtcVideo!!.getMediaPlayer(mediaPlayerId)

        // PUSH with RAW means frames are pushed through pushExternalAudioFrame and nothing is
        // pulled, which is why provider is null.
        val customSource = MediaPlayerCustomSource()
        customSource.mode = MediaPlayerCustomSourceMode.PUSH
        customSource.type = MediaPlayerCustomSourceStreamType.RAW
        customSource.provider = null

        val mediaPlayerConfig = MediaPlayerConfig()
        mediaPlayerConfig.startPos = 0
        mediaPlayerConfig.autoPlay = true
        mediaPlayerConfig.playCount = 1
        mediaPlayerConfig.type = AudioMixingType.AUDIO_MIXING_TYPE_PLAYOUT

        mediaPLayer.openWithCustomSource(customSource, mediaPlayerConfig)
        val externalPcmPlayer = object : ExternalPcmPlayer {
            // Treats the buffer as 16-bit samples, so 640 bytes become 320 samples. The sampleRate
            // and channelCount arguments are not used; frames are always tagged 16 kHz mono.
            override fun pushExternalAudioFrame(buffer: ByteArray, sizeInBytes: Int, sampleRate: Int, channelCount: Int): Int {
                val externalAudioFrame = AudioFrame(
                    buffer, sizeInBytes / 2,
                    AudioSampleRate.AUDIO_SAMPLE_RATE_16000, AudioChannel.AUDIO_CHANNEL_MONO
                )
                var progress = 0
                if (mediaPLayer != null) {
                    // The player's return value is passed back to the caller unchanged.
                    progress = mediaPLayer.pushExternalAudioFrame(externalAudioFrame)
                }
                return progress
            }

            override fun setVolume(volume: Float) {
                // Maps a 0..1 volume to an integer percent, so 0.5 becomes 50.
                mediaPLayer.setVolume((volume * 100).toInt(), AudioMixingType.AUDIO_MIXING_TYPE_PLAYOUT)
            }

        }
        // stopRecordingInner sets this back to null, so the speaker's player is valid only between
        // init and stop.
        ClassroomTtsSpeaker.getInstance().setExternalPcmPlayer(externalPcmPlayer)

        // Turns on the periodic audio-property reports that the handler's report callbacks
        // receive.
        val audioPropertiesConfig = AudioPropertiesConfig(100, false, true)
        rtcVideo!!.enableAudioPropertiesReport(audioPropertiesConfig)
    }

    /**
     * Stores the listener before init so the observer created there can feed it from the first
     * frame.
     */
    override fun init(driveType: String, needCachePcm: Boolean, speechEngine: IAudioRecordListener?) {
        mAudioProvider = speechEngine
        init(driveType, needCachePcm)
    }


    /**
     * Opens the stream lazily on the first chunk, which creates or truncates the file at that
     * moment. A chunk that comes after doAfterStop closed the stream is dropped.
     */
    @Synchronized
    private fun writePcmFile(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int) {
        // Nothing is written when needCachePcm was false or once doAfterStop has set the flag.
        if (mPcmFile == null || mPcmClosed) {
            return
        }
        try {
            if (mPcmOutputStream == null) {
                mPcmOutputStream = FileOutputStream(mPcmFile)
            }
            mPcmOutputStream!!.write(audioData, offsetInBytes, sizeInBytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases the track and clears the field even when stop or release throws, so getSessionId
     * fails after this.
     */
    private fun stopPlayerInner() {
        audioTrack?.let { track ->
            try {
                if (track.playState == 0) {
                    track.stop()
                }
                track.release()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                audioTrack = null
            }
        }
    }

    /**
     * Closes the PCM stream, tells the listener the recording ended, passing the file path when a
     * file was set up, and then destroys the engine.
     */
    override fun doAfterStop() {
        // Taken under writePcmFile's lock, so no chunk writes or reopens the stream after this.
        synchronized(this) { mPcmClosed = true }
        if (mPcmOutputStream != null) {
            try {
                mPcmOutputStream!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                mPcmOutputStream = null
            }
        }
        mAudioProvider?.let {
            if (mPcmFile != null) {
                it.onStop(mPcmFile!!.absolutePath)
            } else {
                it.onStop("")
            }
        }

        // Static call, so it acts on the engine as a whole and not on this instance's rtcVideo
        // reference, which stopRecordingInner has already dropped.
        RTCVideo.destroyRTCVideo();
    }

    /**
     * Stops capture first; the finally block unregisters the speaker's external player and drops
     * the engine reference even if stopping throws.
     */
    private fun stopRecordingInner() {
        rtcVideo?.let {
            try {
                it.stopAudioCapture()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                ClassroomTtsSpeaker.getInstance().setExternalPcmPlayer(null)
                rtcVideo = null
            }
        }
    }

    /**
     * Valid only after init has built the track and before stopPlayerInner has cleared it.
     */
    override fun getSessionId(): Int {
        return audioTrack!!.audioSessionId
    }

    /**
     * Stops capture before releasing the track and closing the file, so frames stop arriving
     * before their destinations are torn down.
     */
    override fun stopAll() {
        Loger.d(TAG, "---stopAll--- " + this.toString() + " ")
        try {
            stopRecordingInner()
            stopPlayerInner()
            doAfterStop()
            Loger.i(TAG, "由外部驱动，本次stop将会立即停止采集和播放.")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Capture already began in init; this only signals the listener, whose reads then pull the
     * queued audio.
     */
    override fun startAll() {
        Loger.d(TAG, "---startAll--- " + this.toString() + " " + Thread.currentThread().id)
        Loger.i(TAG, "由外部驱动，本次start不会真实启动，而是等待外部读取后才真正开始.")
        mAudioProvider?.onStart()
    }

}
