/*
 * Sends form POST requests on a shared thread pool. Each request runs entirely on one pool thread:
 * it writes the encoded body, reads the status, keeps the body or error stream in a RealResponse,
 * hands that to the callback synchronously, and only then disconnects. CallBackUtil moves the
 * final result to the main thread.
 */
package com.cyvomex.sdk.util.http;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基于HttpURLConnection的网络请求，请求在线程池中执行，结果通过CallBackUtil回到主线程
 */
public class UrlHttpUtil {
	private static final int TIMEOUT = 10 * 1000;
	/**
	 * Cached pool: a request reuses an idle thread or gets a new one, so concurrent requests are
	 * not queued behind each other.
	 */
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

	/**
	 * 以表单（application/x-www-form-urlencoded）提交参数
	 */
	public static void post(final String url, final Map<String, String> paramsMap, final CallBackUtil callBack) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				RealResponse response = new RealResponse();
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(getParamsString(paramsMap).getBytes("UTF-8"));
					out.close();
					response.code = conn.getResponseCode();
					response.contentLength = conn.getContentLength();
					// Only 200 counts as success; any other code, including other 2xx codes such
					// as 201, takes the error-stream path.
					if (response.code == HttpURLConnection.HTTP_OK) {
						response.inputStream = conn.getInputStream();
					} else {
						response.errorStream = conn.getErrorStream();
					}
				} catch (Exception e) {
					response.exception = e;
				}
				if (callBack != null) {
					// Success is decided by whether a body stream was obtained; an exception
					// before getInputStream leaves it null and leads to onError.
					if (response.inputStream != null) {
						callBack.onSuccess(response);
					} else {
						callBack.onError(response);
					}
				}
				// Disconnect waits until the callback returns, because onSuccess and onError read
				// the streams on this thread before anything is posted to the main thread.
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
	}

	/**
	 * URL-encodes each key and value as UTF-8 and joins the pairs with &, in the map's iteration
	 * order; for example name "a b" and id null give name=a+b&id=. A null map gives an empty body.
	 */
	private static String getParamsString(Map<String, String> paramsMap) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (paramsMap != null) {
			for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return sb.toString();
	}
}
