/*
 * Decodes a bitmap from some source using options supplied by the caller.
 */
package com.c35.mtd.pushmail.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

interface BitmapDecoder {

	Bitmap decode(BitmapFactory.Options options);
}
