/*
 * Schedules and cancels one local notice alarm and opens the device's autostart settings, all
 * through the static Context that Init stores, so Init must run before setNotice, cancelNotice or
 * applySelfStartSetting. setNotice turns a JSON string into a delay in seconds, a repeat interval
 * and text, and startAlarManager packs these as extras into a broadcast for NoticeReceiver.
 * Scheduling and cancelling both use request code reqCode with the same receiver and action, so
 * they address the same PendingIntent. Separately, setCsvOfNotice fills noticeMap from CSV rows,
 * and getNoticeListOfLanguage serialises one column of it to JSON.
 */
package com.garremex.number.puzzle2248.service;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.os.SystemClock;
import android.util.Log;

import com.safedk.android.utils.Logger;
import com.garremex.number.puzzle2248.notice.NoticeReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class NoticeService extends AgedStudioSDKClass{
    private static final String TAG                   = "NoticeService";
    private static final String OP_POST_NOTIFICATION  = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW     = "checkOpNoThrow";
    private static Context mainContext;
    /**
     * Intent matching ignores extras, so this shared code makes each new schedule replace the
     * previous one and lets cancelNotice find it.
     */
    private static int reqCode = 100;
    private static String [] languageList = {
        "us","zh",
        "ar","pl",
        "de","fr",
        "pt","ja",
        "ca","it",
        "ru","ko",
        "印地语","印尼语"
    };

    /**
     * The outer index is the CSV column minus three, and each inner list holds that column's
     * values in row order, without the header row.
     */
    private static ArrayList<ArrayList<String>> noticeMap = new ArrayList<>();

    public static void Init(Context context) {
        mainContext = context;
    }

    public static void startAlarManager(Context cxt, final int offsetTime,final int intervalTime,final String content) {
        // offsetTime is in seconds on the elapsed-realtime clock, which counts deep sleep, so 60
        // fires one minute from now; the product uses int arithmetic and stays exact only up to
        // 2147483 seconds.
        long triggerAtMillis = SystemClock.elapsedRealtime() + (offsetTime * 1000);
        Log.i(TAG, "offsetTime:" + offsetTime);
        Log.i(TAG, "Notice 触发推送:  triggerTime=" + String.valueOf(triggerAtMillis) +"  intervalTime="+ String.valueOf(intervalTime));
        Intent noticeIntent = new Intent(cxt, NoticeReceiver.class);
        noticeIntent.setAction(Intent.ACTION_VIEW);
        noticeIntent.putExtra("type",1);
        noticeIntent.putExtra("intervalTime",intervalTime);
        noticeIntent.putExtra("content",content);

        // FLAG_UPDATE_CURRENT: an existing PendingIntent under reqCode takes this call's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                cxt,
                reqCode,
                noticeIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        AlarmManager alarmManager = (AlarmManager)cxt.getSystemService(Context.ALARM_SERVICE);
        // Removing any alarm already set for this PendingIntent keeps at most one notice pending.
        alarmManager.cancel(pendingIntent);
        // Exact timing is requested where the platform offers it: setExactAndAllowWhileIdle from
        // API 23 also fires in Doze, setExact is used from API 19, and older releases use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
        }

    }

    public static void cancelNotice() {
        // The component and action match the scheduled intent, and the missing extras do not
        // matter because matching ignores them.
        Intent intent = new Intent(mainContext, NoticeReceiver.class);
        intent.setAction(Intent.ACTION_VIEW);
        // If a matching PendingIntent is live, it is returned and then cancelled; if none is, a
        // new one is made and there is no alarm to remove.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                mainContext,
                reqCode,
                intent,
            PendingIntent.FLAG_IMMUTABLE
        );
        AlarmManager alarmManager = (AlarmManager)mainContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void applySelfStartSetting() {
        Log.i(TAG, "start applySelfStartSetting");
        Intent intent = getAutostartSettingIntent(mainContext);
        startActivitySafely(mainContext, intent);
    }
    /**
     * Chooses a settings screen by the lowercased Build.MANUFACTURER, so an upper-case maker
     * string still matches its case label; listed makers get an explicit component, and any other
     * maker gets the system app-details page for this package.
     */
    public static Intent getAutostartSettingIntent(Context context) {
        String manufacturer = Build.MANUFACTURER;
        ComponentName componentName = null;
        Intent intent = new Intent();
        // NEW_TASK is required because startActivitySafely may launch from a Context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String lowerManufacturer = manufacturer.toLowerCase();
        switch (lowerManufacturer) {
            case "oneplus":
                componentName = new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
                break;
            case "huawei":
                componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                break;
            case "xiaomi":
                componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                break;
            case "yulong":
            case "360":
                componentName = new ComponentName("com.yulong.android.coolsafe", "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity");
                break;
            case "letv":
                intent.setAction("com.letv.android.permissionautoboot");
                // falls through: the action is replaced by the app details settings below
            default:
                // Reached by the default case and by the fall-through case above; componentName
                // stays null, so this intent resolves by its action and package URI.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                break;
            case "oppo":
                componentName = new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
                break;
            case "vivo":
                componentName = new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                break;
            case "meizu":
                componentName = new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
                break;
            case "samsung":
                componentName = new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity");
                break;
        }

        // componentName is null only on the app-details path, which leaves that intent implicit;
        // every other case makes the intent explicit and sets no action.
        intent.setComponent(componentName);
        return intent;
    }

    public static void startActivitySafely(Context mainContext,Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // getAutostartSettingIntent never returns null, so this check only matters for intents
        // built elsewhere.
        if (intent == null) {
            return;
        }
        // If the named component does not exist on the device, startActivity throws, and nothing
        // in this method catches the exception.
        mainContext.startActivity(intent);
    }

    /**
     * Returns the language code of the first preferred locale, taken from LocaleList on API 24 and
     * later and from the default Locale on older releases.
     */
    private static String getLanguage() {
        String lan = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lan = LocaleList.getDefault().get(0).getLanguage();
        }else{
            lan = java.util.Locale.getDefault().getLanguage();
        }

        return lan;
    }

    /**
     * Returns the first index i for which languageList[i] == lan holds, and 0 otherwise, so the
     * first entry is the fallback.
     */
    private static int getLanguageIndex(String lan) {
        int index = 0;
        for (int i = 0;i < languageList.length;i++) {
            if (languageList[i] == lan) {
                index = i;
                break;
            }
        }

        return index;
    }

    private static String getNoticeListOfLanguage(int index) {
        // Serialises one column's list as a JSON array string; index must be lower than the number
        // of lists the header row created, or get throws.
        return JSON.toJSONString(noticeMap.get(index));
    }

    public static void setNotice(String content) {
        String str = "";int intervalTime = 0;
        int offsetTime = 0;
        try {
            // Invalid JSON or a missing integer key lands in the catch, and any values not yet
            // read stay 0 or empty; the alarm is scheduled anyway.
            JSONObject json = JSON.parseObject(content);
            offsetTime = json.getInteger("offsetTime");
            intervalTime =json.getInteger("intervalTime");
            str = json.getString("content");
        }catch (Exception e) {
            e.printStackTrace();
        }
        startAlarManager(mainContext, offsetTime,intervalTime,str);
    }

    /**
     * Row 0 is the header and adds one empty list per column from index 3 on; later rows add
     * column i to list i-3, so with header "id,a,b,us,zh" the row "7,x,y,Hi,Ni" puts "Hi" in list
     * 0 and "Ni" in list 1.
     */
    public static void setCsvOfNotice(int row,String content) {
        String[] arr = content.split(",");
        if (row == 0) {
            for (int i = 3;i < arr.length;i++) {
                ArrayList<String> lanList = new ArrayList<String>();
                noticeMap.add(lanList);
            }
        }else {
            // The header must come first, and a row with more columns than the header throws;
            // split drops trailing empty fields, so a row that ends in commas adds to fewer lists;
            // a second header call appends another set of lists.
            for (int i = 3;i < arr.length;i++) {
                ArrayList<String> ary = noticeMap.get(i-3);
                ary.add(arr[i]);
            }
        }
    }

    /**
     * Returns true only when notifications are not switched off for the whole app and the app op
     * for posting notifications reports MODE_ALLOWED.
     */
    private static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getImportance();
            // Importance.NONE 0
            if (importance == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // The hidden checkOpNoThrow method and the OP_POST_NOTIFICATION constant are reached
            // by reflection; because the field is static, get ignores the object passed to it.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
