/*
 * Entry point that turns a url, a task id or a list of group requests into a builder target whose
 * entity has already been created. It can also list all stored download entities. The cancel and
 * stop shortcuts build a fresh target from the url and call that target's cancel or stop.
 */
package com.evrirex.parentsmeeting.taldownload.creator;

import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.orm.DbEntity;
import com.evrirex.parentsmeeting.taldownload.target.HttpBuilderTarget;
import com.evrirex.parentsmeeting.taldownload.target.HttpGroupBuilderTarget;

import java.util.List;

/**
 * 下载功能制造器
 */
public class DownloadCreator extends AbsCreator {
    public DownloadCreator(Object obj) {
        super(obj);
    }

    /**
     * 根据url创建下载目标
     */
    public HttpBuilderTarget load(String url) {
        // The entity is created before the target is returned, so callers can chain configuration
        // onto it straight away.
        HttpBuilderTarget target = new HttpBuilderTarget(url);
        target.createEntityByUrl();
        return target;
    }

    /**
     * 根据任务id创建下载目标
     *
     * @param taskKey 任务id
     */
    @Deprecated
    public HttpBuilderTarget load(long taskKey) {
        // The target is built without a url; its entity comes entirely from the lookup by task id.
        HttpBuilderTarget target = new HttpBuilderTarget();
        target.createEntityByTaskId(taskKey);
        return target;
    }

    /**
     * 创建组任务下载目标
     */
    public HttpGroupBuilderTarget loadGroup(List<HttpGroupBuilderTarget.GroupTaskRequest> requests) {
        // All requests go into one group target whose single group entity is built before
        // returning.
        HttpGroupBuilderTarget target = new HttpGroupBuilderTarget(requests);
        target.createGroupEntity();
        return target;
    }

    @Deprecated
    public List<DownloadEntity> getAllDownloadEntity() {
        // Reads every stored DownloadEntity row, not only the tasks that are queued or running.
        return DbEntity.findAllDatas(DownloadEntity.class);
    }

    /**
     * 删除任务
     *
     * @param url 需要取消的url
     */
    public void cancelTask(String url) {
        // Keeps downloaded files; use the two-argument form to delete them.
        cancelTask(url, false);
    }

    /**
     * 取消单个任务
     *
     * @param url        需要取消的url
     * @param removeFile 是否删除已下载的文件
     */
    public void cancelTask(String url, boolean removeFile) {
        // A new target is built from the url on each call, so no state carries over from an
        // earlier load of the same url.
        load(url).cancel(removeFile);
    }

    /**
     * 停止任务
     *
     * @param url 需要停止的url
     */
    public void stopTask(String url) {
        // Stopping also goes through a fresh target, and downloaded files are left in place.
        load(url).stop();
    }
}
