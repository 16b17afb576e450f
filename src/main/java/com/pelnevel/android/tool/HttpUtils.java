/*
 * Two request helpers, each making a new DefaultHttpClient per call. post sends params as a form
 * body and reads the answer line by line; get appends params as a query and lets a ResponseHandler
 * build the result. Neither keeps state between calls. get's async mode reruns the synchronous
 * path on a new thread.
 */
package com.pelnevel.android.tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Plain HTTP calls. post returns the body with its line breaks ("\r\n") kept, or "" when the call
 * fails; it never throws.
 */
public class HttpUtils {

	public static String post(String url, List<NameValuePair> params) {
		try {
			HttpPost request = new HttpPost(url);
			if (params != null) {
				request.setEntity(new UrlEncodedFormEntity(params));
			}
			HttpResponse response = new DefaultHttpClient().execute(request);
			// Any status other than 200, including other 2xx codes, gives "" just like a failure.
			if (response.getStatusLine().getStatusCode() != 200) {
				return "";
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// The separator goes only between lines, and readLine drops every kind of line
				// end, so "a\nb\n" becomes "a\r\nb".
				if (sb.length() > 0) {
					sb.append("\r\n");
				}
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * GETs url (with params as its query) and hands the response to handler. With async the call
	 * runs on its own thread and null is returned at once.
	 */
	public Object get(final String url, final ResponseHandler handler, final List<NameValuePair> params, boolean async) {
		if (async) {
			new Thread() {
				// The nested call passes false, so the work is done once on the new thread; its
				// return value is dropped and only the handler sees the response.
				public void run() {
					get(url, handler, params, false);
				}
			}.start();
			return null;
		}
		try {
			String target = url;
			if (params != null && !params.isEmpty()) {
				// "?" is used unless url already has a query, then "&"; for example "x?a=1" with
				// b=2 becomes "x?a=1&b=2".
				target += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(params, "UTF-8");
			}
			// Returns whatever the handler builds; anything it throws is caught below and turns
			// into null.
			return new DefaultHttpClient().execute(new HttpGet(target), handler);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
