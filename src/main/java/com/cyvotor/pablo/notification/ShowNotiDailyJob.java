/*
 * Each run of this reminder job reads the item id and the start, last-notification and gap values
 * from ReminderPrefs. It decides whether to act through calendar-day differences from daysBetween.
 * After notifying, it writes back the next gap and the current time. schedule() seeds all three
 * counters before registering the job, so calling it again restarts the cycle from a gap of 1.
 */
package com.cyvotor.pablo.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.SchemeLauncherActivity;
import com.cyvotor.pablo.common.AppState;
import com.cyvotor.pablo.presentation.DateFormats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 매일 채색중이 작품 리마인드 메세지를 전송한다.
 *
 * 1. 30일부터는 실행되지 않도록 설정된다. 다시 만들고 싶을 때 schedule()을 다시 호출한다.
 * 2. 알림 주기는 1일 -> 3일 -> 7일 순이다
 * 3. 앱이 실행 중일 때는 실행되지 않는다.
 *
 */

public class ShowNotiDailyJob extends DailyJob {

    public static final String TAG = "job_show_noti_daily_tag";

    /**
     * Parses the output of DateFormats.formatDate back into a Date at the start of that day. If
     * that output doesn't fit yyyy.MM.dd, the parse throws.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());


    /**
     * Sets the start and last-notification times to now with a gap of 1, so the earliest reminder
     * is on the next calendar day's run.
     */
    public static void schedule() {
        ReminderPrefs.getPrefs().setGapOfDays(1);
        ReminderPrefs.getPrefs().setStartDay(System.currentTimeMillis());
        ReminderPrefs.getPrefs().setLastNotiDay(System.currentTimeMillis());

        // The two times are milliseconds after midnight, giving a daily window from 12:30 to
        // 13:00. Enforced requirements mean the job runs only when the network, charging and idle
        // settings are met.
        DailyJob.schedule(new JobRequest.Builder(TAG)
                        .setRequiredNetworkType(JobRequest.NetworkType.ANY)
                        .setRequiresCharging(false)
                        .setRequirementsEnforced(true)
                        .setRequiresDeviceIdle(false),
                TimeUnit.HOURS.toMillis(12) + TimeUnit.MINUTES.toMillis(30), TimeUnit.HOURS.toMillis(13));
    }

    @Override
    protected DailyJobResult onRunDailyJob(Job.Params params) {
        final String itemId = ReminderPrefs.getPrefs().getItemId();
        if (!isItemValid(itemId)) {
            return DailyJobResult.CANCEL;
        }

        final long today = System.currentTimeMillis();
        final int diff = daysBetween(ReminderPrefs.getPrefs().getLastNotiDay(), today);

        // Worked example, starting on day 0 with the app in the background: reminders go out on
        // days 1, 4, 11, 18 and 25. The gap goes 1, 3, 7, 7 and so on. On day 30 isItemValid fails
        // and the job cancels.
        if(diff >= ReminderPrefs.getPrefs().getGapOfDays()) {

            // When the app is in the foreground nothing is written, so diff stays at or above the
            // gap and the next daily run tries again.
            if(isUserIdle()) { // 사용자가 idle 일 때만 전송
                showRemindNotification(itemId);
                updateAfterNotify();
            }
        }

        // Returns SUCCESS even when no notification was posted, so the job keeps running each day.
        return DailyJobResult.SUCCESS;
    }

    private boolean isUserIdle() {
        return !AppState.getInstance().isInForeground();
    }

    private boolean isItemValid(String itemId) {
        if(TextUtils.isEmpty(itemId)) {
            return false;
        }

        final long today = System.currentTimeMillis();
        final int diff = daysBetween(ReminderPrefs.getPrefs().getStartDay(), today);
        // Counts calendar days, so day 29 after the start still passes and day 30 doesn't.
        return diff < 30;
    }

    private void showRemindNotification(String itemId) {
        // Builds the deep link that SchemeLauncherActivity receives as ACTION_VIEW data, carrying
        // the item id as a query parameter.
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
        // From API 23 it uses the string with an emoji; older releases get the variant without
        // one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text = PicassoApplication.getAppContext().getString(R.string.local_noti_unfinished_coloring);
        } else {
            text = PicassoApplication.getAppContext().getString(R.string.local_noti_unfinished_coloring_without_emoji);
        }
        return text;
    }

    private void updateAfterNotify() {
        ReminderPrefs.getPrefs().setGapOfDays(nextGapDays(ReminderPrefs.getPrefs().getGapOfDays()));
        ReminderPrefs.getPrefs().setLastNotiDay(System.currentTimeMillis());
    }

    /**
     * Formats each timestamp to a date string and parses it back, which drops the time of day. For
     * example, 23:50 one day and 00:10 the next count as 1 day, even though only 20 minutes
     * passed.
     */
    private int daysBetween(long firstTimestamp, long lastTimestamp) {

        try {
            final Date day1 = dateFormat.parse(DateFormats.formatDate(firstTimestamp));
            final Date day2 = dateFormat.parse(DateFormats.formatDate(lastTimestamp));
            long diff = day2.getTime() - day1.getTime();
            // Rounding absorbs days that are 23 or 25 hours long: 23 hours gives 0.958, which
            // rounds to 1.
            return (int) Math.round((double) diff / TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            // 날짜 변환 에러가 나면 무조건 0 을 반환한다.
            return 0;
        }
    }


    /**
     * 1 becomes 3, 3 becomes 7, and every other value, including 7 itself, becomes 7, so the gap
     * ends at a weekly rhythm.
     */
    private int nextGapDays(int previousGapDays) {
        if(previousGapDays == 1) {
            return 3;
        } else if(previousGapDays == 3) {
            return 7;
        } else {
            return 7;
        }
    }

}
