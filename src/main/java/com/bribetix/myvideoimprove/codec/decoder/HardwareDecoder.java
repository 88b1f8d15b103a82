/*
 * Decodes H.264 video with an Android MediaCodec that renders to a Surface, and lets a CodecLife
 * object drive its setup and teardown through listener callbacks. On start,
 * onSyncCodecStartConfigure snapshots the current state into a bean, onCodecConfiguring creates
 * and configures the codec, onSyncCodecStart starts it, and onSyncCodecAssignment stores the codec
 * and surface in fields. Release takes a snapshot in onSyncCodecPrepareRelease and clears the
 * fields first, then stops and releases the codec. decodingFrame feeds one frame at a time and
 * drains whatever output is ready. The external format and the codec reference are read under a
 * lock on the class object, so that lock is shared by every instance.
 */
package com.bribetix.myvideoimprove.codec.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.bribetix.library.video.bean.VideoFrame;
import com.bribetix.myvideoimprove.bean.CodecConfigureBean;
import com.bribetix.myvideoimprove.bean.CodecHardwareDecoderConfigureBean;
import com.bribetix.myvideoimprove.codec.BaseCodecImpl;
import com.bribetix.myvideoimprove.codec.CodecLife;
import com.bribetix.myvideoimprove.codec.OnCodecLifeListener;
import com.bribetix.myvideoimprove.codec.OnVideoDecoderEventCallBack;
import com.bribetix.utils.OmniLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/*
 * 硬件解码实现
 */
public class HardwareDecoder extends BaseCodecImpl implements OnCodecLifeListener {

    private static final String TAG = "HardwareDecoder";
    /**
     * "video/avc" is the MediaCodec MIME type for H.264; it is used both to create the decoder and
     * to build the fallback format.
     */
    private static final String MIME_TYPE = "video/avc";

    /**
     * When set, this format is passed to configure as-is; when null, onCodecConfiguring builds a
     * plain format from the bean's width and height.
     */
    private MediaFormat mExternalMediaFormat;
    private MediaCodec currentMediaCodec;

    private Surface mSurface;
    /**
     * While true, configuring fails unless a Surface has been set, and decoded frames are rendered
     * to that Surface.
     */
    private boolean surfaceEnabled = true;
    private boolean resetMode;

    private OnVideoDecoderEventCallBack mOnVideoDecoderEventCallBack; // 解码事件回调

