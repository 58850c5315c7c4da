// Stand-in for xUtils' HttpUtils: sends a request over HttpURLConnection on a background thread, answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Runs each request on its own daemon thread over HttpURLConnection: GET appends the form to the
 * query, while POST sends it url-encoded or, when any non-null file is given, as multipart. The
 * body always reaches onSuccess as a String, whatever T is. Unlike xUtils, onLoading is never
 * called, so no progress is reported, and send returns nothing, so a request cannot be cancelled.
 */
public class HttpUtils {

	/**
	 * Calls onStart on the main thread, then runs the request on a new thread and hands the body
	 * to onSuccess (2xx) or the fault to onFailure, both on the main thread.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		final Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = execute(method, url, params);
					main.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils " + url);
		worker.setDaemon(true);
		Runnable start = new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
				worker.start();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			start.run();
		} else {
			main.post(start);
		}
	}

	private static String execute(HttpRequest.HttpMethod method, String url,
			RequestParams params) throws HttpException {
		try {
			boolean multipart = false;
			for (Object[] file : params.getFileParams()) {
				if (file[1] != null) {
					multipart = true;
				}
			}
			String form = formBody(params);
			HttpURLConnection conn;
			if (method == HttpRequest.HttpMethod.GET) {
				String target = form.isEmpty() ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + form;
				conn = (HttpURLConnection) new URL(target).openConnection();
				conn.setRequestMethod("GET");
			} else {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (multipart) {
					String boundary = "----stub" + Long.toHexString(System.nanoTime());
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					writeMultipart(out, params, boundary);
					out.close();
				} else {
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				String message = "HTTP " + code + " " + conn.getResponseMessage();
				conn.disconnect();
				throw new HttpException(message);
			}
			InputStream in = conn.getInputStream();
			String body = new String(readAll(in), "UTF-8");
			in.close();
			conn.disconnect();
			return body;
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	private static String formBody(RequestParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params.getBodyParams()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=');
			if (p[1] != null) {
				sb.append(URLEncoder.encode(p[1], "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static void writeMultipart(OutputStream out, RequestParams params, String boundary)
			throws IOException {
		for (String[] p : params.getBodyParams()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			if (p[1] != null) {
				out.write(p[1].getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Object[] f : params.getFileParams()) {
			File file = (File) f[1];
			if (file == null) {
				continue;
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0]
					+ "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			out.write(readAll(in));
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buf.write(chunk, 0, n);
		}
		return buf.toByteArray();
	}
}
