/*
 * Download init that registers an empty task list, so it queues no downloads and holds nothing
 * that would need releasing.
 */
package com.evrirex.common.download.inits;

import android.content.Context;

import com.evrirex.common.download.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class BusinessInit extends DownloadInit {

    public BusinessInit(Context context) {
        super(context);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void intialize() {
        // A new empty list on each call replaces whatever downloads were registered before.
        List<DownloadTask> downloadTasks = new ArrayList<>();
        setDownloads(downloadTasks);

    }
}
