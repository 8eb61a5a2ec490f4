/*
 * Reads a channel identifier from the bundled asset named "channel" and keeps it in a process-wide
 * singleton. getChannelID loads and trims the text on first use, and a read failure yields an
 * empty string.
 */
package com.solnovio.commonproject.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class MarketChannelHelper {
	private Context mContext;
	private static MarketChannelHelper mInstance;
	private String mChannelId = null;
	private static final String FILE_NAME = "channel";

	private MarketChannelHelper(Context context) {
		mContext = context;
	}

	/**
	 * 获取实例
	 */
	public static synchronized MarketChannelHelper getInstance(Context context) {
		// The first caller's context is kept for good; contexts passed on later calls are ignored.
		if (mInstance == null) {
			mInstance = new MarketChannelHelper(context);
		}
		return mInstance;
	}

	public String getChannelID() {
		// An empty cached value does not count as loaded, so a missing or blank file is read again
		// on each call.
		if (!TextUtils.isEmpty(mChannelId)) {
			return mChannelId;
		} else {
			try {
				mChannelId = getChannelIDFromPackage().trim();
			} catch (Exception e) {
				mChannelId = "";
			}
			return mChannelId;
		}
	}

	private String getChannelIDFromPackage() {
		String result = "";
		InputStream in;
		try {
			in = mContext.getAssets().open(FILE_NAME);
			int length = in.available();
			byte[] temp = new byte[length];
			in.read(temp);

			result = EncodingUtils.getString(temp, "UTF-8");
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
