/*
 * Installs itself as the process-wide handler for uncaught exceptions: init keeps the handler that
 * was in place and puts this one in its place. On a crash it logs the stack trace and, when
 * external storage is mounted, appends it with a time and the thread name to crash.log. It then
 * broadcasts the trace and passes the crash on to the kept handler, so the normal crash behaviour
 * still follows.
 */
package com.c35.ptc.as.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：记录到sdcard的35AS目录并广播，再交给系统默认处理
 * 
 */
public class CustomException implements Thread.UncaughtExceptionHandler {

	private static final CustomException instance = new CustomException();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CustomException() {
	}

	public static CustomException getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// This has to be read before the next line replaces it; otherwise the previous handler
		// would be lost.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw, true));
		String trace = sw.toString();
		Log.e(GlobalTools.TAG, "uncaught exception in " + thread.getName() + ": " + trace);
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File dir = new File(Environment.getExternalStorageDirectory(), GlobalTools.LOG_FILE_DIR);
				dir.mkdirs();
				// The true argument opens the file for appending, so each crash is added after the
				// earlier ones.
				FileWriter writer = new FileWriter(new File(dir, "crash.log"), true);
				try {
					writer.write(GlobalTools.foramtTime() + " " + thread.getName() + "\n" + trace + "\n");
				} finally {
					writer.close();
				}
			}
			GlobalTools.brocastMessageToThridAppException(context, GlobalTools.ACTION_AS_EXCEPTION, 10000, trace);
		} catch (Exception e) {
			Log.e(GlobalTools.TAG, "CustomException write error " + e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
