/*
 * Default xUtils callback whose hooks do nothing except onError, which logs the throwable; request
 * code subclasses it and overrides only the hooks it needs.
 */
package com.pridenia.utils;

import android.util.Log;

import org.xutils.common.Callback;

/**
 * 网络请求回调，子类按需覆写
 */
public class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {

	@Override
	public void onSuccess(ResultType result) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		Log.e("MyCallBack", String.valueOf(ex));
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
