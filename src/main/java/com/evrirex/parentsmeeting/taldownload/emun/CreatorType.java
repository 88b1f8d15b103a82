package com.evrirex.parentsmeeting.taldownload.emun;

/**
 * Kind of work a creator builds targets for.
 */
public enum CreatorType {
    DOWNLOAD
}
