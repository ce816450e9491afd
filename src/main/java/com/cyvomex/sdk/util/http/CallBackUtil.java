/*
 * Base class for request callbacks. UrlHttpUtil calls onSuccess or onError on its worker thread;
 * parsing and reading the error body happen there, and only the final onResponse or onFailure call
 * is posted to the main looper. A subclass supplies onParseResponse, as CallBackString does by
 * reading the body as text.
 */
package com.cyvomex.sdk.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 请求回调：在工作线程解析结果，在主线程回调 onResponse / onFailure
 */
public abstract class CallBackUtil<T> {

	/**
	 * A throw from onParseResponse sets response.exception and goes to onError, so the caller gets
	 * onFailure with code -1 instead of onResponse.
	 */
	void onSuccess(final RealResponse response) {
		final T obj;
		try {
			obj = onParseResponse(response);
		} catch (Exception e) {
			response.exception = e;
			onError(response);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onResponse(obj);
			}
		});
	}

	void onError(final RealResponse response) {
		// An exception takes priority over the status code, so a parse error after a 200 still
		// reports -1.
		final int code = response.exception != null ? -1 : response.code;
		String message;
		if (response.exception != null) {
			// String.valueOf turns a null exception message into the text "null" rather than
			// passing null on.
			message = String.valueOf(response.exception.getMessage());
		} else {
			message = "HTTP " + response.code;
			try {
				if (response.errorStream != null) {
					// When an error stream exists its body replaces the "HTTP <code>" text; for a
					// 404 with an empty body the message becomes an empty string.
					message = readString(response.errorStream);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final String errorMessage = message;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onFailure(code, errorMessage);
			}
		});
	}

	/**
	 * Reads to end of stream, closes the stream, and decodes the bytes as UTF-8; close is reached
	 * only if every read returns without throwing.
	 */
	static String readString(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/**
	 * 在工作线程中把响应解析成需要的类型
	 */
	abstract T onParseResponse(RealResponse response) throws Exception;

	/**
	 * 网络错误（code为-1）或HTTP状态码不为200
	 */
	public abstract void onFailure(int code, String errorMessage);

	public abstract void onResponse(T response);

	/**
	 * 以字符串返回响应内容
	 */
	public static abstract class CallBackString extends CallBackUtil<String> {
		@Override
		String onParseResponse(RealResponse response) throws Exception {
			return readString(response.inputStream);
		}
	}
}
