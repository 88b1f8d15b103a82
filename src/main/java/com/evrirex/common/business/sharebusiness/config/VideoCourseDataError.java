/*
 * Holds int error codes for video course data, five distinct values from 2 through 6 that callers
 * compare results against.
 */
package com.evrirex.common.business.sharebusiness.config;

/**
 * 视频课程数据错误码
 */
public class VideoCourseDataError {
    public static final int ALREADY_BACK_COURSE = 2;
    public static final int ALREADY_FINISH_COURSE = 3;
    public static final int TEST_COURSE = 4;

    public static final int COURSE_LEAVEING = 5;

    public static final int PARAMETER_ERROR = 6;

}
