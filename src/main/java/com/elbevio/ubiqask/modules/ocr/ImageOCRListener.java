package com.elbevio.ubiqask.modules.ocr;

import java.util.List;

/**
 * Progress of a question-box detection started by ImageOCRUtils; called on the main thread.
 */
public interface ImageOCRListener {
    void onOcrStart();

    void onOcrFail();

    /**
     * @param scale  factor from the positions' coordinates to the source bitmap's
     * @param rotate clockwise rotation, in degrees, of the positions against the bitmap
     */
    void onOcrComplete(int srcWidth, int srcHeight, float scale, int rotate, List<ImageOCRPositionData> m);
}
