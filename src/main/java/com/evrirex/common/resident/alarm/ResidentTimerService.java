package com.evrirex.common.resident.alarm;

import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;

import com.evrirex.common.resident.ResidentNotificationManager;
import com.evrirex.lib.log.Loger;

/**
 * Job run when the resident timer fires: it cancels its own job id, then asks the manager for a
 * local refresh followed by a server refresh.
 */
public class ResidentTimerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Loger.i(AlarmManagerUtil.TAG, "ResidentTimerService onStartJob");
        JobScheduler tm = (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        tm.cancel(AlarmManagerUtil.JOB_RESIDENT_TIMERE_ID);

        ResidentNotificationManager.getInstance().updateLocalData();
        ResidentNotificationManager.getInstance().updateResidentServer();
        // Returning true tells JobScheduler the work is still ongoing; onStopJob returning false
        // asks not to reschedule if the job is stopped.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Loger.i(AlarmManagerUtil.TAG, "ResidentTimerService onStopJob");
        return false;
    }
}
