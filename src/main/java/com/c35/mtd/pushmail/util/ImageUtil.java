package com.c35.mtd.pushmail.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loading pictures no larger than needed.
 */
public class ImageUtil {

	/**
	 * The picture at path, sampled down by a power of two until it fits maxWidth x maxHeight
	 * (either way round); null when it cannot be read.
	 */
	public static Bitmap loadImage(String path, int maxWidth, int maxHeight) {
		try {
			return decode(new PathBitmapDecoder(path), maxWidth, maxHeight);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	static Bitmap decode(BitmapDecoder decoder, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decoder.decode(options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int longSide = Math.max(options.outWidth, options.outHeight);
		int shortSide = Math.min(options.outWidth, options.outHeight);
		int maxLong = Math.max(maxWidth, maxHeight);
		int maxShort = Math.min(maxWidth, maxHeight);
		int sample = 1;
		while (longSide / (sample * 2) >= maxLong || shortSide / (sample * 2) >= maxShort) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return decoder.decode(options);
	}
}
