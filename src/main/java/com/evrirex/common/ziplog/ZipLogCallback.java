/*
 * Receives the result of a log zip: the archive file or an error message.
 */
package com.evrirex.common.ziplog;

import java.io.File;

public interface ZipLogCallback {

    void onZipSuccess(File file);

    void onError(String msg);
}
