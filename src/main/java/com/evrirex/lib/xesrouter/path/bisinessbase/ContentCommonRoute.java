/*
 * A single route path for the image-text comment container page.
 */
package com.evrirex.lib.xesrouter.path.bisinessbase;

/**
 * @describe ContentCommon模块
 */
public interface ContentCommonRoute {

    String IMAGE_TEXT_COMMENT_ACTIVITY = "/imageText/commentContainer";

}
