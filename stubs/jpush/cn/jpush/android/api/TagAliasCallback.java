/*
 * Stand-in for the push service SDK's TagAliasCallback (the SDK is not served on Maven Central).
 * Only what this app calls. See README.md, "Stand-ins".
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 is success */
    void gotResult(int code, String alias, Set<String> tags);
}
