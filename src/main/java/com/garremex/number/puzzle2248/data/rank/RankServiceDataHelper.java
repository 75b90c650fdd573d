/*
 * Keeps a per-key cache of leaderboard lists and exposes it to script code through static
 * wrappers. SortRank runs a query on the UI thread; on success it rebuilds that key's list in
 * mRankMap and calls ServiceRankMgr.HandlerRankChange on the GL thread. The synchronous getters
 * then read the cached list by rank or by UID. UpdateRank writes one entry but leaves the cache
 * untouched, so its result appears only after a later SortRank. Step is negated on write and
 * negated again on read, so script code sees the value it passed in.
 */
package com.garremex.number.puzzle2248.data.rank;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.a_2;
import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.puzzle.SDKWrapper;

import com.google.gson.Gson;

public class RankServiceDataHelper {

    private static final String TAG = "RankServiceData";

    /**
     * Static, but assigned in the constructor, so it exists only after getInstance has run once.
     */
    private static b_2 mDatabase;
    private static RankServiceDataHelper mInstance;
    /**
     * Keyed by rank key; in each list, rank 1 is at index 0.
     */
    private Map<String, List<RankServiceData>> mRankMap;

    public RankServiceDataHelper() {
        // The script's getters read the map on the GL thread while sortRank writes it on the UI
        // thread.
        mRankMap = Collections.synchronizedMap(new HashMap<>());
        mDatabase = c_2.b().e();
    }

    /**
     * js调用：获取当前UID信息
     */
    public static String GetRankDataByUID(String rankKey, String UID) {
        return getInstance().getRankDataByUID(rankKey, UID);
    }

    /**
     * js调用：获取指定rank的value
     */
    public static String GetByRank(String rankKey, int rank) {
        return getInstance().getByRank(rankKey, rank);
    }


    /**
     * js调用：获取指定UID的rank排名
     */
    public static int GetRankByUID(String rankKey, String uid) {
        return getInstance().getRankByUID(rankKey, uid);
    }

    /**
     * js调用：获取startAt到endAt的排名,排名从1开始
     */
    public static String GetBetween(String rankKey, int startAt, int endAt) {
        return getInstance().getBetween(rankKey, startAt, endAt);
    }

