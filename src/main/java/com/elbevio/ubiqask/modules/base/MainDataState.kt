/*
 * Nine plain states for main data, in order from IDLE to DATA_NONCOMPLIANCE.
 */
package com.elbevio.ubiqask.modules.base

enum class MainDataState {
    IDLE,
    LOADING,
    UPLOAD_ERROR,
    EMPTY,
    ERROR,
    STREAM_LOADING,
    SUCCESS,
    COMPLETE,
    DATA_NONCOMPLIANCE,
}
