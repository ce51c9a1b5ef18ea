package com.c35.mtd.pushmail.store;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35CompressItem;
import com.c35.mtd.pushmail.beans.C35Folder;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.beans.Label;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.logic.C35AccountManager;

/**
 * 邮件服务器客户端 (c35://uuid@host:port)。每个请求是发往 http://host:mailPort/<命令> 的 JSON
 * (POST)，应答为 JSON：code 0 表示成功，否则 code 即 MessagingException 的类型、msg 为说明。
 * 附件经 http://host:updownloadport/att/download 和 /att/upload 传输。登录后凭 ticket 访问。
 */
public class C35Store extends Store {

	/** The proxy-domain lookup server; it tells each account its mail host and ports. */
	public static final String PROXY_DOMAIN_URL = "http://proxy.mailvendor.example:8080/pushmail/proxyDomain";

	/** Server answer: the ticket is unknown or expired; the store logs in again once. */
	public static final int TICKET_INVALID = 1001;

	private static final int TIMEOUT = 30000;

	private final String mAccountUuid;

	private final String mHost;

	private final int mPort;

	private Account mAccount;

	private String mTicket;

	private List<String> mCommands = new ArrayList<String>();

	private int mLastTotal;

	C35Store(String uri) throws MessagingException {
		try {
			URI u = new URI(uri);
			mAccountUuid = u.getUserInfo();
			mHost = u.getHost();
			mPort = u.getPort();
		} catch (URISyntaxException e) {
			throw new MessagingException(MessagingException.LOGIN_ERROR, "Invalid store uri " + uri);
		}
		if (mHost == null || mPort <= 0) {
			throw new MessagingException(MessagingException.LOGIN_ERROR, "Invalid store uri " + uri);
		}
	}

	/** The store of this account, using this Account object for the login (e.g. before it is saved). */
	public static C35Store getInstance(Account account) throws MessagingException {
		C35Store store = (C35Store) Store.getInstance(account.getStoreUri());
		synchronized (store) {
			if (store.mAccount != null && !equals(store.mAccount.getPassword(), account.getPassword())) {
				store.mTicket = null;
			}
			store.mAccount = account;
		}
		return store;
	}

	/** The lookup server's URL, with host and port from the system property pushmail.server if set. */
	static String getProxyDomainUrl() {
		return GlobalConstants.serverUrl(PROXY_DOMAIN_URL);
	}

