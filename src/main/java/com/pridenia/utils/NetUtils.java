/*
 * Thin wrappers over xUtils HTTP. Each builds RequestParams for the URL from a map: as a query
 * string for GET, a form body for POST, or a multipart body for uploads. Each returns the
 * Cancelable so the caller can stop the request.
 */
package com.pridenia.utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 网络请求，经 xUtils 发出，回调在主线程
 */
public class NetUtils {

	public static <T> Callback.Cancelable Get(String url, Map<String, String> map, Callback.CommonCallback<T> callback) {
		RequestParams params = new RequestParams(url);
		// map must not be null; an empty map sends the bare URL.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			params.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
		return x.http().get(params, callback);
	}

	public static <T> Callback.Cancelable Post(String url, Map<String, String> map, Callback.CommonCallback<T> callback) {
		RequestParams params = new RequestParams(url);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		return x.http().post(params, callback);
	}

	/**
	 * 上传文件，File 类型的值作为文件发送
	 */
	public static <T> Callback.Cancelable UpLoadFile(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
		RequestParams params = new RequestParams(url);
		params.setMultipart(true);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			// File values go as file parts; anything else becomes text through String.valueOf, so
			// a null value is sent as the string "null".
			params.addBodyParameter(entry.getKey(), value instanceof File ? value : String.valueOf(value));
		}
		return x.http().post(params, callback);
	}
}