    /**
     * js调用：刷新排行榜
     */
    public static void SortRank(String rankKey) {
        // SortRank and UpdateRank are both queued on the UI thread, so they start in the order
        // script calls them, though their requests can complete in any order.
        Cocos2dxActivity context = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "SortRank ranKKey:" + rankKey);
                getInstance().sortRank(rankKey);
            }
        });
    }

    /**
     * js调用：更新分数
     */
    public static void UpdateRank(final String ranKKey, final String uid, final float Score, final int blockCount, final int gridNum, final int step, final String content) {
        Cocos2dxActivity context = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.i(TAG, "run UpdateRank uid:" + uid + "ranKKey:" + ranKKey + " Score:" + Score + " content:" + content);
                getInstance().updateRank(ranKKey, uid, Score, blockCount, gridNum, step, content);
            }
        });
    }

    /**
     * 获取单例模式
     *
     */
    public static RankServiceDataHelper getInstance() {
        if (mInstance == null) {
            mInstance = new RankServiceDataHelper();
        }
        return mInstance;
    }

    /**
     * 获取指定UID的排行数据
     *
     */
    private String getRankDataByUID(String ranKKey, String uid) {
        Log.i(TAG, "getRankDataByUID:" + ranKKey + "uid:" + uid);
        // A key that has no successful SortRank yet returns an empty string, the same value as an
        // unknown uid.
        if (!mRankMap.containsKey(ranKKey)) {
            Log.i(TAG, "not has rankKey");
            return "";
        }

        List<RankServiceData> rankList = mRankMap.get(ranKKey);
        int rankCount = rankList.size();
        for (int i = 0; i < rankCount; i++) {
            RankServiceData item = rankList.get(i);
            // The scan runs from rank 1 downward, so if a UID appears twice, the higher-placed
            // entry is returned.
            if (item.UID.equals(uid)) {
                return item.toJSON();
            }
        }

        Log.i(TAG, "not found same uid:" + uid);
        return "";
    }

    /**
     * 获取指定排名的数据,排名从1开始
     *
     */
    private String getByRank(String ranKKey, int rank) {

        if (!mRankMap.containsKey(ranKKey)) {
            return "";
        }

        List<RankServiceData> rankList = mRankMap.get(ranKKey);
        int rankCount = rankList.size();
        // Ranks are 1-based: rank 1 reads index 0, and with 100 entries rank 100 reads index 99,
        // while rank 0 or rank 101 returns "".
        int rankIndex = rank - 1;
        if (rankIndex < 0 || rankIndex >= rankCount) {
            return "";
        }

        RankServiceData data = rankList.get(rankIndex);
        if (data == null) {
            return "";
        }

        return data.toJSON();
    }

    /**
     * 获取排行,排名从1开始算返回
     */
    private int getRankByUID(String ranKKey, String uid) {
        Log.i(TAG, "getRankByUID:" + ranKKey + " uid:" + uid);

        if (!mRankMap.containsKey(ranKKey)) {
            Log.i(TAG, "not has rankKey:" + ranKKey);
            return -1;
        }


        List<RankServiceData> rankList = mRankMap.get(ranKKey);
        int rankCount = rankList.size();
        for (int i = 0; i < rankCount; i++) {
            RankServiceData d = rankList.get(i);
            if (d.UID.equals(uid)) {
                // Converts the 0-based index to a rank, so the entry at index 0 gives 1; -1 means
                // either no key or no match.
                return i + 1;
            }
        }

        Log.i(TAG, "not found uid:" + uid);
        return -1;
    }


    /**
     * 获取startAt到endAt的排名信息,startAt,endAt都是从1 ~ count
     *
     * @param startAt 1 ~ count
     * @param endAt   1 ~count
     * @return 返回json格式的信息
     */
    private String getBetween(String ranKKey, int startAt, int endAt) {
        Log.i(TAG, "getBetween key:" + ranKKey + " startAt:" + startAt + " endAt:" + endAt);
        Log.i(TAG, "size:" + mRankMap.size());
        if (!mRankMap.containsKey(ranKKey)) {
            Log.i(TAG, "getBetween not has key");
            return "";
        }

        List<RankServiceData> rankList = mRankMap.get(ranKKey);
        int count = rankList.size();
        // Out-of-range bounds are clamped rather than rejected. With 100 entries, getBetween(key,
        // 0, 150) returns ranks 1 to 100, while any startAt above 100 returns "".
        if (startAt > count) {
            Log.i(TAG, "getBetween startAt > count, count:" + count);
            return "";
        }

        if (endAt > count) {
            endAt = count;
        }

        if (startAt < 1) {
            startAt = 1;
        }
        List<RankServiceData> tempDataList = new ArrayList<>();
        // If endAt is below startAt after clamping, the loop does not run and Gson returns "[]"
        // rather than "".
        for (int i = startAt - 1; i < endAt; i++) {
            tempDataList.add(rankList.get(i));
        }

        Gson gson = new Gson();

        return gson.toJson(tempDataList);
    }

    /**
     * 通知游戏排行榜数据已更新
     */
    private static void HandlerRankDataToGame(String ranKKey) {
        Cocos2dxActivity gameActivity = ((Cocos2dxActivity) SDKWrapper.getInstance().getContext());
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Queued on the GL thread after mRankMap already holds the new list, so the script
                // handler reads the updated data.
                Cocos2dxJavascriptJavaBridge.evalString("ServiceRankMgr.HandlerRankChange('" + ranKKey + "')");
            }
        });
    }

    private void sortRank(String key) {
        Log.i(TAG, " start SortRank key:" + key + " is successful");
        // 按GridNum取最后100条，再倒序为从高到低
        mDatabase.h(key)
                .f("GridNum")
                .e(100)
                .a().addOnCompleteListener(new OnCompleteListener<a_2>() {
            @Override
            public void onComplete(@NonNull Task<a_2> task) {
                if (!task.isSuccessful()) {
                    Log.i(TAG, "SortRank key:" + key + " is fail");
                    return;
                }
                Log.i(TAG, "SortRank key:" + key + " is successful ");

                // Nothing is cached on failure, so a key that has never loaded successfully makes
                // the getters return "" or -1.
                // A new list is filled and then put in place of the cached one, so a getter never
                // reads a list that is half rebuilt.
                List<RankServiceData> rankList = new ArrayList<>();
                for (a_2 document : task.getResult().c()) {
                    RankServiceData value = document.f(RankServiceData.class);
                    // Undoes the sign flip from updateRank, so a stored -5 is read back as 5.
                    value.Step = 0 - value.Step;
                    rankList.add(value);
                }
                Collections.reverse(rankList);
                mRankMap.put(key, rankList);

                HandlerRankDataToGame(key);
            }
        });
    }

    /**
     * 设置排行榜KEY对应的UID数据,存在则覆盖,不存在则新增
     */
    private void updateRank(String ranKKey, String uid, float score, int blockCount, int gridNum, int step, String content) {
        RankServiceData data = new RankServiceData();
        data.UID = uid;
        data.Score = score;
        data.BlockCount = blockCount;
        data.GridNum = gridNum;
        if (step != 0) {
            // Step is stored negated, for example 12 becomes -12, and sortRank flips it back when
            // it reads the list.
            data.Step = 0 - step;
        }

        data.Content = content;

        // No completion listener is attached and mRankMap is not changed here, so the getters keep
        // showing the old list until SortRank is called again and succeeds.
        mDatabase.h(ranKKey).h(uid).k(data);
    }
}
