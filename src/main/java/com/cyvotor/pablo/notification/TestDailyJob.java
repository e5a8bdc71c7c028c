/*
 * This daily job is created for TestDailyJob.TAG by RemindJobCreator. On every run it posts the
 * same reminder as ShowNotiDailyJob. It skips that job's gap check, 30-day limit and foreground
 * check, and it writes nothing back to ReminderPrefs. The only thing that ends it is a missing
 * item id.
 */
package com.cyvotor.pablo.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.Job;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.SchemeLauncherActivity;

public class TestDailyJob extends DailyJob {

    public static final String TAG = "job_test_daily_tag";

    @Override
    protected DailyJobResult onRunDailyJob(Job.Params params) {
        final String itemId = ReminderPrefs.getPrefs().getItemId();

        if (!isItemValid(itemId)) {
            // CANCEL stops the daily job from being rescheduled when the stored item id is null or
            // empty.
            return DailyJobResult.CANCEL;
        }

        showRemindNotification(itemId);

        return DailyJobResult.SUCCESS;
    }

    private boolean isItemValid(String itemId) {
        return !TextUtils.isEmpty(itemId);
    }


    /**
     * Uses the same deep link, the "remind" channel and showSimpleNotification's fixed id 1, so
     * this reminder and ShowNotiDailyJob's replace each other.
     */
    private void showRemindNotification(String itemId) {
        String schemeUrl = "pablo"
                + "://home?itemId=" + itemId;

        final Intent intent = new Intent(PicassoApplication.getAppContext(), SchemeLauncherActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(schemeUrl));
        NotificationHelper2.showSimpleNotification("remind",
                "7 Colors",
                getUnfinishedText(),
                intent);
    }

    private String getUnfinishedText() {
        String text = null;
        // From API 23 it uses the text with an emoji; older releases get the plain variant.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text = PicassoApplication.getAppContext().getString(R.string.local_noti_unfinished_coloring);
        } else {
            text = PicassoApplication.getAppContext().getString(R.string.local_noti_unfinished_coloring_without_emoji);
        }
        return text;
    }

}
