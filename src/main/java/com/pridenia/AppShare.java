/*
 * Keeps two boolean flags, one for login and one for remembering the password, in a preferences
 * file separate from AccountShare's, each reading as false until set.
 */
package com.pridenia;

import android.content.Context;
import android.content.SharedPreferences;

public class AppShare {

    private static final String FILE_NAME = "yzapp";

    /**
     * Private key names, reachable only through the accessors below.
     */
    private class Keys {
        private static final String IS_LOGIN = "is_login";

        private static final String REM_PW = "rem_pw";
    }

    /**
     * Returns false both when the flag was set false and when it was never written.
     */
    public static boolean getIsLogin(Context context) {
        return context.getSharedPreferences(FILE_NAME,
                Context.MODE_APPEND).getBoolean(Keys.IS_LOGIN, false);
    }

    public static void setIsLogin(Context context, boolean is_login) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Keys.IS_LOGIN, is_login);
        editor.commit();
    }

    public static boolean getRemPw(Context context) {
        return context.getSharedPreferences(FILE_NAME,
                Context.MODE_APPEND).getBoolean(Keys.REM_PW, false);
    }

    public static void setRemPw(Context context, boolean rem_pw) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Keys.REM_PW, rem_pw);
        editor.commit();
    }

    /**
     * Clears only this file's two flags; AccountShare's stored values are untouched and need their
     * own clear().
     */
    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

}
