/*
 * Robolectric tests for notice scheduling: NoticeService.setNotice turns a JSON string of offset,
 * interval and content into one exact elapsed-time alarm aimed at NoticeReceiver. Firing the alarm
 * posts a notification and, when the interval is above zero, arms the next alarm after that many
 * seconds. Alarms and notifications are read back through Robolectric shadows, and firing an alarm
 * delivers its pending intent to the receiver. Further tests cover PushService's own alarm,
 * filling per-language notice lists from CSV rows, and the settings screen opened for auto-start.
 */
package com.garremex.number.puzzle2248.notice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.garremex.number.puzzle2248.AppActivity;
import com.garremex.number.puzzle2248.service.NoticeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/** Reminder alarms, the receiver's three types, the CSV lists and the auto-start screen. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        // Shadow of the app's alarm manager, used to read, fire and count scheduled alarms.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private Intent alarmIntent(ScheduledAlarm alarm) {
        // Returns the intent wrapped in the alarm's pending intent, which carries the extras the
        // receiver will get.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    private Notification lastNotice() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Most recently posted notification; an empty list makes this throw, failing the test.
        return all.get(all.size() - 1);
    }

    @Test
    public void setNoticeSetsExactAlarmAndCancelNoticeClearsIt() {
        NoticeService.setNotice("{\"offsetTime\":60,\"intervalTime\":30,\"content\":\"hi\"}");
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // offsetTime is in seconds: 60 gives 60_000 ms past elapsedRealtime; exact equality relies
        // on the clock not moving between setNotice and the assert.
        assertEquals(SystemClock.elapsedRealtime() + 60_000, alarm.triggerAtTime);
        Intent i = alarmIntent(alarm);
        assertEquals(NoticeReceiver.class.getName(), i.getComponent().getClassName());
        // The alarm's intent carries type 1, which the receiver treats as a fired reminder.
        assertEquals(1, i.getIntExtra("type", 0));
        assertEquals(30, i.getIntExtra("intervalTime", 0));
        assertEquals("hi", i.getStringExtra("content"));

        NoticeService.cancelNotice();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void setNoticeWithMissingFieldStillSetsAlarm() {
        NoticeService.setNotice("{\"offsetTime\":5,\"content\":\"lost\"}");
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // With intervalTime absent, the alarm is still set 5 seconds out, but the extras hold
        // interval 0 and an empty content instead of the given "lost".
        assertEquals(SystemClock.elapsedRealtime() + 5_000, alarm.triggerAtTime);
        // A default of -1 in the read shows that 0 was actually put in the intent.
        assertEquals(0, alarmIntent(alarm).getIntExtra("intervalTime", -1));
        assertEquals("", alarmIntent(alarm).getStringExtra("content"));
    }

    @Test
    public void firedAlarmPostsOneOfArrayAndReArms() {
        // Content that is a JSON array string yields one of its elements as the notification text.
        NoticeService.setNotice("{\"offsetTime\":1,\"intervalTime\":3600,\"content\":\"[\\\"a1\\\",\\\"a2\\\"]\"}");
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        String text = lastNotice().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text.equals("a1") || text.equals("a2"));
        ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // An interval of 3600 seconds re-arms 3_600_000 ms ahead, with the same interval carried
        // on.
        assertEquals(SystemClock.elapsedRealtime() + 3_600_000, next.triggerAtTime);
        assertEquals(3600, alarmIntent(next).getIntExtra("intervalTime", 0));
    }

    @Test
    public void firedAlarmPostsPlainTextOnceAndTapOpensApp() throws Exception {
        NoticeService.setNotice("{\"offsetTime\":2,\"intervalTime\":0,\"content\":\"plain\"}");
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        Notification n = lastNotice();
        assertEquals("plain", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // An interval of 0 leaves no alarm after firing.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Earlier recorded activity starts are cleared so the next one read is the start caused by
        // the tap.
        shadowOf(app).clearNextStartedActivities();
        // The notification's tap intent carries type 2, unlike the alarm's type 1.
        assertEquals(2, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("type", 0));
        n.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, opened.getAction());
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void secondSetNoticeReplacesFirstContentAndInterval() {
        NoticeService.setNotice("{\"offsetTime\":90,\"intervalTime\":7200,\"content\":\"[\\\"old\\\"]\"}");
        NoticeService.setNotice("{\"offsetTime\":30,\"intervalTime\":0,\"content\":\"new\"}");
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A single alarm is left, holding only the second call's interval and content.
        assertEquals(0, alarmIntent(alarm).getIntExtra("intervalTime", -1));
        assertEquals("new", alarmIntent(alarm).getStringExtra("content"));
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        assertEquals("new", lastNotice().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void typeZeroStartsAppActivity() {
        shadowOf(app).clearNextStartedActivities();
        // The broadcast carries no type extra, and AppActivity is started with no action, unlike
        // the tap, which starts it with ACTION_MAIN.
        app.sendBroadcast(new Intent(app, NoticeReceiver.class));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNull(started.getAction());
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pushServiceAlarmReachesTheReceiver() {
        Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // PushService's alarm is set 6 seconds out.
        assertEquals(SystemClock.elapsedRealtime() + 6_000, alarm.triggerAtTime);
        shadowOf(app).clearNextStartedActivities();
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        assertEquals(AppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void csvRowsFillListsPerLanguageColumn() {
        // Lists already present are counted first, so the CSV lists added below are found at base
        // and base + 1.
        int base = ReflectionHelpers.<List<?>>getStaticField(NoticeService.class, "noticeMap").size();
        NoticeService.setCsvOfNotice(0, "id,a,b,us,de");
        NoticeService.setCsvOfNotice(1, "1,x,y,Hi,Hallo");
        NoticeService.setCsvOfNotice(2, "2,x,y,Yo,");
        // Column 3 fills list base and column 4 fills base + 1; row 0 adds nothing, and the empty
        // cell in row 2 is left out, so the second list holds only "Hallo".
        assertEquals("[\"Hi\",\"Yo\"]", list(base));
        assertEquals("[\"Hallo\"]", list(base + 1));
    }

    private static String list(int index) {
        // getNoticeListOfLanguage is reached by reflection and returns the list as a JSON array
        // string.
        return ReflectionHelpers.callStaticMethod(NoticeService.class, "getNoticeListOfLanguage",
                ClassParameter.from(int.class, index));
    }

    @Test
    public void selfStartOpensMakerScreenElseAppDetails() {
        shadowOf(app).clearNextStartedActivities();
        // The manufacturer string chosen here leads to that maker's auto-start screen.
        ShadowBuild.setManufacturer("Xiaomi");
        NoticeService.applySelfStartSetting();
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ShadowBuild.setManufacturer("Acme");
        NoticeService.applySelfStartSetting();
        Intent details = shadowOf(app).getNextStartedActivity();
        // Any manufacturer without a special case gets the app's details screen for its own
        // package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.garremex.number.puzzle2248", details.getDataString());
    }
}
