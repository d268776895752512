/*
 * Runs on the download thread once the md5 matches. It copies the temporary file from the cache
 * directory to poster.png in the files directory, then adopts the owner's remote poster and saves
 * its JSON under the key PosterCache reads. Because the copy comes first, a failed copy leaves
 * both the poster and the saved JSON unchanged.
 */
package com.zenrelix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.IOException;

final class PosterSaveCallback implements PosterCache.DownloadCallback {
	final File tempFile;
	final PosterCache owner;

	PosterSaveCallback(PosterCache cache, File file) {
		owner = cache;
		this.tempFile = file;
	}

	@Override
	public void onDownloadComplete() {
		File lastFile = owner.context.getFileStreamPath("poster.png");
		if (lastFile == null) {
			Log.e("UpdatePoster", "file == null");
		}
		try {
			org.apache.commons.io.FileUtils.copyFile(this.tempFile, lastFile);
			owner.poster = owner.remotePoster;
			SharedPreferences pref = owner.context.getSharedPreferences("poster", Context.MODE_PRIVATE);
			com.google.gson.Gson gson = new com.google.gson.Gson();
			String json = gson.toJson(owner.poster);
			pref.edit().putString("json", json).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
