/*
 * Moves user profiles between the game script and a remote database, holding a per-uid cache in a
 * single shared instance. The static LoadUser and UpdateUser entry points hop onto the activity's
 * UI thread through small Runnables, which then call the instance's loadUser and updateUser.
 * updateUser fills the cache and hands the record to mDataBase under DATA_BASE_KEY and the uid.
 * loadUser asks mDataBase for that same path through a Task and, once it completes, evaluates a
 * script callback on the GL thread. GetUser answers from the cache at once and starts a load when
 * the uid is missing.
 */
package com.garremex.number.puzzle2248.data.user;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.a_2;
import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.puzzle.SDKWrapper;

public class UserServiceDataHelper {

    private static final String TAG = "UserServiceData";

    private static UserServiceDataHelper mInstance;
    private b_2 mDataBase;

    /**
     * Keyed by uid; only updateUser writes here and nothing removes entries, so a present key
     * always maps to a non-null record.
     */
    private Map<String, UserServiceData> mUserMap;

    public static String GetUser(String uid) {
        return UserServiceDataHelper.getInstance().getUser(uid);
    }

    /**
     * The context from SDKWrapper must be a Cocos2dxActivity or the cast throws; the load itself
     * runs later on the UI thread.
     */
    public static void LoadUser(String uid) {
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext())
                .runOnUiThread(new UserServiceDataHelper.LoadUserHelper(uid));
    }

    private static class LoadUserHelper implements Runnable {
        private String uid;

        LoadUserHelper(String uid) {
            this.uid = uid;
        }

        @Override
        public void run() {
            Log.i(TAG, "run LoadUser uid:" + uid);
            UserServiceDataHelper.getInstance().loadUser(uid);
        }
    }


    /**
     * Same UI-thread hop as LoadUser; the cache is updated only when the posted Runnable runs, not
     * when this returns.
     */
    public static void UpdateUser(String uid, String userName, String avatar, String country, String content) {
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext())
                .runOnUiThread(new UpdateUserHelper(uid, userName, avatar, country, content));
    }

    private static class UpdateUserHelper implements Runnable {
        private String uid;
        private String userName;
        private String avatar;
        private String country;
        private String content;

        UpdateUserHelper(String uid, String userName, String avatar, String country, String content) {
            this.uid = uid;
            this.userName = userName;
            this.avatar = avatar;
            this.country = country;
            this.content = content;
        }

        @Override
        public void run() {
            Log.i(TAG, "run LoadUser uid:" + uid + "userName:" + userName + " avatar:" + avatar + " country:" + country + " content:" + content);
            UserServiceDataHelper.getInstance().updateUser(uid, userName, avatar, country, content);
        }
    }

    public static UserServiceDataHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UserServiceDataHelper();
        }
        return mInstance;
    }

    public UserServiceDataHelper() {
        // The script reads the cache on the GL thread while updateUser writes it on the UI thread.
        mUserMap = Collections.synchronizedMap(new HashMap<>());
        mDataBase = c_2.b().e();
    }

    /**
     * Returns the cached record as JSON, or "" on a miss; that miss starts a load whose result
     * goes to the script callback and does not fill the cache.
     */
    private String getUser(String uid) {
        if (!mUserMap.containsKey(uid)) {
            loadUser(uid);
            return "";
        }
        return mUserMap.get(uid).ToJSONString();
    }

    // Escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; O'Neil becomes O\'Neil.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    // 处理更新
    private void handlerUpdateUserToGame(String uid, String avatar, String userName, String country) {
        ((Cocos2dxActivity) (SDKWrapper.getInstance().getContext())).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Argument order is uid, avatar, userName, country; a null field comes out of %s
                // as the text null inside its quotes.
                String content = String.format("ServiceUserMgr.LoadUserFinishCallback('%s','%s','%s','%s')", escapeJs(uid), escapeJs(avatar), escapeJs(userName), escapeJs(country));
                Log.i(TAG, "config content:" + content);
                Cocos2dxJavascriptJavaBridge.evalString(content);
            }
        });
    }

    private void loadUser(String uid) {
        mDataBase.h(UserServiceData.DATA_BASE_KEY).h(uid).a().addOnCompleteListener(new OnCompleteListener<a_2>() {
            @Override
            public void onComplete(@NonNull Task<a_2> task) {
                if (task.isSuccessful()) {
                    Log.i(TAG, "config load user success uid:" + uid);
                    a_2 dataSnapshot = task.getResult();
                    UserServiceData userServiceData = dataSnapshot.f(UserServiceData.class);
                    // A missing record still triggers the callback, with empty strings, so the
                    // script is not left waiting.
                    if (userServiceData == null) {
                        Log.i(TAG, "userServiceData is null :" + uid);
                        // 返回空数据
                        getInstance().handlerUpdateUserToGame(uid, "", "", "");
                        return;
                    }
                    getInstance().handlerUpdateUserToGame(uid, userServiceData.Avatar, userServiceData.UserName, userServiceData.Country);

                } else {
                    // On failure only a log line is written and the script receives no callback
                    // for this uid.
                    Log.i(TAG, "config load user fail uid:" + uid);
                }
            }
        });

    }

    private void updateUser(String uid, String userName, String avatar, String country, String content) {

        UserServiceData userServiceData = new UserServiceData();
        userServiceData.UserName = userName;
        userServiceData.Avatar = avatar;
        userServiceData.Country = country;
        userServiceData.Content = content;

        // The cache is set before the remote write, so GetUser sees the new values even if that
        // write later fails.
        mUserMap.put(uid, userServiceData);

        mDataBase.h(UserServiceData.DATA_BASE_KEY).h(uid).k(userServiceData);
    }


}
