/*
 * Uploads a script error report to Firestore under the "js-error" key, stamped with the local time
 * and a game id. Script calls the static UploadError, which queues the work on the GL thread.
 * uploadError then builds the map and starts the write from mDB. The outcome goes only to the log.
 */
package com.garremex.number.puzzle2248.data.jsError;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.h_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.puzzle.SDKWrapper;

public class JSErrorDataHelper {

    private static final String TAG = "JSErrorData";
    private FirebaseFirestore mDB;
    private static JSErrorDataHelper mInstance;

    public JSErrorDataHelper() {
        mDB = FirebaseFirestore.f();
    }

    /**
     * Package-private and static; the full content string is logged before the upload starts.
     */
    static void UploadError(String documentId, String gameId, String content) {
        Cocos2dxActivity cocos2dxActivity = ((Cocos2dxActivity) SDKWrapper.getInstance().getContext());
        cocos2dxActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "UploadError content:" + content);
               JSErrorDataHelper.getInstance().uploadError(documentId, gameId, content);
            }
        });
    }

    public static JSErrorDataHelper getInstance() {
        if (mInstance == null) {
            mInstance = new JSErrorDataHelper();
        }
        return mInstance;
    }

    private void uploadError(String documentId, String gameId, String content) {
        Map<String, Object> data = new HashMap<>();

        Date date = new Date();
        // A new formatter is made on each call and uses the device's default time zone. The stored
        // date is therefore text in 24-hour year-month-day hour:minute:second form, not a
        // timestamp.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = format.format(date);

        data.put("date", dateStr);
        data.put("gameID", gameId);
        data.put("content", content);

        // documentId comes from the caller unchanged. Success or failure is only logged, so the
        // script gets no signal either way.
        mDB.a("js-error").d("error").f(documentId).b(data).addOnCompleteListener(new OnCompleteListener<h_2>() {
            @Override
            public void onComplete(@NonNull Task<h_2> task) {
                if (task.isSuccessful()) {
                    Log.i(TAG, "uploadError collection add success");
                } else {
                    Log.i(TAG, "uploadError collection not success");
                }
            }
        });


    }
}
