/*
 * Optional callbacks for a JavaScript call's result and its existence check.
 */
package com.evrirex.parentsmeeting.module.videobrower.Utils;

public abstract class JsFuncResultListener {

    public void jsFuncResult(String result) {
    }


    public void jsFuncExist(boolean exist) {
    }
}
