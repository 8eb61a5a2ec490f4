package com.solnovio.commonproject.base.imageengine.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.solnovio.commonproject.CommonXApplication;
import com.solnovio.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps bitmaps as PNG files in the application's cache directory, one file per url named by the
 * url's MD5.
 */
public class ImageDiskCache extends BaseImageCache {

	private static final String DIR_NAME = "images";

	@Override
	public Bitmap getBitmap(String url) {
		// On a disk miss, lower levels are asked.
		File file = getFile(url);
		Bitmap bitmap = null;
		if (file != null && file.exists())
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null)
			bitmap = super.getBitmap(url);
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		super.putBitmap(url, bitmap);
		File file = getFile(url);
		if (file == null || bitmap == null)
			return;
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// A failed write leaves no usable file: the next get is a miss.
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void removeCache(String url) {
		File file = getFile(url);
		if (file != null)
			file.delete();
		super.removeCache(url);
	}

	@Override
	String getFragmentTag() {
		return getClass().getSimpleName();
	}

	/**
	 * null for an empty url or before the application has started.
	 */
	private File getFile(String url) {
		if (TextUtils.isEmpty(url) || CommonXApplication.instance() == null)
			return null;
		File dir = new File(CommonXApplication.instance().getCacheDir(), DIR_NAME);
		if (!dir.exists())
			dir.mkdirs();
		return new File(dir, MD5.toMd5(url));
	}
}
