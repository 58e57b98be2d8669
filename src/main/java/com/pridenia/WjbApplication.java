/*
 * Initialises push messaging, the image loader and xUtils once per process, and keeps a static
 * handle to itself. Push registration uses the stored ShangHuBean id as alias plus one fixed tag,
 * and is skipped while no id is stored. Each failed registration result schedules a fresh
 * startPush thirty seconds later through mHandler.
 */
package com.pridenia;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedHashSet;
import java.util.Set;

import org.xutils.x;

public class WjbApplication extends Application implements TagAliasCallback {
    private static final String TAG = "JPush";
    // 推送设置失败后延时重试
    private Handler mHandler = new Handler() {
        // Any message runs startPush regardless of its what value; message 0 is the only one
        // posted.
        @Override
        public void handleMessage(Message msg) {
            startPush();
            super.handleMessage(msg);
        }
    };

    private static WjbApplication instance;

    /**
     * Null until onCreate has run, since instance is assigned there, after startPush.
     */
    public static WjbApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        startPush();


        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        instance = this;

        x.Ext.init(this);
    }

    public void startPush() {
        // Dropping a pending retry first means that when setAlias and setTags both fail and queue
        // two retries, the first one to fire cancels the other.
        mHandler.removeMessages(0);
        String id = AccountShare.getShangHuBean(this).id;
        if (id != null) {
            Set<String> set = new LinkedHashSet<String>();
            String tags = "lf/shanghu";
            if (tags != null) {
                set.add(tags);
            }
            JPushInterface.setAlias(this, id, this);
            JPushInterface.setTags(this, set, this);
        }

    }

    public void stopPush() {
        mHandler.removeMessages(0);
        Set<String> set = new LinkedHashSet<String>();
        // An empty alias and an empty tag set clear both; a non-zero result from this call also
        // reaches gotResult, whose retry runs startPush.
        JPushInterface.setAliasAndTags(this, "", set, this);
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        switch (code) {
            case 0:
                logs = "Set tag and alias success, alias = " + alias + "; tags = " + tags;
                break;
            default:
                logs = "Failed with errorCode = " + code + " " + alias + "; tags = " + tags;
                // 1000 * 30 is 30000 ms, so startPush runs again 30 seconds after a failure.
                mHandler.sendEmptyMessageDelayed(0, 1000 * 30);
                break;
        }
        Log.d("pushlog", logs);
    }

}
