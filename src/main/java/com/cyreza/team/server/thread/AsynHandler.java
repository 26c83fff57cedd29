package com.cyreza.team.server.thread;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyreza.team.apl.BaseApplication;

/**
 * Runs a task: onPreExecute on the calling thread, doInBackground on BaseApplication.executors,
 * then doAfterTask on the main thread with the returned object and 1 (or null and 0 when
 * doInBackground threw).
 */
public abstract class AsynHandler implements IThreadTask {

	protected Context context;
	/**
	 * Shown while the task runs; null for none.
	 */
	private Dialog progress;

	public AsynHandler(Context context) {
		this.context = context;
	}

	public AsynHandler(Context context, Dialog progress) {
		this.context = context;
		this.progress = progress;
	}

	public void startThread(final Object inData, final int taskId) {
		onPreExecute();
		if (progress != null)
			progress.show();
		BaseApplication.executors.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				int code = 1;
				try {
					result = doInBackground(inData, taskId);
				} catch (Throwable e) {
					e.printStackTrace();
					code = 0;
				}
				final Object res = result;
				final int resCode = code;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (progress != null && progress.isShowing())
							progress.dismiss();
						doAfterTask(res, taskId, resCode);
					}
				});
			}
		});
	}
}
