package com.evrirex.lib.framework.utils;

/**
 * Callbacks through which ZipExtractorTask reports maximum, progress and result.
 */
public interface ZipProg {
    void onPostExecute(Exception exp);
    void onProgressUpdate(Integer... values) ;
    void setMax(int max);
}
