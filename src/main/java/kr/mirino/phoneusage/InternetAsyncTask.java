/*
 * Fetches a URL's body off the UI thread and hands it to a Handler.Callback. doInBackground stores
 * the callback passed to execute() in a field, and onPostExecute reads it back.
 */
package kr.mirino.phoneusage;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL in the background and hands the body (null on failure) to the callback as msg.obj
 * on the UI thread.
 */
public class InternetAsyncTask extends AsyncTask<Handler.Callback, Void, String> {

	private final String mUrl;
	private Handler.Callback mCallback;

	public InternetAsyncTask(String url) {
		mUrl = url;
	}

	@Override
	protected String doInBackground(Handler.Callback... callbacks) {
		// Only the first callback is used. With none, onPostExecute drops the result.
		mCallback = callbacks.length > 0 ? callbacks[0] : null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Bytes are collected whole and decoded once as UTF-8, so a character split across two
			// 1024-byte reads stays intact.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Cons.log("InternetAsyncTask " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (mCallback != null) {
			Message msg = Message.obtain();
			msg.obj = result;
			mCallback.handleMessage(msg);
		}
	}
}
