/*
 * Maps job tags to job instances for the Evernote job library. ShowNotiDailyJob.TAG and
 * TestDailyJob.TAG each get a new job, and any other tag gets null, which declines it. AddReceiver
 * registers a fresh creator with the JobManager.
 */
package com.cyvotor.pablo.notification;

import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;

public class RemindJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case ShowNotiDailyJob.TAG:
                return new ShowNotiDailyJob();

            case TestDailyJob.TAG:
                return new TestDailyJob();

            default:
                return null;
        }
    }

    public static final class AddReceiver extends JobCreator.AddJobCreatorReceiver {
        @Override
        protected void addJobCreator(Context context, JobManager manager) {
            manager.addJobCreator(new RemindJobCreator());
        }
    }

}
