package com.elbevio.ubiqask.modules.ocr;

/**
 * One detected box: its four corners, clockwise from the top left, as {x, y} pairs.
 */
public class ImageOCRPositionData {
    private int[][] itemPositionRotate;

    public ImageOCRPositionData(int[][] itemPositionRotate) {
        this.itemPositionRotate = itemPositionRotate;
    }

    public int[][] getItemPositionRotate() {
        return itemPositionRotate;
    }
}