    public HardwareDecoder(String decoderName) {
        super(decoderName);
        // Registers this object as the lifecycle listener, so CodecLife calls the on* methods
        // below in its start and release order.
        mCodecLife = new CodecLife(decoderName, this);
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public void setOnVideoDecoderEventCallBack(OnVideoDecoderEventCallBack onVideoDecoderEventCallBack) {
        mOnVideoDecoderEventCallBack = onVideoDecoderEventCallBack;
    }

    public void setExternalMediaFormat(MediaFormat externalMediaFormat) {
        synchronized (HardwareDecoder.class) {
            mExternalMediaFormat = externalMediaFormat;
        }
    }

    /**
     * Returns silently if no codec has been assigned yet or it has already been released, so
     * frames arriving outside a started session are dropped.
     */
    public void decodingFrame(VideoFrame videoFrame) {
        MediaCodec mediaCodec = null;
        synchronized (HardwareDecoder.class) {
            mediaCodec = currentMediaCodec;
            if (mediaCodec == null) {
                return;
            }
        }

        byte[] currentVideoData = videoFrame.data;
        long currentPts = videoFrame.timeStamp;

        long tick = System.currentTimeMillis();
        try {
            // A timeout of -1 blocks the caller until an input buffer is free, so this call can
            // stall the feeding thread while the decoder is busy.
            int inIndex = mediaCodec.dequeueInputBuffer(-1);
            if (inIndex < 0) {
                return;
            }

            ByteBuffer buffer = mediaCodec.getInputBuffers()[inIndex];
            // clear resets the position to zero so the whole frame is written from the start; a
            // frame larger than the buffer makes put throw, which the catch below logs.
            buffer.clear();
            buffer.put(currentVideoData, 0, currentVideoData.length);
            mediaCodec.queueInputBuffer(inIndex, 0, currentVideoData.length, currentPts, 0);

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            // A timeout of 0 polls without waiting, so output for this frame may only come out on
            // a later call.
            int outIndex = mediaCodec.dequeueOutputBuffer(info, 0);
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                int width = mediaCodec.getOutputFormat().getInteger(MediaFormat.KEY_WIDTH);
                int height = mediaCodec.getOutputFormat().getInteger(MediaFormat.KEY_HEIGHT);
                OmniLog.rv_d(TAG, "mediacodec format changed! " + width + " | " + height);
            } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                OmniLog.rv_d(TAG, "mediacodec buffer changed!");
            }

            if (outIndex >= 0) {
                if (mOnVideoDecoderEventCallBack != null) {
                    // Despite its name, this fires on every call that finds at least one ready
                    // output buffer, and it passes the input frame's size rather than the decoded
                    // format.
                    mOnVideoDecoderEventCallBack.onVideoFirstFrameDecoded(videoFrame.width, videoFrame.height);// 代表解码完成
                }
            }

            // Drains every output buffer that is ready now, and true renders each one to the
            // configured Surface before returning it to the codec.
            while (outIndex >= 0) {
                mediaCodec.releaseOutputBuffer(outIndex, true);
                outIndex = mediaCodec.dequeueOutputBuffer(info, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            OmniLog.rv_e(TAG, "Hardware decode exception! " + e.getLocalizedMessage());
        }
    }

    // 硬解码开始初始化配置
    @Override
    public CodecConfigureBean onSyncCodecStartConfigure(int oldWidth, int oldHeight) {

        CodecHardwareDecoderConfigureBean configuringBean = new CodecHardwareDecoderConfigureBean();
        configuringBean.mediaCodec = currentMediaCodec;
        configuringBean.width = oldWidth;
        configuringBean.height = oldHeight;
        configuringBean.surfaceEnabled = surfaceEnabled;

        return configuringBean;
    }

    @Override
    public boolean onSyncCodecStartCheck() {
        return true;
    }

    @Override
    public CodecConfigureBean onCodecConfiguring(CodecConfigureBean codecHardwareConfigureBean) {

        // 正式初始化保存解码器
        CodecHardwareDecoderConfigureBean configuringBean = (CodecHardwareDecoderConfigureBean) codecHardwareConfigureBean;
        // In reset mode the existing codec is reconfigured in place. Otherwise, an existing codec
        // means setup already happened, and null is returned without touching it.
        if (resetMode) {
            configuringBean.mediaCodec = currentMediaCodec;
            if (currentMediaCodec == null) {
                logE(TAG, "MediaCodec is null in reset mode!");
                return null;
            }
        } else if (currentMediaCodec != null) {
            configuringBean.mediaCodec = currentMediaCodec;
            return null;
        }

        // This is reached with a null codec only in normal mode on first start, so a new decoder
        // is created here and creation failure yields null.
        if (configuringBean.mediaCodec == null) {
            configuringBean.mediaCodec = createVideoDecoder();
            if (configuringBean.mediaCodec == null)
                return null;
        }

        boolean isConfigureFail = false;
        try {

            MediaCodec mediaCodec = configuringBean.mediaCodec;
            // This local shadows the field, but it is scoped to the try, so the finally block
            // below reads the field instead.
            boolean surfaceEnabled = configuringBean.surfaceEnabled;
            int width = configuringBean.width;
            int height = configuringBean.height;

            MediaFormat mediaFormat = null;
            Surface surface = null;
            synchronized (HardwareDecoder.class) {
                mediaFormat = mExternalMediaFormat;
                surface = mSurface;
            }

            // 启用surface输出时surface必须存在，否则配置失败
            if (surface == null && surfaceEnabled) {
                isConfigureFail = true;
                return null;
            }

            if (mediaFormat == null) {
                mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            }

            if (surfaceEnabled) {
                mediaCodec.configure(mediaFormat, surface, null, 0);
            } else {
                mediaCodec.configure(mediaFormat, null, null, 0);
            }

            // Scales the decoded picture to fill the Surface, cropping any overflow instead of
            // letterboxing.
            mediaCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaCodec.setOnFrameRenderedListener(new MediaCodec.OnFrameRenderedListener() {
                @Override
                public void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
                }
            }, null);
            // The Surface is recorded on the bean only after a successful configure;
            // onSyncCodecAssignment copies it into mSurface.
            configuringBean.surface = surface;

        } catch (Exception e) {
            e.printStackTrace();
            isConfigureFail = true;
        } finally {
            // 配置失败就释放
            if (isConfigureFail) {

                if (surfaceEnabled && configuringBean.surface != null) {
                    configuringBean.surface.release();
                    configuringBean.surface = null;
                }

                // Reset returns the codec to its uninitialized state so it can be configured
                // again, while release frees it entirely.
                if (resetMode) {
                    configuringBean.mediaCodec.reset();
                } else {
                    configuringBean.mediaCodec.release();
                }
            }
        }

        return isConfigureFail ? null : configuringBean;
    }

