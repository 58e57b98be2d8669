/*
 * Stand-in for the push service SDK's JPushInterface: the SDK is not served on Maven Central and the
 * push service can't be had here. It keeps this device's alias and tags as the service would and reports
 * every change to the caller's TagAliasCallback; it receives no pushes. A push message is the broadcast
 * ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE and EXTRA_EXTRA, as the service would send it to the app.
 * See README.md, "Stand-ins".
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushStandIn";
    private static boolean debug;
    private static String alias;
    private static Set<String> tags = new LinkedHashSet<String>();

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        setAliasAndTags(context, newAlias, null, callback);
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        setAliasAndTags(context, null, newTags, callback);
    }

    /** null leaves that part as it is; "" or an empty set clears it */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        if (newAlias != null) {
            alias = newAlias.isEmpty() ? null : newAlias;
        }
        if (newTags != null) {
            tags = new LinkedHashSet<String>(newTags);
        }
        log("alias " + alias + ", tags " + tags);
        if (callback != null) {
            callback.gotResult(0, alias, new LinkedHashSet<String>(tags));
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
