/*
 * Holds the current poster, restored from the "json" key of the "poster" preferences, and checks
 * it against a server response when constructed. If the response's md5 differs from the stored one
 * and is not empty, a background thread downloads the image into the cache directory, and
 * PosterSaveCallback later swaps in the remote poster and saves it. An empty remote md5 replaces
 * the poster at once, in memory only. An empty response leaves a blank poster.
 */
package com.zenrelix.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenrelix.client.entity.Poster;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class PosterCache {
	public interface DownloadCallback {
		void onDownloadComplete();
	}

	public static PosterCache instance;

	final Context context;
	public Poster poster;
	Poster remotePoster;

	public PosterCache(Context context, String response) {
		this.context = context;

		String storedJson = this.context.getSharedPreferences("poster", Context.MODE_PRIVATE)
									.getString("json", "");
		poster = new com.google.gson.Gson().fromJson(storedJson, Poster.class);
		if (poster == null) {
			poster = new Poster();
		}

		if (!TextUtils.isEmpty(response)) {
			remotePoster = new com.google.gson.Gson().fromJson(response, Poster.class);

			String remoteMd5 = remotePoster.getMd5();
			if (!TextUtils.equals(poster.getMd5(), remoteMd5)) {
				if (!TextUtils.isEmpty(remoteMd5)) {
					String filePath = this.context.getCacheDir() + "/poster.png";
					File file = new File(filePath);
					final PosterDownloader downloader = new PosterDownloader(filePath, remotePoster.getUrl(), remotePoster.getMd5(), new PosterSaveCallback(this, file));
					new Thread(downloader, "download-thread").start();
				} else { // 置空图片
					poster = remotePoster;
				}
			}
		} else {
			poster = new Poster();
		}
	}

	public static String readStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream byteArrayOfStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = in.read(buffer)) != -1) {
			byteArrayOfStream.write(buffer, 0, len);
		}

		// Decodes the bytes with the platform default charset and leaves the stream open.
		return new String(byteArrayOfStream.toByteArray());
	}
}
