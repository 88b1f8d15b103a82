/*
 * Lists seven states for main data, covering loading, streaming, errors, empty and success.
 */
package com.elbevio.ubiqask.basechat.domain;

public enum MainDataStateEnum {

  LOADING,

  UPLOAD_ERROR,

  EMPTY,

  ERROR,

  STREAM_LOADING,

  SUCCESS,

  DATA_NONCOMPLIANCE,
}
