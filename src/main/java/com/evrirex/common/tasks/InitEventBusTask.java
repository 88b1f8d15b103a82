/*
 * Launch task that registers the subscriber passed to its constructor on the default EventBus, not
 * limited to the main process.
 */
package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

import org.greenrobot.eventbus.EventBus;

public class InitEventBusTask extends Task {

    Object subscriber;

    public  InitEventBusTask(Object subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void run() {

        // EventBus rejects registering the same subscriber object twice by throwing.
        EventBus.getDefault().register(subscriber);
    }


    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

}
