/*
 * Sends HTTP requests and returns the response body as a UTF-8 string, or null on any failure.
 * httpPost form-encodes its pairs, httpGet appends its pairs to the URL as a query, and sendPost
 * passes JSON through; all three hand off to request, which sends a POST only when it is given a
 * body and returns null for any code other than 200. isNetWorkConnected checks the active network
 * on its own and sends nothing.
 */
package com.student.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 网络请求工具。请求失败时返回 null
 */
public class HttpUtils {

	private static final String TAG = HttpUtils.class.getSimpleName();

	/**
	 * POST 表单 (UTF-8)
	 */
	public static String httpPost(String url, List<NameValuePair> params) {
		// Every exception, including a NullPointerException from a null params list, is printed
		// and turned into a null return.
		try {
			StringBuilder sb = new StringBuilder();
			for (NameValuePair p : params) {
				if (sb.length() > 0)
					sb.append('&');
				// Pairs are joined with '&', and a null value encodes as an empty string: the
				// pairs (a, "1") and (b, null) give "a=1&b=". An empty list gives the body "",
				// which is not null, so a POST is still sent.
				sb.append(encode(p.getName(), "UTF-8")).append('=').append(encode(p.getValue(), "UTF-8"));
			}
			return request(url, "application/x-www-form-urlencoded; charset=UTF-8", sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * GET，参数按 encoding 编码后拼在 url 后
	 */
	public static String httpGet(String url, Map<String, String> params, String encoding) {
		try {
			StringBuilder sb = new StringBuilder(url);
			for (Map.Entry<String, String> p : params.entrySet()) {
				// The first pair gets '?' unless the URL already has one, so "base" with {k=v,
				// x=y} becomes "base?k=v&x=y". Pairs follow the map's iteration order, and the
				// caller's encoding applies only to the query; the response is always read as
				// UTF-8.
				sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(encode(p.getKey(), encoding)).append('=')
						.append(encode(p.getValue(), encoding));
			}
			// A null body makes request send a plain GET.
			return request(sb.toString(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POST 一段 JSON
	 */
	public static String sendPost(String url, String json) {
		try {
			return request(url, "application/json; charset=UTF-8", json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String encode(String s, String encoding) throws Exception {
		// Null turns into "". An unsupported encoding name throws here, and the public caller
		// catches it and returns null.
		return s == null ? "" : URLEncoder.encode(s, encoding);
	}

	/**
	 * body 为 null 时发 GET，否则 POST；返回响应内容，响应码不是 200 时返回 null
	 */
	private static String request(String url, String contentType, String body) throws Exception {
		// With Constants.DEBUG on, this logs the full URL, including every GET parameter.
		LogUtils.d(TAG, "request: " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The connect timeout is 15 s and the read timeout 30 s. A timeout throws, and the
			// public callers return null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (body != null) {
				// setDoOutput must be set before getOutputStream is called, or the connection
				// refuses to open a stream to write to.
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream os = conn.getOutputStream();
				// The body is always encoded as UTF-8, matching the charset named in both content
				// types the callers pass.
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			// getResponseCode completes the exchange. Any other code, including 201 or 204, gives
			// null and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.d(TAG, "response code: " + conn.getResponseCode());
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1;)
				bos.write(buf, 0, n);
			is.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return bos.toString("UTF-8");
		} finally {
			// Runs on every path, including the early null return and exceptions.
			conn.disconnect();
		}
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as not
		// connected.
		return info != null && info.isConnected();
	}
}
