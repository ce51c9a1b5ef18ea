/*
 * Posts a URL-encoded UTF-8 form to a server and reads the whole reply body into one string. Each
 * call creates a fresh HTTP client and shuts it down afterwards.
 */
package com.c35.ptc.as.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * 升级服务器的http请求
 * 
 */
public class C35OpenHttpUtilForApp {

	/**
	 * 以表单POST数据，返回服务器的内容；状态码不是200时返回null
	 */
	public static String sendDateToServer(String url, List<NameValuePair> params) throws IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			// A 30-second limit applies both to connecting and to waiting between reads, so a
			// stalled server makes execute or readLine throw instead of blocking forever.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), HTTP.UTF_8));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops the line breaks, so a multi-line reply comes back joined with
					// nothing between its lines.
					builder.append(line);
				}
			} finally {
				reader.close();
			}
			return builder.toString();
		} finally {
			// This runs on every path, including the non-200 return and any thrown IOException,
			// and releases the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
