/*
 * Downloads one file over HTTP into a local path, writing it from offset zero through a
 * RandomAccessFile. The constructor opens the connection, reads the content length and presizes
 * the local file; doDownload then streams the body into it, saving the running byte count through
 * SettingsUtil after every chunk and clearing it on success. Errors in either step are reported by
 * broadcast with codes 10044 and 10045. Each instance serves one download, since doDownload closes
 * the file and disconnects.
 */
package com.c35.ptc.as.util;

import android.content.Context;
import android.util.Log;

import com.c35.ptc.as.global.AsApplication;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 从服务器直接下载文件
 * 
 * 
 */

public class DownloaderFileFromServer {

	private String url;
	private HttpURLConnection conn;
	private RandomAccessFile randomAccessFile;
	/**
	 * Taken from the Content-Length header and used to size the local file before any data
	 * arrives.
	 */
	private int fileLength;
	// 当前已下载量
	private int totalDownload = 0;
	// 本地文件路径
	private String localFilePath;

	private SettingsUtil settings;

	/**
	 * @param url
	 *            下载文件的url
	 * @param filepath
	 *            本地保存文件的路径以及文件名
	 */
	public DownloaderFileFromServer(String url, String filepath, Context context) {
		this.url = url;
		localFilePath = filepath;
		settings = new SettingsUtil(context);
		iniDownload();
	}

	private void iniDownload() {
		try {
			URL mUrl = new URL(url);
			conn = (HttpURLConnection) mUrl.openConnection();
			// Limits only the connect phase; reads have no timeout set here.
			conn.setConnectTimeout(5 * 1000);
			fileLength = conn.getContentLength();
			// 本地随机写文件，或者网络读文件
			randomAccessFile = new RandomAccessFile(new File(localFilePath),
					"rwd");
			// 设置文件的长度
			randomAccessFile.setLength(fileLength);
		} catch (Exception e) {
			Log.e("35AS",
					"downloading from server error and error message is :"
							+ e.getMessage());
			// Any failure here leaves the remaining fields unset, so a later doDownload call fails
			// too and reports code 10045.
			GlobalTools
					.brocastMessageToThridAppException(
							AsApplication.getInstance(),
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
							10044,
							e.toString());
		}

	}

	/**
	 * @Description:执行下载
	 */
	public boolean doDownload() {
		boolean isSuccess = false;
		InputStream inputStream = null;
		try {
			// 从文件开头重新下载，已下载量从0开始计算
			totalDownload = 0;

			// Always restarts at byte 0, overwriting the presized file rather than resuming from a
			// saved count.
			randomAccessFile.seek(0);
			inputStream = conn.getInputStream();
			// Reads up to 10 KB at a time; each read may return fewer bytes, and only len bytes
			// are written.
			byte[] bytes = new byte[1024 * 10];
			int len = -1;
			// 当前下载量
			while ((len = inputStream.read(bytes)) != -1) {
				randomAccessFile.write(bytes, 0, len);

				totalDownload += len;
				// Progress is saved after every chunk, so after three full chunks the stored value
				// is 30,720.
				settings.setApkDownLength(totalDownload);
			}

			// Reached only when the stream ends normally; on an exception the last saved count is
			// left in place.
			settings.clearApkDownLength();// 清除已下载量

			inputStream.close();// 关闭流

			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			GlobalTools
					.brocastMessageToThridAppException(
							AsApplication.getInstance(),
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
							10045,
							e.toString());
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return isSuccess;

	}

}