    @Override
    public boolean onSyncCodecStart(CodecConfigureBean codecHardwareConfigureBean) {
        CodecHardwareDecoderConfigureBean decoderSyncConfigureBean = (CodecHardwareDecoderConfigureBean) codecHardwareConfigureBean;
        try {
            // Start must follow a successful configure; any failure here is logged and reported as
            // false.
            decoderSyncConfigureBean.mediaCodec.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCodecStartFinish(CodecConfigureBean codecStartBean) {

    }

    @Override
    public void onSyncCodecAssignment(CodecConfigureBean codecConfigureBean) {
        CodecHardwareDecoderConfigureBean bulidBean = (CodecHardwareDecoderConfigureBean) codecConfigureBean;
        // Publishing the codec here is what makes decodingFrame start feeding it.
        currentMediaCodec = bulidBean.mediaCodec;
        mSurface = bulidBean.surface;
    }

    @Override
    public CodecConfigureBean onSyncCodecPrepareRelease() {
        // The snapshot is taken before the fields are cleared, so the release step still receives
        // the live codec and surface.
        CodecConfigureBean releaseBean = buildHardwareEncoderReleaseBean(currentMediaCodec, mSurface, surfaceEnabled);
        if (!resetMode) {
            // In reset mode the reference is kept so that the next onCodecConfiguring reuses the
            // same codec.
            currentMediaCodec = null;
        }
        mSurface = null;
        return releaseBean;
    }

    @Override
    public void onSyncCodecReleasing(CodecConfigureBean codecConfigureBean) {
        releaseCurrentMediaCodec((CodecHardwareDecoderConfigureBean) codecConfigureBean);
    }

    @Override
    public boolean onCodecReleasing(CodecConfigureBean codecPrepareBuildBean) {
        releaseCurrentMediaCodec((CodecHardwareDecoderConfigureBean) codecPrepareBuildBean);
        return true;
    }

    private CodecHardwareDecoderConfigureBean buildHardwareEncoderReleaseBean(MediaCodec mediaCodec, Surface surface, boolean isSurfaceEnabled) {
        CodecHardwareDecoderConfigureBean releaseBean = new CodecHardwareDecoderConfigureBean();
        releaseBean.mediaCodec = mediaCodec;
        releaseBean.surfaceEnabled = isSurfaceEnabled;
        releaseBean.surface = surface;
        return releaseBean;
    }


    // 释放正在使用的硬解码器
    private void releaseCurrentMediaCodec(CodecHardwareDecoderConfigureBean releaseBean) {

        if (releaseBean.mediaCodec != null) {
            try {
                // Stop and release each have their own try, so a failing stop (for example, on a
                // codec that never started) still lets the codec be released or reset.
                releaseBean.mediaCodec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (releaseBean.resetMode) {
                try {
                    releaseBean.mediaCodec.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    releaseBean.mediaCodec.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Clearing the bean's reference means the same bean cannot cause a second release if it is
        // passed again.
        releaseBean.mediaCodec = null;
    }

    private MediaCodec createVideoDecoder() {
        try {
            // Lets the platform pick the default H.264 decoder; an IOException becomes null, which
            // onCodecConfiguring treats as a failed configure.
            return MediaCodec.createDecoderByType(MIME_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
