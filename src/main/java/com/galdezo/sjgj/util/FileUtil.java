/*
 * Deletes a file by the same path DownLoadUtil uses.
 */
package com.galdezo.sjgj.util;

import java.io.File;

public class FileUtil {

	/** Deletes a downloaded file; true when it is gone. */
	public static boolean deleteFile(String fileName) {
		File file = DownLoadUtil.getFile(fileName);
		// delete returns false for a missing file, so the exists check counts that case as
		// success.
		return file.delete() || !file.exists();
	}
}
