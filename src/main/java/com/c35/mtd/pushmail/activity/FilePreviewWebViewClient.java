/*
 * WebView client for file preview that loads each requested link inside the same WebView;
 * returning true tells the WebView the link has been handled.
 */
package com.c35.mtd.pushmail.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FilePreviewWebViewClient extends WebViewClient {
	final FilePreviewActivity activity;
	
	FilePreviewWebViewClient(FilePreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
     } 
}
