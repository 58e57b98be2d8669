/*
 * Persists an account, password, login name, session id and a ShangHuBean profile as strings in
 * one SharedPreferences file, through static setters and getters that each open the file afresh
 * from a Context. Every setter writes with commit(), so the value is on disk when the call
 * returns, and every getter returns null for a key never stored. The profile is flattened into one
 * key per bean field, using the names in Keys, and rebuilt field by field on read. saveFiled and
 * getFiled give untyped access to the same file.
 */
package com.pridenia;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridenia.bean.ShangHuBean;

public class AccountShare {
    /**
     * Every method opens this file by name on each call rather than holding a reference to it, so
     * no Context is kept after a call returns.
     */
    private static final String FILE_NAME = "account";

    public static void setAccount(Context context, String account) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.ACCOUNT, account);
        editor.commit();
    }

    public static String getAccount(Context context) {
        // 返回account文件中ACCOUNT键对应的值，不存在时返回null
        return context.getSharedPreferences(FILE_NAME, Context.MODE_APPEND).getString(
                Keys.ACCOUNT, null);
    }

    /**
     * AddGoodsActivity reads this value back and sends it with every request it makes, so it has
     * to be stored before those requests.
     */
    public static void setSessionId(Context context, String sessionId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.sessionId, sessionId);
        editor.commit();
    }

    public static String getSessionId(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_APPEND).getString(
                Keys.sessionId, null);
    }

    public static void setPassword(Context context, String password) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.PASSWORD, password);
        editor.commit();
    }

    public static String getPassword(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_APPEND).getString(
                Keys.PASSWORD, null);
    }

    public static void setLoginName(Context context, String loginName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.LOGIN_NAME, loginName);
        editor.commit();
    }

    public static String getLoginName(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_APPEND).getString(
                Keys.LOGIN_NAME, null);
    }

    /**
     * shBean must not be null, though its fields may be; a null field removes its key, so
     * getShangHuBean later yields null for it. All fourteen fields are applied together in one
     * commit.
     */
    public static void setShangHuBean(Context context, ShangHuBean shBean) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.SHANGHU_ID, shBean.id);
        editor.putString(Keys.shanghuName, shBean.name);
        editor.putString(Keys.shanghuImg, shBean.imgUrl);
        editor.putString(Keys.shanghuAddress, shBean.address);
        editor.putString(Keys.shanghuPhone, shBean.phone);
        editor.putString(Keys.beginTime, shBean.beginTime);
        editor.putString(Keys.endTime, shBean.endTime);
        editor.putString(Keys.leastMoney, shBean.leastMoney);
        editor.putString(Keys.sendRates, shBean.sendRates);
        editor.putString(Keys.sendTime, shBean.sendTime);
        editor.putString(Keys.saleNum, shBean.saleNum);
        editor.putString(Keys.state, shBean.state);
        editor.putString(Keys.score, shBean.score);
        editor.putString(Keys.notice, shBean.notice);
        editor.commit();
    }

    /**
     * Always returns a new bean, never null; when nothing was saved every field is null, which is
     * how WjbApplication.startPush tells that no profile id is stored.
     */
    public static ShangHuBean getShangHuBean(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_APPEND);
        ShangHuBean shBean = new ShangHuBean();
        shBean.id = sharedPreferences.getString(Keys.SHANGHU_ID, null);
        shBean.name = sharedPreferences.getString(Keys.shanghuName, null);
        shBean.imgUrl = sharedPreferences.getString(Keys.shanghuImg, null);
        shBean.address = sharedPreferences.getString(Keys.shanghuAddress, null);
        shBean.phone = sharedPreferences.getString(Keys.shanghuPhone, null);
        shBean.beginTime = sharedPreferences.getString(Keys.beginTime, null);
        shBean.endTime = sharedPreferences.getString(Keys.endTime, null);
        shBean.leastMoney = sharedPreferences.getString(Keys.leastMoney, null);
        shBean.sendTime = sharedPreferences.getString(Keys.sendTime, null);
        shBean.sendRates = sharedPreferences.getString(Keys.sendRates, null);
        shBean.saleNum = sharedPreferences.getString(Keys.saleNum, null);
        shBean.state = sharedPreferences.getString(Keys.state, null);
        shBean.score = sharedPreferences.getString(Keys.score, null);
        shBean.notice = sharedPreferences.getString(Keys.notice, null);

        return shBean;
    }

    /**
     * Each constant must stay distinct, since two fields sharing a name would overwrite each
     * other. The profile keys are plain names such as id and name, so saveFiled with "id" replaces
     * the stored profile id.
     */
    public class Keys {
        public static final String ACCOUNT = "account";
        public static final String PASSWORD = "password";
        public static final String LOGIN_NAME = "loginName";
        public static final String SHANGHU_ID = "id";
        public static final String shanghuName = "name";
        public static final String shanghuImg = "imgUrl";
        public static final String shanghuAddress = "address";
        public static final String shanghuPhone = "phone";
        public static final String beginTime = "beginTime";
        public static final String endTime = "endTime";
        public static final String leastMoney = "leastMoney";
        public static final String sendRates = "sendRates";
        public static final String sendTime = "sendTime";
        public static final String saleNum = "saleNum";
        public static final String state = "state";
        public static final String score = "score";
        public static final String notice = "notice";

        public static final String sessionId = "sessionId";

    }

    /**
     * Removes every key in the file at once, including the session id and all profile fields, so
     * getShangHuBean afterwards returns a bean of nulls.
     */
    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(FILE_NAME,
                        Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Any key may be given; one equal to a Keys constant replaces that typed value, and a null
     * value removes the key.
     */
    public static void saveFiled(Context context, String key,
                                 String value) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(FILE_NAME,
                        Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * getString throws if the key holds a non-string value, which cannot come from this class
     * because it writes only strings.
     */
    public static String getFiled(Context context, String key) {
        return context
                .getSharedPreferences(FILE_NAME, Context.MODE_APPEND)
                .getString(key, null);
    }
}
