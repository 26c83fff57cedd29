package com.cyreza.team.server.thread;

/**
 * One implementer can serve several tasks by switching on the taskId each callback receives.
 */
public interface IThreadTask {
/**
 * 在线程中执行的操作(子线程)
 * @param inData
 * @param taskId
 * @return
 * @throws Exception
 */
	public Object doInBackground(final Object inData, final int taskId) throws Exception;
	
/**
 * 线程任务结束 在onReceive里(主线程)
 * @param result
 * @param taskId
 * @param resultCode
 */
	public void doAfterTask(final Object result, final int taskId, int resultCode);
	
/**
 * 在线程任务开始之前执行
 */
	public void onPreExecute();
}
