/*
 * Declares one constant: the app's custom push message permission name.
 */
package com.pridenia.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.pridenia.activity.permission.JPUSH_MESSAGE";
    }
}
