package org.cocos2dx.puzzle;

import android.content.Context;

import com.garremex.number.puzzle2248.service.AgedStudioSDKInterface;
import com.garremex.number.puzzle2248.service.NoticeService;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the game's context for the static bridge helpers, and the SDKs that follow the activity.
 */
public class SDKWrapper {
    private static SDKWrapper mInstance;
    /**
     * The context from the latest init; null before the first one.
     */
    private Context mainActive;
    private final List<AgedStudioSDKInterface> sdkClasses = new ArrayList<>();

    public static SDKWrapper getInstance() {
        // Created lazily on first use; every caller then shares this one instance.
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    /**
     * Keeps the context and hands it to each registered SDK; the SDKs are registered once.
     */
    public void init(Context context) {
        mainActive = context;
        // The guard registers SDKs only on the first init; when the activity is recreated, each
        // SDK gets the new context again.
        if (sdkClasses.isEmpty()) {
            sdkClasses.add(new NoticeService());
        }
        for (AgedStudioSDKInterface sdk : sdkClasses) {
            sdk.init(context);
        }
    }

    /**
     * Null until init has run.
     */
    public Context getContext() {
        return mainActive;
    }
}
