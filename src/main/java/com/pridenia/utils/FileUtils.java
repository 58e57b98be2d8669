/*
 * Small file helpers: one returns the external storage root, and the other writes a bitmap to a
 * path as JPEG at quality 100, closing the stream even when compress or flush throws.
 */
package com.pridenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件保存在外部存储根目录
 */
public class FileUtils {

	public FileUtils(Context context) {
	}

	public File getStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	public void savaBitmap(String path, Bitmap bitmap) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
