/*
 * Robolectric tests for static helpers that fetch remote config, store and load user profiles,
 * keep leaderboards, upload script errors and report analytics events. Results are checked through
 * return values and through log lines under database, analytics and script-bridge tags.
 * Leaderboard reads only see a board after SortRank, which orders entries by GridNum from highest,
 * keeps at most 100 and hands out ranks starting at 1. Every log read idles the main looper first,
 * so work the helpers post has finished before it is checked.
 */
package com.garremex.number.puzzle2248.data;

import static org.junit.Assert.*;

import com.garremex.number.puzzle2248.AppActivity;
import com.garremex.number.puzzle2248.data.config.ConfigServiceHelper;
import com.garremex.number.puzzle2248.data.jsError.JSErrorDataHelper;
import com.garremex.number.puzzle2248.data.rank.RankServiceDataHelper;
import com.garremex.number.puzzle2248.data.user.UserServiceDataHelper;
import com.garremex.number.puzzle2248.helper.DataReportHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceDataTest {

    @Before
    public void start() {
        // An activity is built before each test so the helpers run with the app started.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static List<String> logs(String tag) {
        // Idling on every read means callers need no separate idle before looking at logs; with an
        // empty queue the extra idle does nothing.
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    private static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    // A missing document leaves the flag false with no callback; the seeded one sets the flag, the
    // getters and calls the script once.
    @Test
    public void remoteConfigMissingThenSeeded() {
        // A missing document gives no script call and leaves the upgrade version as an empty
        // string.
        ConfigServiceHelper.GetServiceData("no-such-doc");
        assertTrue(scripts().isEmpty());
        assertFalse(ConfigServiceHelper.GetDataSuccess());
        assertEquals("", ConfigServiceHelper.GetUpgradeVersion());

        ConfigServiceHelper.GetServiceData("config");
        assertEquals(List.of("ServiceConfigMgr.instance.getDataSuccessCallback()"), scripts());
        assertTrue(ConfigServiceHelper.GetDataSuccess());
        assertEquals("3.3.0", ConfigServiceHelper.GetUpgradeVersion());
        // Durations come back as strings, not numbers.
        assertEquals("300", ConfigServiceHelper.GetRankUpgradeDuration());
        assertEquals("3600", ConfigServiceHelper.GetConfigUpdateDuration());
    }

    @Test
    public void userProfileWrittenCachedAndLoadedWithQuotesEscaped() throws Exception {
        // Arguments are uid, user name, avatar, country and content; the cached copy from GetUser
        // is JSON with UserName and Content keys.
        UserServiceDataHelper.UpdateUser("u-1", "O'Neil", "av\\1", "IE", "lvl9");
        JSONObject cached = new JSONObject(UserServiceDataHelper.GetUser("u-1"));
        assertEquals("O'Neil", cached.getString("UserName"));
        assertEquals("lvl9", cached.getString("Content"));

        UserServiceDataHelper.LoadUser("u-1");
        // The callback's order is uid, avatar, name, country, and content is left out; backslashes
        // are doubled and single quotes escaped, so av\1 becomes av\\1 and O'Neil becomes O\'Neil
        // inside the quoted script strings.
        assertEquals(List.of("ServiceUserMgr.LoadUserFinishCallback('u-1','av\\\\1','O\\'Neil','IE')"), scripts());
    }

    @Test
    public void unknownUserGivesEmptyStringAndCallbackWithEmptyFields() {
        // Only GetUser is called here, yet the load callback is logged with empty avatar, name and
        // country for the unknown uid.
        assertEquals("", UserServiceDataHelper.GetUser("u-unknown"));
        assertEquals(List.of("ServiceUserMgr.LoadUserFinishCallback('u-unknown','','','')"), scripts());
    }

    @Test
    public void leaderboardUpdateSortAndRead() throws Exception {
        // Arguments are board, uid, score, a fourth value, GridNum, Step and content; ranking is
        // by GridNum.
        RankServiceDataHelper.UpdateRank("weekly", "a", 1.5f, 3, 10, 7, "x");
        RankServiceDataHelper.UpdateRank("weekly", "b", 9f, 1, 30, 2, "y");
        RankServiceDataHelper.UpdateRank("weekly", "c", 4f, 2, 20, 0, "z");
        // A second update for uid "a" replaces its first entry: the read-back below gives GridNum
        // 15, Step 6 and Score 2.5, not the first values.
        RankServiceDataHelper.UpdateRank("weekly", "a", 2.5f, 4, 15, 6, "x2");
        // Unsorted boards answer -1 even for a uid that was just written.
        assertEquals(-1, RankServiceDataHelper.GetRankByUID("weekly", "a"));

        RankServiceDataHelper.SortRank("weekly");
        assertEquals(List.of("ServiceRankMgr.HandlerRankChange('weekly')"), scripts());
        JSONArray all = new JSONArray(RankServiceDataHelper.GetBetween("weekly", 1, 3));
        assertEquals(3, all.length());
        // Sorted by GridNum from highest: b 30, c 20, a 15, so a ends up at rank 3.
        assertEquals("b", all.getJSONObject(0).getString("UID"));
        assertEquals("c", all.getJSONObject(1).getString("UID"));
        assertEquals("a", all.getJSONObject(2).getString("UID"));
        assertEquals("c", new JSONObject(RankServiceDataHelper.GetByRank("weekly", 2)).getString("UID"));
        assertEquals(3, RankServiceDataHelper.GetRankByUID("weekly", "a"));
        JSONObject a = new JSONObject(RankServiceDataHelper.GetRankDataByUID("weekly", "a"));
        assertEquals(15, a.getInt("GridNum"));
        assertEquals(6, a.getInt("Step"));
        assertEquals(2.5, a.getDouble("Score"), 0);
    }

    // Step is stored negated, a zero step stays zero, and both come back as given.
    @Test
    public void stepIsStoredNegatedAndRestored() throws Exception {
        RankServiceDataHelper.UpdateRank("steps", "p", 1f, 1, 5, 4, "");
        RankServiceDataHelper.UpdateRank("steps", "q", 1f, 1, 6, 0, "");
        // All database log lines are joined so a single contains() can find the written fields
        // whatever line they sit on.
        String written = String.join("\n", logs("FirebaseDatabase"));
        assertTrue(written, written.contains("\"UID\":\"p\"") && written.contains("\"Step\":-4"));
        assertTrue(written, written.contains("\"Step\":0"));

        RankServiceDataHelper.SortRank("steps");
        ShadowLooper.idleMainLooper();
        // The negated stored value -4 reads back as 4 after the sort.
        assertEquals(4, new JSONObject(RankServiceDataHelper.GetRankDataByUID("steps", "p")).getInt("Step"));
        assertEquals(0, new JSONObject(RankServiceDataHelper.GetRankDataByUID("steps", "q")).getInt("Step"));
    }

    // Only the 100 highest GridNum are kept, highest first.
    @Test
    public void sortKeepsTheHundredHighestGridNums() throws Exception {
        for (int i = 0; i <= 100; i++) {
            // Because 3 and 101 share no factor, i * 3 % 101 for i from 0 to 100 hits each of 0 to
            // 100 exactly once, e.g. i = 34 gives 102 % 101 = 1; g0 gets GridNum 0, the single
            // lowest.
            RankServiceDataHelper.UpdateRank("big", "g" + i, i, 0, i * 3 % 101, 1, "");
        }
        RankServiceDataHelper.SortRank("big");
        ShadowLooper.idleMainLooper();
        // An upper bound of 200 is cut down to the 100 kept entries.
        JSONArray all = new JSONArray(RankServiceDataHelper.GetBetween("big", 1, 200));
        assertEquals(100, all.length());
        for (int i = 0; i < 100; i++) {
            assertEquals(100 - i, all.getJSONObject(i).getInt("GridNum"));
        }
        // The dropped lowest entry has no rank and no data once the board is trimmed.
        assertEquals(-1, RankServiceDataHelper.GetRankByUID("big", "g0"));
        assertEquals("", RankServiceDataHelper.GetRankDataByUID("big", "g0"));
    }

    @Test
    public void betweenAndByRankBounds() throws Exception {
        for (int i = 1; i <= 4; i++) {
            RankServiceDataHelper.UpdateRank("bounds", "r" + i, i, 0, i, 1, "");
        }
        // Entries exist but the board is unsorted, so both reads return an empty string.
        assertEquals("", RankServiceDataHelper.GetBetween("bounds", 1, 4));
        assertEquals("", RankServiceDataHelper.GetByRank("bounds", 1));
        RankServiceDataHelper.SortRank("bounds");
        ShadowLooper.idleMainLooper();

        // A start of 0 and an end of 9 are cut to the 4 entries there are, highest GridNum first.
        JSONArray clamped = new JSONArray(RankServiceDataHelper.GetBetween("bounds", 0, 9));
        assertEquals(4, clamped.length());
        assertEquals("r4", clamped.getJSONObject(0).getString("UID"));
        // Both bounds are inclusive: 4 to 4 returns the single entry at rank 4.
        assertEquals("r1", new JSONArray(RankServiceDataHelper.GetBetween("bounds", 4, 4)).getJSONObject(0).getString("UID"));
        // A start past the end returns an empty JSON array, while a start past the board size
        // returns an empty string.
        assertEquals("[]", RankServiceDataHelper.GetBetween("bounds", 3, 2));
        assertEquals("", RankServiceDataHelper.GetBetween("bounds", 5, 9));
        assertEquals("r1", new JSONObject(RankServiceDataHelper.GetByRank("bounds", 4)).getString("UID"));
        assertEquals("", RankServiceDataHelper.GetByRank("bounds", 0));
        assertEquals("", RankServiceDataHelper.GetByRank("bounds", 5));
        assertEquals(-1, RankServiceDataHelper.GetRankByUID("bounds", "nobody"));
    }

    @Test
    public void scriptErrorUploadedUnderItsDocument() throws Exception {
        // UploadError is reached by reflection with document id, game id and error text.
        Method upload = JSErrorDataHelper.class.getDeclaredMethod("UploadError", String.class, String.class, String.class);
        upload.setAccessible(true);
        upload.invoke(null, "doc-7", "2248", "TypeError: x is undefined");
        List<String> added = logs("FirebaseFirestore");
        added.removeIf(line -> !line.startsWith("add "));
        assertEquals(1, added.size());
        // A limit of 3 splits "add <path> <json>" so that spaces inside the JSON stay in the third
        // part.
        String[] parts = added.get(0).split(" ", 3);
        assertTrue(parts[1], parts[1].matches("js-error/error/doc-7/[A-Za-z0-9]{20}"));
        JSONObject data = new JSONObject(parts[2]);
        assertEquals("2248", data.getString("gameID"));
        assertEquals("TypeError: x is undefined", data.getString("content"));
        // The date field is checked only for the shape yyyy-MM-dd HH:mm:ss, not its value.
        assertTrue(data.getString("date").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(logs("JSErrorData").contains("uploadError collection add success"));
    }

    @Test
    public void eventsReportedToAnalyticsWithCreateTime() {
        DataReportHelper.ReportEvent("level_end", "12");
        DataReportHelper.ReportEvent("merge_max", 2048);
        List<String> events = logs("FirebaseAnalytics");
        assertEquals(2, events.size());
        // Each event carries a create_time of digits plus its value under a key equal to the event
        // name, whether the value came as a string or an int.
        assertTrue(events.get(0), events.get(0).matches("level_end create_time=\\d+ level_end=12"));
        assertTrue(events.get(1), events.get(1).matches("merge_max create_time=\\d+ merge_max=2048"));
    }
}
