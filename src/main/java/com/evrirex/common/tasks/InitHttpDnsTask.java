/*
 * Launch task, marked to run as soon as possible on the main thread and not limited to the main
 * process, that creates the AlHttpDns instance and then passes OkHttpClientHelper's client to
 * NetworkClientConfig.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.http.AlHttpDns;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.utils.network.OkHttpClientHelper;
import com.evrirex.lib.network.httpUtil.NetworkClientConfig;

public class InitHttpDnsTask extends Task {

    @Override
    public void run() {
        AlHttpDns.getInstance();
        // 将okhttp的实例设置到NetworkClientConfig里给okhttp使用。
        NetworkClientConfig.setHttpClient(OkHttpClientHelper.getOkHttpClient());
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

}
