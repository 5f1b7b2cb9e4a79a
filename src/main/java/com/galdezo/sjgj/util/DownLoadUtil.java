/*
 * getFile is the one place the download path is built, so download, isDownload and
 * FileUtil.deleteFile all agree on where a file lives.
 */
package com.galdezo.sjgj.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads through the system DownloadManager into sjgj/download on external storage.
 */
public class DownLoadUtil {

	public static File getFile(String fileName) {
		return new File(Environment.getExternalStorageDirectory(), "sjgj/download/" + fileName);
	}

	public static void download(Context context, String url, String fileName) {
		File file = getFile(fileName);
		// Creates the folder first so the destination's parent exists when the download starts.
		file.getParentFile().mkdirs();
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(Uri.fromFile(file));
		request.setTitle(fileName);
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}

	public static boolean isDownload(String fileName) {
		// Only checks that a file exists at that path.
		return getFile(fileName).exists();
	}
}
