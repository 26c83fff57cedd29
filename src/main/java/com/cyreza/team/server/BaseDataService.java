/*
 * Sends a binary request on a background thread and returns the result to a responder. execute
 * hands the payload to startThread. doInBackground adds a header, posts the bytes to SERVER_IP
 * plus the action with 30-second timeouts, and passes the reply to parseResponse, which fills
 * dsResult. doAfterTask then gives that result to the responder and shows a toast when code is not
 * 1. One dsResult is made in the constructor and shared by every call on the instance.
 */
package com.cyreza.team.server;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.server.thread.AsynHandler;
import com.cyreza.team.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class BaseDataService extends AsynHandler {

	public DataServiceResponder responder;
	protected DataServiceResult dsResult;
	private String action;
	private UploadProgress listener;
	private ProEntity progressEntity;
	public BaseDataService(Context context) {
		super(context);
	}

	public BaseDataService(DataServiceResponder responder, String action) {
		super(BaseApplication.appContext, null);
		this.responder = responder;
		this.action = action;
		this.listener = null;
		// The same result object is returned by doInBackground and parseResponse, so fields set by
		// an override reach doAfterTask.
		dsResult = new DataServiceResult(action);
	}

	@Override
	public DataServiceResult doInBackground(Object object, int taskId)
			throws Exception {
		try {
			// File.separator is "/" on Android, so the URL is the server address joined to the
			// action name.
			String path = Constants.SERVER_IP + File.separator + action;
			byte[] httpData = putIntoStream((byte[]) object);
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost request = new HttpPost(path);
			if (listener != null) {
				progressEntity = new ProEntity(httpData, listener);
				request.setEntity(progressEntity);
			} else
				request.setEntity(new ByteArrayEntity(httpData));
			// On an Exception or OutOfMemoryError the catches below swallow it, and dsResult is
			// returned as it stands, so doAfterTask still runs.
			HttpResponse response = client.execute(request);
			byte[] res = EntityUtils.toByteArray(response.getEntity());
			// The body is already fully read into res, so the connection manager can be shut down
			// before parsing.
			client.getConnectionManager().shutdown();
			// The base parseResponse leaves dsResult untouched and only returns it.
			parseResponse(res, responder, dsResult);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
		}
		return dsResult;
	}

	/**
	 * Header layout: a 4-byte length of the payload only, then length-prefixed strings for UID
	 * ("0" when empty), an empty field, "android" plus the OS release, the version code and the
	 * device token, then the raw payload. For a 10-byte payload and empty UID it starts 00 00 00
	 * 0A, then 00 00 00 01 '0'.
	 */
	private byte[] putIntoStream(byte[] data) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(PFOutPutStream.writeInt32(data.length));
			baos.write(PFOutPutStream
					.writeString(TextUtils.isEmpty(BaseApplication.UID) ? "0"
							: BaseApplication.UID));
			baos.write(PFOutPutStream.writeString(""));
			baos.write(PFOutPutStream.writeString("android"
					+ Build.VERSION.RELEASE));
			baos.write(PFOutPutStream.writeString(BaseApplication.VERSION_CODE
					+ ""));
			baos.write(PFOutPutStream
					.writeString(BaseApplication.deviceToken));
			baos.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public DataServiceResult parseResponse(byte[] response,
			DataServiceResponder responder, DataServiceResult result) {
		return dsResult;
	}

	public void execute(byte[] data) {
		startThread(data, 0);
	}

	@Override
	public void doAfterTask(Object obj, int taskId, int resultCode) {
		// Stays null if the cast fails, and the catch then passes null to the responder.
		DataServiceResult result = null;
		try {
			result = (DataServiceResult) obj;
			responder.onResult(result);
			// Code 1 counts as success; any other code shows the server's tips, or a fixed
			// fallback message when tips is empty.
			if (result.code != 1) {
				ToastUtil.showToast(context, TextUtils.isEmpty(result.tips) ? "数据异常，请稍后再试"  : result.tips);
			}
		} catch (Exception e) {
			if (responder != null) {
				responder.onResult(result);
			}
		}
	}

	@Override
	public void onPreExecute() {

	}

	/**
	 * An inner class, so it can only be created through a BaseDataService instance.
	 */
	public class DataServiceResult {
		public String action;
		public Object result;
		public int code;
		public String tips;
		public String extra;
		public Double douExtra;
		public int intExtra;

		public DataServiceResult(String action) {
			this.action = action;
		}
	}

	public interface DataServiceResponder {
		public void onResult(DataServiceResult result);
	}

	public interface UploadProgress {
		/**
		 * ProEntity passes the bytes written before the current chunk as progress and the total
		 * size as max.
		 */
		void transferred(float progress, float max);
	}
}
