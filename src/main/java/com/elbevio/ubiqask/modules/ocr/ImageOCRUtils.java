/*
 * Runs the on-device box detector on a bitmap on one background thread and reports the four-corner
 * boxes it finds to the listener on the main thread. startOCR bumps a request counter, calls
 * onOcrStart and queues the detection. post re-checks the counter on the main thread, so only the
 * newest request's outcome reaches the listener, and stopOCR cancels by bumping the same counter.
 * toPositions turns detector items into ImageOCRPositionData and drops incomplete ones.
 */
package com.elbevio.ubiqask.modules.ocr;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.evrirex.lib.framework.are.ContextManager;
import com.garrora.xpp.itemDet.AutoBoxSelectionManager;
import com.garrora.xpp.itemDet.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds question boxes in a photo with the on-device item detector, off the main thread, and
 * reports them to the listener. Only the newest request is reported.
 */
public class ImageOCRUtils {
    private static final int STATUS_OK = 100;
    private final ImageOCRListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Compared on the main thread against the id captured at start; a mismatch means a newer
     * startOCR or a stopOCR came in between.
     */
    private volatile int mRequestId;

    public ImageOCRUtils(ImageOCRListener listener) {
        mListener = listener;
    }

    public void startOCR(final Bitmap bitmap) {
        // Captured first so that even the immediate failure path below passes the newest-request
        // check.
        final int requestId = ++mRequestId;
        mListener.onOcrStart();
        // A missing or recycled bitmap never reaches the worker; the null result ends in
        // onOcrFail.
        if (bitmap == null || bitmap.isRecycled()) {
            post(requestId, null, 0, 0);
            return;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        mExecutor.execute(() -> {
            List<ImageOCRPositionData> result = null;
            // Any Throwable from init or detection, native errors included, becomes a null result
            // and so an onOcrFail.
            try {
                AutoBoxSelectionManager.INSTANCE.nativeInit(ContextManager.getContext());
                result = toPositions(AutoBoxSelectionManager.INSTANCE.nativeDetFromBitmap(bitmap));
            } catch (Throwable e) {
                result = null;
            }
            post(requestId, result, width, height);
        });
    }

    /**
     * Drops the result of any detection still running.
     */
    public void stopOCR() {
        mRequestId++;
    }

    private void post(int requestId, List<ImageOCRPositionData> result, int width, int height) {
        mMainHandler.post(() -> {
            // Stale outcome: it is dropped with neither callback.
            if (requestId != mRequestId) {
                return;
            }
            // An empty list also fails, for example when toPositions filtered out every item.
            if (result == null || result.isEmpty()) {
                mListener.onOcrFail();
            } else {
                // Scale 1 and rotation 0 mean the corners are in the bitmap's own unrotated
                // coordinates.
                mListener.onOcrComplete(width, height, 1f, 0, result);
            }
        });
    }

    private static List<ImageOCRPositionData> toPositions(List<Item> items) {
        List<ImageOCRPositionData> list = new ArrayList<>();
        if (items == null) {
            return list;
        }
        for (Item item : items) {
            // Items need status 100 and at least four x and y values; only the first four points
            // are kept, rounded, so x 10.5 becomes 11.
            if (item == null || item.statusCode != STATUS_OK || item.x == null || item.y == null
                    || item.x.length < 4 || item.y.length < 4) {
                continue;
            }
            int[][] points = new int[4][2];
            for (int i = 0; i < 4; i++) {
                points[i][0] = Math.round(item.x[i]);
                points[i][1] = Math.round(item.y[i]);
            }
            list.add(new ImageOCRPositionData(points));
        }
        return list;
    }
}
