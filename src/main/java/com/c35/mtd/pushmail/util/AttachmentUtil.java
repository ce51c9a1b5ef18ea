package com.c35.mtd.pushmail.util;

import java.util.Locale;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;

/**
 * Attachment kinds by file name: icons, and which ones the server can show as a page.
 */
public class AttachmentUtil {

	private static final String[] AUDIO = { "mp3", "amr", "wav", "aac", "m4a", "ogg", "mid", "midi", "wma", "3gpp" };

	private static final String[] PICTURE = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };

	private static final String[] DOCUMENT = { "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pps", "pdf", "txt",
			"rtf", "wps", "et", "dps" };

	/** What the server's preview (a page made from the file) can show. */
	private static final String[] PREVIEW = { "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pps", "pdf", "txt",
			"rtf", "htm", "html", "xml", "jpg", "jpeg", "png", "gif", "bmp" };

	private static AttachmentUtil instance;

	public static synchronized AttachmentUtil getInstance() {
		if (instance == null) {
			instance = new AttachmentUtil();
		}
		return instance;
	}

	/** The lower-case extension of the file name, "" when it has none. */
	private static String extension(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1).trim().toLowerCase(Locale.US);
	}

	private static boolean isOneOf(String fileName, String[] extensions) {
		String ext = extension(fileName);
		for (String e : extensions) {
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isAudio(String fileName) {
		return isOneOf(fileName, AUDIO);
	}

	public static boolean isPicture(String fileName) {
		return isOneOf(fileName, PICTURE);
	}

	public static boolean isDocument(String fileName) {
		return isOneOf(fileName, DOCUMENT);
	}

	public boolean canPreview(String fileName) {
		return isOneOf(fileName, PREVIEW);
	}

	/**
	 * The icon of the file's kind. In a list (inList) the icon is scaled to the row's 40dp; in
	 * the mail view it keeps its own size.
	 */
	public Bitmap selectFileIcon(String fileName, boolean inList) {
		Bitmap icon = BitmapFactory.decodeResource(EmailApplication.getInstance().getResources(), iconOf(fileName));
		if (icon != null && inList) {
			int size = (int) (40 * EmailApplication.getInstance().getResources().getDisplayMetrics().density);
			if (size > 0 && (icon.getWidth() != size || icon.getHeight() != size)) {
				icon = Bitmap.createScaledBitmap(icon, size, size, true);
			}
		}
		return icon;
	}

	private static int iconOf(String fileName) {
		String ext = extension(fileName);
		if (ext.equals("apk")) {
			return R.drawable.content_icon_application;
		} else if (ext.equals("pdf")) {
			return R.drawable.content_icon_pdf;
		} else if (ext.equals("txt") || ext.equals("xml")) {
			return R.drawable.content_icon_txt;
		} else if (ext.equals("doc") || ext.equals("docx")) {
			return R.drawable.content_icon_word;
		} else if (ext.equals("xls") || ext.equals("xlsx")) {
			return R.drawable.content_icon_excel;
		} else if (ext.equals("pps") || ext.equals("ppt") || ext.equals("pptx")) {
			return R.drawable.content_icon_ppt;
		} else if (ext.equals("mdb") || ext.equals("accdb")) {
			return R.drawable.content_icon_access;
		} else if (ext.equals("zip") || ext.equals("rar")) {
			return R.drawable.content_icon_compile;
		} else if (ext.equals("htm") || ext.equals("html")) {
			return R.drawable.content_icon_html;
		} else if (isAudio(fileName)) {
			return R.drawable.sound_record;
		}
		return R.drawable.ic_attach_file_24dp;
	}
}
