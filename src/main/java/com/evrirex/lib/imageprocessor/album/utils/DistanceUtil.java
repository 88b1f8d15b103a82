package com.evrirex.lib.imageprocessor.album.utils;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * Sizes of the album grid.
 */
public class DistanceUtil {
    /** Photos per row of the album grid. */
    public static final int ALBUM_COLUMNS = 4;

    /**
     * Side of one square photo cell: the screen width shared by the columns.
     */
    public static int getCameraAlbumWidth() {
        int screenWidth = ContextManager.getContext().getResources().getDisplayMetrics().widthPixels;
        return screenWidth / ALBUM_COLUMNS;
    }
}
