package com.garremex.number.puzzle2248;

import android.os.Bundle;

import com.garremex.number.puzzle2248.helper.AFHelper;
import com.garremex.number.puzzle2248.helper.DataReportHelper;
import com.garremex.number.puzzle2248.service.NoticeService;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.puzzle.SDKWrapper;

/**
 * The game's activity: it brings up SDKWrapper and the helpers that need a context, and stands as
 * Instance for the bridge methods the scripts call.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Static, so it outlives the activity; each onCreate replaces it with the newest one.
     */
    public static AppActivity Instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity's onCreate runs before this activity becomes Instance.
        super.onCreate(savedInstanceState);
        // Set before the helpers run, so it already points at this activity while they start.
        Instance = this;
        SDKWrapper.getInstance().init(this);
        AFHelper.getInstance().Init(this);
        AFHelper.getInstance().Start(this);
        DataReportHelper.getInstance().Init(this);
        // NoticeService is reached twice here: an instance through SDKWrapper.init, and this
        // static Init.
        NoticeService.Init(this);
    }
}
