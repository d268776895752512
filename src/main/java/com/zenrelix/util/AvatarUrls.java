/*
 * Turns stored image paths into full URLs. An empty input gives null, a string that already has a
 * host is returned unchanged, and a relative path is prefixed with a server base from
 * ServerConfig.
 */
package com.zenrelix.util;

import android.net.Uri;
import android.text.TextUtils;

import com.zenrelix.client.entity.ServerConfig;

public final class AvatarUrls {

	public static String getAvatarUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		} else {
			// Example: "/a/1.jpg" has no host, so it becomes the avatar server base followed by
			// "/a/1.jpg"; a string with a scheme and host passes through.
			if (Uri.parse(url).getHost() == null) {
				return ServerConfig.getAvatarServer() + url;
			} else {
				return url;
			}
		}
	}
	
	/**
	 * Uses the same rule as getAvatarUrl but prefixes the backup avatar server.
	 */
	public static String getBackupAvatarUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		} else {
			if (Uri.parse(url).getHost() == null) {
				return ServerConfig.getBackupAvatarServer() + url;
			} else {
				return url;
			}
		}
	}

	/**
	 * A non-empty imageServer is inserted between the image server base and the path; an empty one
	 * lets the path follow the base directly. The empty-path and absolute-path checks match in
	 * both branches.
	 */
	public static String getImageUrl(String avatarPath, String imageServer) {
		if (TextUtils.isEmpty(imageServer)) {
			if (TextUtils.isEmpty(avatarPath)) {
				return null;
			} else {
				if (Uri.parse(avatarPath).getHost() == null) {
					return ServerConfig.getImageServer() + avatarPath;
				} else {
					return avatarPath;
				}
			}
		} else {
			if (TextUtils.isEmpty(avatarPath)) {
				return null;
			} else {
				if (Uri.parse(avatarPath).getHost() == null) {
					return ServerConfig.getImageServer() + imageServer + avatarPath;
				} else {
					return avatarPath;
				}
			}
		}
	}

}
