/*
 * Image helpers for external-storage files, avatar drawing, share images and EXIF orientation. The
 * create methods make a directory under the external storage root when needed and name each file
 * by the current millisecond time. saveBitmapToGallery and copyFileToGallery write into the HuiHui
 * directory through createHuiHuiFile and then register the file with addToGallery, returning null
 * if any step fails. toCircleAvatar and captureViewAsShareImage compose new bitmaps on a Canvas,
 * and the EXIF methods map between orientation codes and degrees.
 */
package com.zenrelix.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.zenrelix.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

	/**
	 * Paths are built once, at class load, from the external storage root; each ends with a slash,
	 * and new File(dir) still names the directory itself.
	 */
	public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/zenrelix/huihuiImage/";
	public static final String SCALED_IMAGE_DIR = Environment.getExternalStorageDirectory() + "/zenrelix/scaledImage/";
	public static final String HUIHUI_DIR = Environment.getExternalStorageDirectory() + "/zenrelix/HuiHui/";
	/**
	 * Ring colors for toCircleAvatar: gender 0, gender 1, and any other value.
	 */
	public static final int WOMAN_COLOR = Color.rgb(238, 154, 180);
	public static final int MAN_COLOR = Color.rgb(145, 187, 230);
	public static final int SECRET_COLOR = Color.rgb(218, 218, 221);

	/**
	 * Only the directory and the .nomedia marker are created on disk; the returned jpg does not
	 * exist yet and the caller writes it. Two calls within the same millisecond return the same
	 * file.
	 */
	public static File createImageFile() {
		File huihuiDir = new File(IMAGE_DIR);
		if (!huihuiDir.exists()) {
			huihuiDir.mkdirs();
		}
		try {
			// An empty .nomedia file makes the media scanner skip this directory, so these working
			// images stay out of the gallery; createNewFile does nothing if the file already
			// exists.
			new File(huihuiDir, ".nomedia").createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new File(huihuiDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
	}

	/**
	 * Same steps as createImageFile, in the scaled image directory.
	 */
	public static File createScaledImageFile() {
		File huihuiDir = new File(SCALED_IMAGE_DIR);
		if (!huihuiDir.exists()) {
			huihuiDir.mkdirs();
		}
		try {
			new File(huihuiDir, ".nomedia").createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new File(huihuiDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
	}

	/**
	 * No .nomedia is written here, so files in this directory stay visible to the media scanner.
	 * With a source name the result is time, underscore, name (a time of 123 and "a.png" give
	 * "123_a.png"), which keeps the source extension; without one it is the time plus ".jpg".
	 */
	private static File createHuiHuiFile(String sourceFileName) {
		File huihuiDir = new File(HUIHUI_DIR);
		if (!huihuiDir.exists()) {
			huihuiDir.mkdirs();
		}
		StringBuffer fileNameBuilder = new StringBuffer(String.valueOf(System.currentTimeMillis()));
		if (!TextUtils.isEmpty(sourceFileName)) {
			fileNameBuilder.append("_").append(sourceFileName);
		} else {
			fileNameBuilder.append(".jpg");
		}
		return new File(huihuiDir, fileNameBuilder.toString());
	}

	/**
	 * Code 0 maps to the woman icon and 1 to the man icon; every other value, including negatives,
	 * maps to the secret icon, matching the ring colors in toCircleAvatar.
	 */
	public static int getGenderIcon(int gender) {
		int res;
		switch (gender) {
		case 0:
			res = R.drawable.ic_woman;
			break;
		case 1:
			res = R.drawable.ic_man;
			break;
		default:
			res = R.drawable.ic_secret;
			break;
		}
		return res;
	}

	/**
	 * The output is 332 by 332 pixels. The avatar is scaled into the 300-pixel circle from 16 to
	 * 316, which leaves a 16-pixel band on each side for the ring drawn last. The source is
	 * stretched, not cropped, so a non-square input is distorted.
	 */
	public static Bitmap toCircleAvatar(Bitmap bitmap, int gender) {
		Bitmap output = Bitmap.createBitmap(332, 332, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect avatarRect = new Rect(16, 16, 316, 316);

		// The oval, drawn with the default opaque paint, acts as a mask: under SRC_IN, the bitmap
		// drawn next keeps only the pixels inside it.
		RectF avatarOval = new RectF(avatarRect);

		// 画椭圆
		canvas.drawOval(avatarOval, paint);

		// 取下层图像和上层图像交集部分
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// 画出下层图像
		canvas.drawBitmap(bitmap, srcRect, avatarOval, paint);

		// The ring oval covers the whole 332 canvas, and DST_OVER paints it beneath the existing
		// pixels, so its color shows only in the 16-pixel margin around the avatar.
		Rect ringRect = new Rect(0, 0, 332, 332);

		RectF ringOval = new RectF(ringRect);

		if (gender == 0) {
			paint.setColor(WOMAN_COLOR);
		} else if (gender == 1) {
			paint.setColor(MAN_COLOR);
		} else { // 保密
			paint.setColor(ImageUtils.SECRET_COLOR);
		}

		// 取下层和上层绘图区域叠加图像
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		canvas.drawOval(ringOval, paint);

		return output;
	}

	/**
	 * Draws the view at its measured size onto a background stretched to the same width and 30
	 * pixels taller. The view sits 10 pixels down, and the postmark is placed 10 pixels from the
	 * right edge and 20 from the top. Every intermediate bitmap is recycled, so only the returned
	 * bitmap stays usable.
	 */
	public static Bitmap captureViewAsShareImage(Context context, View view) {
		// A view that has not been laid out has no measured size, and createBitmap throws on a
		// zero height, so the view is measured first.
		if (view.getMeasuredHeight() <= 0) {
			// Measure specs, not layout params: unbounded, so the view takes the size it wants.
			int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(unspecified, unspecified);
		}
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();
		Bitmap viewBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas viewCanvas = new Canvas(viewBitmap);
		view.draw(viewCanvas);

		Bitmap bg = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.meetup_share_bg);
		// Example: a 600 by 400 view gives a 600 by 430 background and result, with 10 pixels
		// above the view and 20 below it.
		Bitmap scaledBg = Bitmap.createScaledBitmap(bg, w, h + 30, false);

		Paint paint = new Paint();

		Bitmap result = Bitmap.createBitmap(w, h + 30, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(scaledBg, 0, 0, paint);
		canvas.drawBitmap(viewBitmap, 0, 10, paint);
		Bitmap postmark = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.postmark);
		canvas.drawBitmap(postmark, w - postmark.getWidth() - 10, 20, paint);

		viewBitmap.recycle();
		bg.recycle();
		scaledBg.recycle();
		postmark.recycle();
		return result;
	}

	/**
	 * Any read failure falls back to ORIENTATION_UNDEFINED, which getExifRotation turns into 0
	 * degrees.
	 */
	private static int readExifOrientation(String imagePath) {
		final String TAG = "ImageUtils";
		int exifOrientation = ExifInterface.ORIENTATION_UNDEFINED;

		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
		} catch (IOException e) {
			LogUtils.logError(TAG, "cannot get exif data: " + imagePath);
		}
		return exifOrientation;
	}

	/**
	 * Only the four plain rotations are mapped; mirrored, transposed and undefined codes are
	 * logged and give 0.
	 */
	public static int getExifRotation(String imagePath) {
		int rotation = 0;
		int orientation = readExifOrientation(imagePath);
		switch (orientation) {
		case ExifInterface.ORIENTATION_NORMAL:
			rotation = 0;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotation = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotation = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotation = 270;
			break;
		default:
			LogUtils.logError("ImageUtils", "getExifRotation: invalid orientation " + orientation);
			break;
		}
		return rotation;
	}

	/**
	 * Writes the EXIF orientation tag into the file in place. A rotation other than 0, 90, 180 or
	 * 270 writes ORIENTATION_UNDEFINED, which getExifRotation later reads back as 0. A failure to
	 * open or save the file is logged and goes no further.
	 */
	public static void setExifRotation(String imagePath, int rotation) {
		final String TAG = "ImageUtils";
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			String orientation;
			switch (rotation) {
			case 0:
				orientation = String.valueOf(ExifInterface.ORIENTATION_NORMAL);
				break;
			case 90:
				orientation = String.valueOf(ExifInterface.ORIENTATION_ROTATE_90);
				break;
			case 180:
				orientation = String.valueOf(ExifInterface.ORIENTATION_ROTATE_180 );
				break;
			case 270:
				orientation = String.valueOf(ExifInterface.ORIENTATION_ROTATE_270);
				break;
			default:
				orientation = String.valueOf(ExifInterface.ORIENTATION_UNDEFINED);
				LogUtils.logError(TAG, "getExifOrientation: invalid rotation " + rotation);
				break;
			}
			// The tag is stored as the string form of the integer code; saveAttributes rewrites
			// the file so the change persists.
			exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
			exifInterface.saveAttributes();
		} catch (IOException e) {
			LogUtils.logError(TAG, "cannot set exif data to " + imagePath);
		}
	}

	/**
	 * Returns false when the file is missing, is a directory, or the media store reports it not
	 * found. Otherwise it sends the scan broadcast and returns true, even when the insert failed
	 * at runtime.
	 */
	private static boolean addToGallery(Context context, File imageFile) {
		if (imageFile.exists() && imageFile.isFile()) {
			String imagePath = imageFile.getAbsolutePath();
			try {
				// The file name is used as the gallery title, and no description is given.
				MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, imageFile.getName(), null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (RuntimeException e) {
				// The media store could not decode it (a host without the image decoder): the
				// copy stays, and the scan request below still indexes it.
				LogUtils.logError("ImageUtils", "gallery insert failed for " + imagePath, e);
			}
			// Asks the media scanner to index the file at its own path.
			context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + imagePath)));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 into a new time-named file. A write failure
	 * returns null, and so does a failed gallery registration, although the written file then
	 * remains on disk.
	 */
	public static File saveBitmapToGallery(Context context, Bitmap bitmap) {
		File imageFile = createHuiHuiFile(null);
		try {
			FileOutputStream out = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (addToGallery(context, imageFile)) {
			return imageFile;
		} else {
			return null;
		}
	}

	/**
	 * Copies the file into the HuiHui directory under a time-prefixed name that keeps the source
	 * name. A missing source, a directory, a failed copy or a failed registration each give null.
	 */
	public static File copyFileToGallery(Context context, File file) {
		if (file.exists() && file.isFile()) {
			File imageFile = createHuiHuiFile(file.getName());
			try {
				org.apache.commons.io.FileUtils.copyFile(file, imageFile);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			if (addToGallery(context, imageFile)) {
				return imageFile;
			} else {
				return null;
			}
		} else {
			return null;
		}

	}
}
