/*
 * Picks which corners of one image in a grid get rounded, so that only the outer corners of the
 * whole grid are rounded.
 */
package com.evrirex.common.util;

import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;

public class NineGridViewUtils {

    /**
     * 根据 九宫格实际 拼图位置，判断对应的裁剪方向
     *
     * @param p         图片数组中下标
     * @param imageSize 图片数
     * @return
     */
    public static RoundedCornersTransformation.CornerType getCornerType(int p, int imageSize) {
        // Row count: four images form a 2x2 grid, otherwise there are ceil(n/3) rows, so five
        // images give 2.
        int columnCount = imageSize == 4 ? 2 : (int) Math.ceil(imageSize / 3f);
        // Column count: 2 for four images, otherwise n capped at 3.
        int sub = imageSize == 4 ? 2 : Math.min(3, imageSize);
        int x = p / sub;
        int y = p % sub;
        // Each corner has its own bit: 0x40 top-left, 0x10 top-right, 0x04 bottom-left and 0x01
        // bottom-right.
        int net = 0b0000;
        if (x == 0) {
            if (y == 0) {
                net = net | 0b0100_0000;
            }
            if (y == sub - 1) {
                net = net | 0b0001_0000;
            }
        }
        if (x == columnCount - 1) {
            if (y == 0) {
                net = net | 0b0000_0100;
            }
            if (y == sub - 1) {
                net = net | 0b0000_0001;
            }
        }

        // With one image all four bits are set, giving ALL. With two images in one row, p=0 gets
        // 0x44, giving LEFT. With five images, p=4 sits at row 1, column 1, sets no bit and gives
        // NONE; any combination not listed also gives NONE.
        switch (net) {
            case 0b0100_0000:
                return RoundedCornersTransformation.CornerType.TOP_LEFT;
            case 0b0001_0000:
                return RoundedCornersTransformation.CornerType.TOP_RIGHT;
            case 0b0100_0100:
                return RoundedCornersTransformation.CornerType.LEFT;
            case 0b0101_0000:
                return RoundedCornersTransformation.CornerType.TOP;
            case 0b0000_0001:
                return RoundedCornersTransformation.CornerType.BOTTOM_RIGHT;
            case 0b0000_0100:
                return RoundedCornersTransformation.CornerType.BOTTOM_LEFT;
            case 0b0000_0101:
                return RoundedCornersTransformation.CornerType.BOTTOM;
            case 0b0001_0001:
                return RoundedCornersTransformation.CornerType.RIGHT;
            case 0b0101_0101:
                return RoundedCornersTransformation.CornerType.ALL;
            default:
                return RoundedCornersTransformation.CornerType.NONE;
        }
    }
}
