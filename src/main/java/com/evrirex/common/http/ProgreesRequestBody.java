package com.evrirex.common.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and posts upload progress to the main thread as whole percentages.
 */
public class ProgreesRequestBody extends RequestBody {
    //实际的待包装请求体
    private RequestBody requestBody;
    //进度回调接口
    private ProgressCallBack callback;
    //主线程Handler，用于回调进度
    private Handler mainHandler;

    /**
     * 构造函数，赋值
     *
     * @param requestBody 待包装的请求体
     * @param callback    回调接口
     */
    ProgreesRequestBody(RequestBody requestBody, ProgressCallBack callback) {
        this.requestBody = requestBody;
        this.callback = callback;
        // Callbacks are posted to the main looper, so onProgressing never runs on the writing
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return contentLength，获取失败时返回-1
     */
    @Override
    public long contentLength() {
        try {
            return requestBody.contentLength();
        } catch (IOException e) {
            // An IOException from the wrapped body's length becomes -1 rather than failing the
            // write.
            return -1;
        }
    }

    /**
     * 重写进行写入
     *
     * @param sink BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call builds a fresh CountingSink, so a retried write restarts counting from zero.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        //写入
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /**
     * 继承 okio.ForwardingSink
     * okio用于把现有的sink,source 包装新的sink,source,通过这个类我们可以很容易的通过一个sink或source重新构造出新的sink和source
     */
    private final class CountingSink extends ForwardingSink {
        //当前写入字节数
        private long current;
        //总字节长度，避免多次调用contentLength()方法
        private long total;
        /**
         * Last reported percentage; a callback is posted only when the percentage rises, so at
         * most about 100 posts are made.
         */
        private int last = 0;

        /**
         * 构造函数，赋值
         *
         * @param sink Sink
         */
        CountingSink(Sink sink) {
            super(sink);
            total = contentLength();
        }

        /**
         * 重写调用，进行回调
         *
         * @param source    source
         * @param byteCount byteCount
         * @throws IOException
         */
        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Retries the length lookup when it was 0 at construction; if it stays 0, the division
            // below throws ArithmeticException.
            if (total == 0) {
                total = contentLength();
            }
            //增加当前写入的字节数
            current += byteCount;
            //回调百分比进度
            int now = (int) ((100 * current) / total);
            if (last < now) {
                last = now;
                final boolean done = total == current;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The first argument is a percentage and the second the fixed value 100,
                        // not byte counts; done is captured when the post is queued.
                        callback.onProgressing(now, 100, done);
                    }
                });
            }
        }
    }
}
