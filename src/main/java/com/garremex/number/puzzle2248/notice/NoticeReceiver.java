/*
 * Handles broadcasts whose int extra type picks the action: 0 or a missing extra opens
 * AppActivity, 1 may reschedule through NoticeService and posts a notification, and 2 brings the
 * app forward. The notification's tap intent comes back to this same receiver with type 2, which
 * connects showing a notice to reopening the app. The text is either the content as given or one
 * random entry when content is a JSON array. A static counter gives each posted notification a
 * fresh id.
 */
package com.garremex.number.puzzle2248.notice;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.safedk.android.utils.Logger;
import com.garremex.number.puzzle2248.AppActivity;
import com.garremex.number.puzzle2248.R;
import com.garremex.number.puzzle2248.service.NoticeService;

import java.util.List;

public class NoticeReceiver extends BroadcastReceiver {
    private static final String TAG = NoticeReceiver.class.getSimpleName();

    /**
     * Used both to check running tasks in openApp and as the notification channel's visible name.
     */
    private static String PACKAGE_NAME = "com.garremex.number.puzzle2248";

    /**
     * Static and shared by every notification in the process; it is only ever incremented.
     */
    private static int nId = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        // These defaults apply when the intent or its extras are missing, which leads to the type
        // 0 branch.
        int type = 0;
        String content = "";
        int intervalTime = 0;
        if (intent != null && intent.getExtras() != null) {
            type = intent.getIntExtra("type", 0);
            intervalTime = intent.getIntExtra("intervalTime", 0);
            // getStringExtra returns null when the extra is absent, so content can be null here.
            content = intent.getStringExtra("content");
        }
        Log.i(TAG, "Notice 收到推送: type=" + type + "   intervalTime:" + intervalTime);
        if (type == 0) {
            //创建要启动的意图
            Intent intent1 = new Intent(context, AppActivity.class);
            // NEW_TASK is required to start an activity from a receiver's non-activity context.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent1);
        } else if (type == 1) {
            // A zero or missing interval skips NoticeService and only shows the notice.
            if (intervalTime > 0) {
                NoticeService.startAlarManager(context, intervalTime, intervalTime, content);
            }
            // 通知
            showNotice(context, content);
        } else if (type == 2) {
            openApp(context);
        }
    }

    private static String getRandomNotice(String cfgStr) {
        JSONArray list = null;
        try {
            list = JSON.parseArray(cfgStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Plain text, a parse failure or an empty array all fall back to showing the string
        // unchanged.
        if (list == null || list.size() <= 0) {
            return cfgStr;
        }
        // Gives 0 to size-1: with three entries and random 0.7, 2.1 floors to index 2.
        int index = (int) (Math.floor(Math.random() * list.size()));
        return list.get(index).toString();
    }

    private static void showNotice(Context ctx, String content) {

        Log.i(TAG, String.format("showNotice content:%s", content));

        // Incremented before use, so the first id is 101; distinct ids keep earlier notifications
        // on screen instead of replacing them.
        nId++;

        Intent notificationIntent = new Intent(ctx, NoticeReceiver.class);
        // Type 2 makes a tap route to openApp through onReceive.
        notificationIntent.putExtra("type", 2);
        PendingIntent contentIntent = PendingIntent.getBroadcast(ctx, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(ctx);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the builder is recreated with channel 2248, which must match the
            // channel registered below; the earlier setup is not carried over.
            builder = new Notification.Builder(ctx, "2248");
        }
        builder.setAutoCancel(true);

        String showContent = getRandomNotice(content);
        Log.i(TAG, String.format("showContent:%s", showContent));

        builder.setContentText(showContent);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(contentIntent); // 点击消息时要传达的Intent
        builder.setTicker("");
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        // Priority and defaults affect devices before O; from O on the channel's importance
        // governs.
        builder.setPriority(Notification.PRIORITY_MAX);    //设置该通知优先级
        builder.setDefaults(Notification.DEFAULT_ALL); //设置默认的提示音，振动方式，灯光

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("2248", PACKAGE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setShowBadge(true);
            // Raised to HIGH before registration, so a newly created channel starts at HIGH rather
            // than DEFAULT.
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            // The channel is registered before notify is called, which the O-and-later path needs.
            notificationManager.createNotificationChannel(channel);
        }

        Notification notification = builder.build();
        notificationManager.notify(nId, notification);
    }


    /**
     * 判断appName程序是否存活
     * @param context
     * @param appName
     * @return 0:未运行, 1:前台 2:后台
     */
    private static int isAppAlive(Context context, String appName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 20 tasks, with the first entry taken as the foreground one.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(20);
        // A match on the first task means foreground (1), on any later task background (2), and
        // none means not running (0).
        if (list.size() > 0 && list.get(0).topActivity.getPackageName().equals(appName)) {
            return 1;
        }

        for (ActivityManager.RunningTaskInfo taskInfo : list) {
            if (taskInfo.topActivity.getPackageName().equals(appName)) {
                return 2;
            }
        }

        return 0;
    }

    private static void openApp(Context ctx) {
        // Either running state starts AppActivity directly; otherwise the package's default launch
        // intent is used.
        if (isAppAlive(ctx, PACKAGE_NAME) != 0) {
            //创建要启动的意图
            Intent intent1 = new Intent(ctx, AppActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            safedk_Context_startActivity_0c4df6808b5c0cfc92f23c850e40a674(ctx, intent1, bundle);
        } else {
            //获取启动应用程序的包名下的默认启动的activity的意图
            Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            //修改启动的activity的意图的启动方式
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            safedk_Context_startActivity_0c4df6808b5c0cfc92f23c850e40a674(ctx, launchIntent, bundle);
        }

    }

    public static void safedk_Context_startActivity_0c4df6808b5c0cfc92f23c850e40a674(Context context, Intent intent, Bundle options) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;Landroid/os/Bundle;)V");
        // A null intent is ignored rather than passed to startActivity; the call is logged either
        // way.
        if (intent == null) {
            return;
        }
        context.startActivity(intent, options);
    }

    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // Same null check as the overload above, for the form without options.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
