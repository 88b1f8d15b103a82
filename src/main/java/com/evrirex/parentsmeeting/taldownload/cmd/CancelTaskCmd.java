/*
 * Cancels the entity's task through the base class. When removeFile is set, it then deletes the
 * downloaded file and one part file per configured thread.
 */
package com.evrirex.parentsmeeting.taldownload.cmd;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;
import com.evrirex.parentsmeeting.taldownload.utils.TalFileUtils;

import java.util.ArrayList;
import java.util.List;

public class CancelTaskCmd<Entity extends AbsEntity> extends AbsCmd<Entity> {

    /**
     * 是否在删除任务时删除已下载的文件，默认是不删除
     */
    public boolean removeFile = false;

    public CancelTaskCmd(Entity mEntity, int taskType) {
        super(mEntity, taskType);
    }

    @Override
    public void executeCmd() {
        if (!canExeCmd) return;
        // Cancellation always runs first, whether or not files are to be removed.
        cancelTask();
        if (mEntity != null && removeFile) {
            DownloadEntity entity = (DownloadEntity) mEntity;
            if (entity == null) return;
            String path = entity.getFilePath();
            // With an empty file path no file is deleted, yet the success log below is still
            // written.
            if (!TextUtils.isEmpty(path)) {
                TalFileUtils.deleteFile(path);
                List<String> paths = new ArrayList<>();
                // The part-file count comes from the current config, not from the entity. For
                // example, threadNum 3 formats SUB_PATH with the temp path and indexes 0, 1 and 2.
                int threadNum = DownloadConfig.getInstance().getThreadNum();
                for (int i = 0; i < threadNum; i++) {
                    paths.add(String.format(DownloadConfig.SUB_PATH, entity.getTempPath(), i));
                }
                for (String p : paths) {
                    if (!TextUtils.isEmpty(p)) TalFileUtils.deleteFile(p);
                }
            }
            DLogUtils.d(
                    String.format(
                            "任务【%s】删除文件成功",
                            mEntity.getKey()));
        }
    }
}
