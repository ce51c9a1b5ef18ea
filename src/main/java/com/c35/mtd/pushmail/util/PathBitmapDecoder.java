/*
 * BitmapDecoder backed by a file path. Each decode call reads the file again through
 * BitmapFactory.decodeFile with the options it is given.
 */
package com.c35.mtd.pushmail.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class PathBitmapDecoder implements BitmapDecoder {

	private final String path;
	
	PathBitmapDecoder(final String path) {
		this.path = path;
	}
	
	@Override
	public final Bitmap decode(final BitmapFactory.Options options) {
		return BitmapFactory.decodeFile(path, options);
	}
}
