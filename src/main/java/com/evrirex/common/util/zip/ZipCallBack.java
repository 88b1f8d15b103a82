/*
 * Abstract receiver for progress, success, and failure with an error code and description.
 */
package com.evrirex.common.util.zip;

public abstract class ZipCallBack {

    public abstract void onProgressUpdate(Integer... progress);

    public abstract void onDataSucess();

    public abstract void onDataFail(int errCode, String desc);

}
