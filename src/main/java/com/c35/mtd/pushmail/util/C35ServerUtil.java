package com.c35.mtd.pushmail.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.beans.Account;

/**
 * HTTP calls to the vendor's service servers: trial registration, the local push switch, and the
 * splash image. Requests are form POSTs in UTF-8; the answers are JSON objects whose "result"
 * field carries the code the callers act on.
 */
public class C35ServerUtil {

	/** Opens a trial mailbox. */
	public static final String TRY_ACCOUNT_URL = "http://mail.example/domain/ExperienceAccountServlet?actionType=openexperienceaccount";

	/** Turns the server's push of new mail for a mailbox on or off. */
	public static final String LOCAL_PUSH_URL = "http://mail.example/pushmail/localPushControl.do";

	private static final int TIMEOUT = 30000;

	private static DefaultHttpClient client() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return client;
	}

	/** POSTs the form to url; the body of a 200 answer, else null. Connection errors are thrown. */
	public static String sendDateToServer(String url, List<NameValuePair> params) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		DefaultHttpClient client = client();
		try {
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/** Downloads url into the app's files directory under fileName ("/name.png"); true when saved. */
	public static boolean downloadFile(String url, String fileName) throws IOException {
		DefaultHttpClient client = client();
		File dest = new File(EmailApplication.getInstance().getFilesDir(), fileName);
		File part = new File(dest.getPath() + ".part");
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
				return false;
			}
			InputStream in = response.getEntity().getContent();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			dest.delete();
			return part.renameTo(dest);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/** The "result" of a JSON answer; Integer.MIN_VALUE when there is none. */
	private static int result(String answer) {
		if (answer == null) {
			return Integer.MIN_VALUE;
		}
		try {
			return new JSONObject(answer.trim()).getInt("result");
		} catch (JSONException e) {
			return Integer.MIN_VALUE;
		}
	}

	private static List<NameValuePair> form(String... namesAndValues) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]));
		}
		return params;
	}

	/**
	 * Registers a trial mailbox. 0 done, 1 the address exists, 2 bad address, 3 refused, 4 any
	 * other failure, 5 the trial is closed (as the server answers). Connection errors are thrown.
	 */
	public static int regTryAccount(String accountName, String email, String password, String size, String type)
			throws IOException {
		int code = result(sendDateToServer(GlobalConstants.serverUrl(TRY_ACCOUNT_URL),
				form("name", accountName, "email", email, "password", password, "size", size, "type", type)));
		return code == Integer.MIN_VALUE ? 4 : code;
	}

	/**
	 * Registers a trial domain. 2 done, 1 the domain exists, 0 the request failed, -1 no
	 * connection or timeout, -2 no or bad answer, -3 the server refused.
	 */
	public static int regTryDomain(String domain, String url, String accountInfo) {
		return regTry(url, form("domain", domain, "account", accountInfo));
	}

	/**
	 * Opens a mailbox in a trial domain. 2 done, 1 exists, 0 failed, -1 no connection, -2 no or
	 * bad answer, -3 refused.
	 */
	public static int regTryDomainAccount(String account, String domain, String password, String url, String checkStr) {
		return regTry(url, form("account", account, "domain", domain, "password", password, "check", checkStr));
	}

	private static int regTry(String url, List<NameValuePair> params) {
		String answer;
		try {
			answer = sendDateToServer(url, params);
		} catch (IOException e) {
			return -1;
		}
		int code = result(answer);
		return code == Integer.MIN_VALUE ? -2 : code;
	}

	/** Turns the server push for the mailbox on ("1") or off ("0"); true when the server agreed. */
	public static boolean localPushControl(Account account, String email, String open) throws IOException {
		String answer = sendDateToServer(GlobalConstants.serverUrl(LOCAL_PUSH_URL),
				form("email", email, "password", account.getPassword(), "open", open));
		return result(answer) == 0;
	}
}
