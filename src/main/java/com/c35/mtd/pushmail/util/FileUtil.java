package com.c35.mtd.pushmail.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;

/**
 * Files: sizes, copying, deleting, pictures to attach, and opening files and pages in other apps.
 */
public class FileUtil {

	/** A byte count as "512 B", "1.5 KB", "2.25 MB" or "1.1 GB". */
	public static String sizeLongToString(long size) {
		DecimalFormat df = new DecimalFormat("0.##");
		if (size < 1024) {
			return size + " B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + " KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + " MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + " GB";
	}

	/** Copies a file to destDir/fileName, making the directory; false when it failed. */
	public static boolean copyFile(String srcPath, String destDir, String fileName) {
		File dir = new File(destDir);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		return copy(new File(srcPath), new File(dir, fileName));
	}

	static boolean copy(File src, File dest) {
		if (src.getAbsolutePath().equals(dest.getAbsolutePath())) {
			return src.exists();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/** Deletes a file, or a directory with everything in it. */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	/** The directory the camera writes new photos to (made if missing). */
	public static File filePath() {
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), "DCIM/35mail");
		} else {
			dir = new File(EmailApplication.getInstance().getFilesDir(), "camera");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * The picture to attach. With the account's picture quality 0 the original is sent; 1, 2 and
	 * higher shrink it (longest side at most 1600, 1024 or 640 pixels) into a JPEG copy next to
	 * the camera photos. A picture that is small enough, or cannot be read, is sent as it is.
	 */
	public static File getPicAttchment(String path, Account account) {
		File original = new File(path);
		int quality = account == null ? 0 : account.getPictureQuality();
		if (quality <= 0) {
			return original;
		}
		int maxSide = quality == 1 ? 1600 : (quality == 2 ? 1024 : 640);
		Bitmap bitmap = ImageUtil.loadImage(path, maxSide, maxSide);
		if (bitmap == null) {
			return original;
		}
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longSide > maxSide) {
			float scale = (float) maxSide / longSide;
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
		}
		String name = original.getName();
		int dot = name.lastIndexOf('.');
		File small = new File(filePath(), (dot > 0 ? name.substring(0, dot) : name) + "_" + maxSide + ".jpg");
		OutputStream out = null;
		try {
			out = new FileOutputStream(small);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (Exception e) {
			e.printStackTrace();
			return original;
		} finally {
			close(out);
		}
		return small.length() > 0 && small.length() < original.length() ? small : original;
	}

	/** The MIME type of a file name by its extension; "*&#47;*" when unknown. */
	static String mimeTypeOf(String fileName) {
		String type = null;
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		if (dot >= 0) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					fileName.substring(dot + 1).toLowerCase(Locale.US));
		}
		return type != null ? type : "*/*";
	}

	/** Opens the file with an app that shows its type; a toast tells when there is none. */
	public static void fileHandle(String fullPath, String fileName, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(fullPath)), mimeTypeOf(fileName));
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			// no app for it, or the file cannot be handed over
			MailToast.makeText(context, R.string.open_file_error, Toast.LENGTH_SHORT).show();
		}
	}

	/** Opens a web page in the browser. */
	public static void viewHtmlFlie(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			// no app for it, or the file cannot be handed over
			MailToast.makeText(context, R.string.open_error, Toast.LENGTH_SHORT).show();
		}
	}

	/** Opens a local HTML file in the browser. */
	public static void viewHtmlFlie(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "text/html");
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			// no app for it, or the file cannot be handed over
			MailToast.makeText(context, R.string.open_error, Toast.LENGTH_SHORT).show();
		}
	}
}