	/**
	 * Asks the lookup server for the account's mail host and ports and puts them into the account
	 * (host, mail port, up/download port, domain and alias type, login address).
	 */
	public static Account lookupProxyDomain(Account account, String email) throws MessagingException {
		JSONObject request = new JSONObject();
		try {
			request.put("email", email);
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.LOGIN_ERROR, e.getMessage());
		}
		JSONObject answer = post(getProxyDomainUrl(), request);
		account.setHostIP(answer.optString("host"));
		account.setMailPort(answer.optInt("mailPort"));
		account.setUpdownloadport(answer.optInt("upDownloadPort"));
		account.setDomainType(answer.optInt("domainType"));
		account.setAliasType(answer.optInt("aliasType"));
		account.setEmail(answer.optString("email", email));
		return account;
	}

	private synchronized Account getAccount() throws MessagingException {
		if (mAccount == null) {
			mAccount = C35AccountManager.getInstance().getAccount(mAccountUuid);
			if (mAccount == null) {
				throw new MessagingException(MessagingException.LOGIN_ERROR, "No account " + mAccountUuid);
			}
		}
		return mAccount;
	}

	/** Logs in with the account's address and password and keeps the ticket and the supported commands. */
	public synchronized void openAndGetTicket() throws MessagingException {
		Account account = getAccount();
		JSONObject request = new JSONObject();
		try {
			request.put("email", account.getEmail());
			request.put("password", account.getPassword());
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.LOGIN_ERROR, e.getMessage());
		}
		JSONObject answer = post(mailUrl("/login"), request);
		mTicket = answer.optString("ticket");
		mCommands = strings(answer.optJSONArray("commands"));
	}

	/** The commands the server supports (ReadPush, recallMail, ...), from the login. */
	public List<String> getSupportedCommands() throws MessagingException {
		ensureTicket();
		return mCommands;
	}

	/** The total of the last list (mails of a folder, attachments) on the server. */
	public int getLastTotal() {
		return mLastTotal;
	}

	private synchronized String ensureTicket() throws MessagingException {
		if (mTicket == null) {
			openAndGetTicket();
		}
		return mTicket;
	}

	private String mailUrl(String path) {
		return "http://" + mHost + ":" + mPort + path;
	}

	private String attUrl(String path) throws MessagingException {
		int port = getAccount().getUpdownloadport();
		return "http://" + mHost + ":" + (port > 0 ? port : mPort) + path;
	}

	/** Sends a command with the ticket; logs in again once when the ticket is no longer valid. */
	private JSONObject call(String path, JSONObject request) throws MessagingException {
		for (int attempt = 0;; attempt++) {
			try {
				request.put("ticket", ensureTicket());
			} catch (JSONException e) {
				throw new MessagingException(MessagingException.CONNECT_ERROR, e.getMessage());
			}
			try {
				return post(mailUrl(path), request);
			} catch (MessagingException e) {
				if (e.getExceptionType() != TICKET_INVALID || attempt > 0) {
					throw e;
				}
				synchronized (this) {
					mTicket = null;
				}
			}
		}
	}

	private static JSONObject post(String url, JSONObject request) throws MessagingException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			return checkAnswer(new String(readAll(stream(conn)), "UTF-8"));
		} catch (IOException e) {
			throw new MessagingException(MessagingException.CONNECT_ERROR, "Unable to connect to " + url + ": " + e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static InputStream stream(HttpURLConnection conn) throws IOException {
		return conn.getResponseCode() >= 400 && conn.getErrorStream() != null ? conn.getErrorStream() : conn.getInputStream();
	}

	private static JSONObject checkAnswer(String text) throws MessagingException {
		JSONObject answer;
		try {
			answer = new JSONObject(text);
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.CONNECT_ERROR, "Bad answer from server");
		}
		int code = answer.optInt("code", -1);
		if (code != 0) {
			throw new MessagingException(code, answer.optString("msg", "error " + code));
		}
		return answer;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	private static JSONObject request(Object... pairs) throws MessagingException {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				o.put((String) pairs[i], pairs[i + 1] instanceof List ? new JSONArray((List<?>) pairs[i + 1]) : pairs[i + 1]);
			}
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.CONNECT_ERROR, e.getMessage());
		}
		return o;
	}

	// ---------------------------------------------------------------- folders and lists

	/** The account's own folders on the server. */
	public List<C35Folder> getFolderList() throws MessagingException {
		JSONArray array = call("/folders", new JSONObject()).optJSONArray("folders");
		List<C35Folder> folders = new ArrayList<C35Folder>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject f = array.optJSONObject(i);
			C35Folder folder = new C35Folder();
			folder.setFolderId(f.optString("folderId"));
			folder.setFolderName(f.optString("folderName"));
			folder.setParentId(f.optString("parentId", ""));
			folders.add(folder);
		}
		return folders;
	}

	/**
	 * Headers of a folder's mails, newest first: up to limit mails older than beforeUid (from the
	 * newest if null). "multiFolders" lists the favourites. getLastTotal() is the folder's total.
	 */
	public List<C35Message> getMailList(String folderId, String beforeUid, int limit) throws MessagingException {
		JSONObject answer = call("/mail/list", request("folderId", folderId, "beforeUid", beforeUid == null ? "" : beforeUid,
				"limit", Integer.valueOf(limit)));
		mLastTotal = answer.optInt("total");
		return toMessages(answer.optJSONArray("mails"));
	}

	/** The uids of all mails of a folder on the server. */
	public List<String> getMailIds(String folderId) throws MessagingException {
		return strings(call("/mail/ids", request("folderId", folderId)).optJSONArray("mailIds"));
	}

	/** The headers (folder, flags, readers) of these mails; mails gone from the server are left out. */
	public List<C35Message> getMailsByIds(List<String> uids) throws MessagingException {
		return toMessages(call("/mail/headers", request("mailIds", uids)).optJSONArray("mails"));
	}

	/** The whole mail with bodies, attachments and compressed items (MAIL_NOT_EXIST if gone). */
	public C35Message getMail(String uid) throws MessagingException {
		JSONObject mail = call("/mail/get", request("mailId", uid)).optJSONObject("mail");
		C35Message message = toMessage(mail);
		message.setHyperText(mail.optString("hyperText", null));
		message.setPlainText(mail.optString("plainText", null));
		message.setDownFalg(2);
		message.setHasBody(true);
		return message;
	}

	/** Server search: range 0 content, 1 subject, 2 receiver, 3 sender, 4 all, 5 between us; page from 1. */
	public List<C35Message> searchMails(String folderId, String keyword, int range, int page, int pageSize) throws MessagingException {
		JSONObject answer = call("/mail/search", request("folderId", folderId, "keyword", keyword, "range", Integer.valueOf(range),
				"page", Integer.valueOf(page), "pageSize", Integer.valueOf(pageSize)));
		mLastTotal = answer.optInt("total");
		return toMessages(answer.optJSONArray("mails"));
	}

	// ---------------------------------------------------------------- mail operations

	/** Sends a mail; local attachment files are uploaded first. Returns the uid of the copy in .Sent. */
	public String sendMail(C35Message message) throws MessagingException {
		return call("/mail/send", request("mail", toJson(message))).optString("mailId");
	}

	/** Saves a draft on the server (replacing the draft with the message's uid). Returns its uid. */
	public String saveDraft(C35Message message) throws MessagingException {
		return call("/mail/draft", request("mail", toJson(message))).optString("mailId");
	}

	/** Deletes mails: into the trash, or for good when they are in the trash. */
	public void deleteMails(List<String> uids) throws MessagingException {
		call("/mail/delete", request("mailIds", uids));
	}

	public void moveMails(List<String> uids, String toFolderId) throws MessagingException {
		call("/mail/move", request("mailIds", uids, "folderId", toFolderId));
	}

	/** Puts mails of the trash back into their folders. */
	public void restoreMails(List<String> uids) throws MessagingException {
		call("/mail/restore", request("mailIds", uids));
	}

	/** Sets the "read" or "favorite" flag of mails. */
	public void setFlags(List<String> uids, String flag, boolean value) throws MessagingException {
		call("/mail/flags", request("mailIds", uids, "flag", flag, "value", Boolean.valueOf(value)));
	}

	/** Commits flag changes made offline: each {uid, "read"|"favorite", "1"|"0"}. */
	public void commitMailsStatus(List<String[]> changes) throws MessagingException {
		JSONArray array = new JSONArray();
		try {
			for (String[] change : changes) {
				array.put(new JSONObject().put("mailId", change[0]).put("flag", change[1]).put("value", "1".equals(change[2])));
			}
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.CONNECT_ERROR, e.getMessage());
		}
		call("/mail/commitStatus", request("changes", array));
	}

	/** Recalls a sent mail from these recipients. */
	public void recallMail(String uid, List recipients) throws MessagingException {
		List<String> list = new ArrayList<String>();
		for (Object recipient : recipients) {
			list.add(String.valueOf(recipient));
		}
		call("/mail/recall", request("mailId", uid, "recipients", list));
	}

	/** Answers a calendar invitation: 1 yes, 2 no, 3 maybe. */
	public void updateCalendarState(String uid, int state) throws MessagingException {
		call("/mail/calendar", request("mailId", uid, "state", Integer.valueOf(state)));
	}

	/** The enterprise address book: {name, address} pairs. */
	public List<String[]> getContacts() throws MessagingException {
		JSONArray array = call("/contacts", new JSONObject()).optJSONArray("contacts");
		List<String[]> contacts = new ArrayList<String[]>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject c = array.optJSONObject(i);
			contacts.add(new String[] { c.optString("name"), c.optString("email") });
		}
		return contacts;
	}

	// ---------------------------------------------------------------- attachments

	/** Attachments of all the account's mails, newest first, from start to end (exclusive). */
	public List<C35Attachment> getAttachmentList(int start, int end) throws MessagingException {
		JSONObject answer = call("/att/list", request("start", Integer.valueOf(start), "end", Integer.valueOf(end)));
		mLastTotal = answer.optInt("total");
		List<C35Attachment> list = new ArrayList<C35Attachment>();
		JSONArray array = answer.optJSONArray("attachments");
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(toAttachment(array.optJSONObject(i)));
		}
		return list;
	}

	/** The URL of the server's HTML view of an attachment (or an item of a compressed one). */
	public String fileViewByHtml(String mailId, String attachId, String cid, String compressFileName) throws MessagingException {
		return call("/att/view", request("mailId", mailId, "attachId", attachId, "cid", cid == null ? "" : cid, "itemName",
				compressFileName == null ? "" : compressFileName.substring(compressFileName.indexOf(':') + 1))).optString("url");
	}

	/** Progress of a download; return false to stop it. */
	public interface ProgressListener {
		boolean onProgress(long done, long total);
	}

	/**
	 * Downloads an attachment (an item of a compressed one when att.isCompress(), by getsID()) into
	 * target. A stopped or failed download leaves no file.
	 */
	public void downloadAttachment(C35Attachment att, File target, ProgressListener listener) throws MessagingException {
		String ticket = ensureTicket();
		HttpURLConnection conn = null;
		File part = new File(target.getPath() + ".part");
		boolean ok = false;
		try {
			String url = attUrl("/att/download") + "?ticket=" + enc(ticket) + "&mailId=" + enc(att.getMailId()) + "&attachId="
					+ enc(att.getId()) + (att.isCompress() ? "&item=" + att.getsID() : "");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				checkAnswer(new String(readAll(stream(conn)), "UTF-8"));
				throw new MessagingException(MessagingException.DOWNLOAD_ATTACHMENT_ERROR, "HTTP " + conn.getResponseCode());
			}
			long total = conn.getContentLength();
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					if (listener != null && !listener.onProgress(done, total)) {
						return;
					}
				}
			} finally {
				out.close();
				in.close();
			}
			ok = part.renameTo(target);
			if (!ok) {
				throw new MessagingException(MessagingException.DOWNLOAD_ATTACHMENT_ERROR, "Cannot write " + target);
			}
		} catch (IOException e) {
			throw new MessagingException(MessagingException.DOWNLOAD_ATTACHMENT_ERROR, e.getMessage(), e);
		} finally {
			if (!ok) {
				part.delete();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Uploads a file for a mail being sent; returns the server's attachment id. */
	public String uploadAttachment(File file, String fileName) throws MessagingException {
		String ticket = ensureTicket();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(attUrl("/att/upload") + "?ticket=" + enc(ticket) + "&fileName=" + enc(fileName))
					.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setFixedLengthStreamingMode((int) file.length());
			OutputStream out = conn.getOutputStream();
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return checkAnswer(new String(readAll(stream(conn)), "UTF-8")).optString("attachId");
		} catch (IOException e) {
			throw new MessagingException(MessagingException.CONNECT_ERROR, e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String enc(String s) throws IOException {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	// ---------------------------------------------------------------- JSON <-> beans

	private JSONObject toJson(C35Message m) throws MessagingException {
		JSONObject o = new JSONObject();
		try {
			o.put("mailId", m.getMailId() == null || m.getMailId().startsWith("Local") ? "" : m.getMailId());
			o.put("subject", m.getSubject());
			o.put("from", m.getFrom());
			o.put("replyTo", m.getReplyTo());
			o.put("to", new JSONArray(m.getTo() == null ? new ArrayList<String>() : m.getTo()));
			o.put("cc", new JSONArray(m.getCc() == null ? new ArrayList<String>() : m.getCc()));
			o.put("bcc", new JSONArray(m.getBcc() == null ? new ArrayList<String>() : m.getBcc()));
			o.put("hyperText", m.getHyperText());
			o.put("plainText", m.getPlainText());
			o.put("priority", m.getPriority() == null ? 0 : m.getPriority().intValue());
			o.put("importantFrom", m.getImportantFrom());
			o.put("sendType", m.getSendType());
			o.put("reMailId", m.getReMailId());
			JSONArray atts = new JSONArray();
			for (C35Attachment att : m.getAttachs()) {
				JSONObject a = new JSONObject();
				a.put("fileName", att.getFileName());
				a.put("cid", att.getCid());
				a.put("contentType", att.getContentType());
				File file = att.getPath() == null ? null : new File(att.getPath());
				if (att.getSourceMessageUid() != null && att.getSourceAttachmentId() != null && (file == null || !file.exists())) {
					a.put("sourceMailId", att.getSourceMessageUid());
					a.put("sourceAttachId", att.getSourceAttachmentId());
				} else if (file != null && file.exists()) {
					a.put("attachId", uploadAttachment(file, att.getFileName()));
				} else if (att.getId() != null && !att.getId().startsWith("Local") && att.getMailId() != null) {
					a.put("sourceMailId", att.getMailId());
					a.put("sourceAttachId", att.getId());
				} else {
					throw new MessagingException(MessagingException.CONNECT_ERROR, "Attachment not found: " + att.getFileName());
				}
				atts.put(a);
			}
			o.put("attachments", atts);
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.CONNECT_ERROR, e.getMessage());
		}
		return o;
	}

	private static List<C35Message> toMessages(JSONArray array) {
		List<C35Message> list = new ArrayList<C35Message>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(toMessage(array.optJSONObject(i)));
		}
		return list;
	}

	private static C35Message toMessage(JSONObject o) {
		C35Message m = new C35Message();
		m.setMailId(o.optString("mailId"));
		m.setFolderId(o.optString("folderId"));
		m.setFolderName(o.optString("folderId"));
		m.setSubject(o.optString("subject", ""));
		m.setFrom(o.optString("from", ""));
		m.setReplyTo(o.optString("replyTo", null));
		m.setTo(strings(o.optJSONArray("to")));
		m.setCc(strings(o.optJSONArray("cc")));
		m.setBcc(strings(o.optJSONArray("bcc")));
		m.setSendTime(o.optString("sendTime", null));
		m.setSize(o.optInt("size"));
		m.setPreview(o.optString("preview", ""));
		m.setRead(o.optInt("read"));
		m.setImportantFlag(o.optInt("importantFlag"));
		m.setImportantFrom(o.optInt("importantFrom"));
		m.setPriority(o.optInt("priority"));
		m.setMailType(o.optInt("mailType"));
		m.setCalendarStartTime(o.optString("calendarStartTime", null));
		m.setCalendarEndTime(o.optString("calendarEndTime", null));
		m.setCalendarLocation(o.optString("calendarLocation", null));
		m.setCalendarState(o.optInt("calendarState"));
		m.setNameOfdeliveredReadUsers(strings(o.optJSONArray("readers")));
		m.setDeliveredReadCount(o.optInt("readCount"));
		m.setReseiversHasGroup(o.optBoolean("hasGroup"));
		List<Label> labels = new ArrayList<Label>();
		JSONArray array = o.optJSONArray("labels");
		for (int i = 0; array != null && i < array.length(); i++) {
			Label label = new Label();
			label.setLabelName(array.optJSONObject(i).optString("name"));
			label.setLabelColor(array.optJSONObject(i).optString("color"));
			labels.add(label);
		}
		m.setLabels(labels);
		List<C35Attachment> atts = new ArrayList<C35Attachment>();
		List<C35CompressItem> items = new ArrayList<C35CompressItem>();
		array = o.optJSONArray("attachments");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject a = array.optJSONObject(i);
			C35Attachment att = toAttachment(a);
			att.setMailId(m.getMailId());
			// The server's ids of the attachment: what a preview or a forward names it by.
			att.setSourceAttachmentId(att.getId());
			att.setSourceMessageUid(m.getMailId());
			atts.add(att);
			JSONArray entries = a.optJSONArray("items");
			for (int j = 0; entries != null && j < entries.length(); j++) {
				JSONObject e = entries.optJSONObject(j);
				C35CompressItem item = new C35CompressItem();
				item.setAttachId(att.getId());
				item.setId(e.optInt("id"));
				// "archive:entry": the view shows the part after the colon
				item.setFileName(att.getFileName() + ":" + e.optString("fileName"));
				item.setFileSize(e.optLong("fileSize"));
				items.add(item);
			}
		}
		m.setAttachs(atts);
		m.setAttachSize(array == null ? o.optInt("attachCount") : atts.size());
		m.setCompressItems(items);
		m.setCompressedToSize(items.size());
		return m;
	}

	private static C35Attachment toAttachment(JSONObject a) {
		C35Attachment att = new C35Attachment();
		att.setId(a.optString("id"));
		att.setMailId(a.optString("mailId", null));
		att.setFileName(a.optString("fileName"));
		att.setFileSize(a.optLong("fileSize"));
		att.setContentType(a.optString("contentType", null));
		String cid = a.optString("cid", "");
		att.setCid(cid.length() == 0 ? null : cid);
		att.setCompressItemNum(a.optInt("itemCount"));
		att.setFromAddr(a.optString("from", null));
		att.setMailSubject(a.optString("subject", null));
		att.setTime(a.optLong("time"));
		return att;
	}

	private static List<String> strings(JSONArray array) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	private static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
