/*
 * Android Service that, each time it is started, schedules a single broadcast to NoticeReceiver
 * about six seconds later, first cancelling any such broadcast still pending. The broadcast intent
 * has no extras, so NoticeReceiver reads type 0 and opens AppActivity. onBind returns null, so the
 * service can only be started and not bound.
 */
package com.garremex.number.puzzle2248.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;

import com.garremex.number.puzzle2248.service.NoticeService;

public class PushService extends Service {
    /**
     * The tag is taken from NoticeService, so this service's logs appear under that class's name.
     */
    private static final String TAG = NoticeService.class.getSimpleName();

    private static String ALARM_EVENT = "com.garremex.number.puzzle2248.notice";

    private static int nId = 100;

    public static void setNotice(int delay) {

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts NoticeService with an intent that carries no extras.
     */
    private void startService() {
        Log.i(TAG, "Notice 注册服务:");
        Intent noticeIntent = new Intent(this, NoticeService.class);
        startService(noticeIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Notice onStartCommand:");
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Elapsed-real-time clock, so 6000 ms is six seconds from now whatever the wall clock
        // does, and time asleep counts.
        long triggerAt = SystemClock.elapsedRealtime() + 6000;
        // 注册Alarm服务
        Intent ir = new Intent(this, NoticeReceiver.class);
        // The same request code 0 and target give the same PendingIntent each time, so cancel
        // removes the alarm from any earlier start before a new one is set.
        PendingIntent operation = PendingIntent.getBroadcast(this, 0, ir, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(operation);
        // From M the alarm may fire even in idle mode, from KITKAT it fires at the exact time, and
        // older versions use plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, operation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, operation);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, operation);
        }

        // Returns the base Service result, so the restart behaviour after the process is killed is
        // the Service default.
        return super.onStartCommand(intent, flags, startId);
    }


}
