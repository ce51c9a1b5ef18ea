/*
 * StandInServer: a stand-in for the vendor's servers, so that the app can be run and tested on
 * this machine: the proxy-domain lookup, the mail server and the attachment up/download server
 * (the JSON-over-HTTP protocol of com.c35.mtd.pushmail.store.C35Store), the push server
 * (StandInPush), the update server, trial registration, the local push switch and feedback. It
 * listens on 127.0.0.1 and keeps, in memory, the accounts it is given at start and their
 * mailboxes. Start options (mixed with the accounts): app=pkg:versionCode:versionName[:force[:file]]
 * offers an app to the update check (none by default); trial=address:days marks an account as a
 * trial ending in days (0 or less: expired); trialDays=N for trial accounts registered later
 * (30); trialDomain=d for trial accounts given without a domain (trial.example); listenTimeout=S
 * (300) and poll=S (120) for the push long poll; ack=true makes push notices ask for an ACK.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandInServer implements HttpHandler {

	// Answer codes: 0 ok; the others are the app's MessagingException types.
	static final int OK = 0;
	static final int CONNECT_ERROR = 35;
	static final int MAIL_NOT_EXIST = 313;
	static final int LOGIN_ERROR = 901;
	static final int PASSWORD_ERROR = 902;
	static final int TICKET_INVALID = 1001;

	static final String[] COMMANDS = { "ReadPush", "partOfCommitSyn", "fileViewByHtml", "getBetweenUsMail", "recallMail",
			"updateCalendarState" };

	static final String[] SERVER_FOLDERS = { "inbox", ".Sent", ".Draft", ".Trash" };

	private static final Pattern ADDRESS = Pattern.compile("[^\\s<>\",;]+@[^\\s<>\",;]+");

	/** One account and its mailbox. */
	static class Box {
		final String address;
		final String password;
		final List<String> folders = new ArrayList<String>();
		final List<JSONObject> mails = new ArrayList<JSONObject>();
		/** When a trial account's trial ends (ms); 0 for a normal account. */
		long trialExpire;
		/** Set by localPushControl: no new-mail notices are pushed. */
		boolean pushOff;

		Box(String address, String password) {
			this.address = address;
			this.password = password;
		}
	}

	private final HttpServer server;
	private final Map<String, Box> boxes = new LinkedHashMap<String, Box>();
	private final Map<String, String> tickets = new HashMap<String, String>();
	private final Map<String, byte[]> data = new HashMap<String, byte[]>();
	private long nextId = 1;

	/** An app offered by the update check. */
	static class App {
		String pkg;
		int versionCode;
		String versionName;
		boolean force;
		byte[] file;
	}

	private final Map<String, App> apps = new LinkedHashMap<String, App>();
	private final Map<String, String> trialDomains = new LinkedHashMap<String, String>();
	private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	private int trialDays = 30;
	private String trialDomain = "trial.example";
	private final StandInPush push;

	private StandInServer(int port, String... accounts) throws IOException {
		Map<String, String> options = new HashMap<String, String>();
		List<String> trials = new ArrayList<String>();
		for (String account : accounts) {
			if (account.trim().length() == 0) {
				continue;
			}
			int eq = account.indexOf('=');
			String name = eq > 0 ? account.substring(0, eq) : "";
			if (name.matches("app|trial|trialDays|trialDomain|listenTimeout|poll|ack")) {
				if (name.equals("app")) {
					addApp(account.substring(eq + 1));
				} else if (name.equals("trial")) {
					trials.add(account.substring(eq + 1));
				} else {
					options.put(name, account.substring(eq + 1));
				}
				continue;
			}
			// address:password[:folder,folder...]
			String[] parts = account.split(":", 3);
			if (parts.length < 2) {
				throw new IllegalArgumentException("account must be address:password, got " + account);
			}
			Box box = new Box(parts[0].trim().toLowerCase(Locale.US), parts[1]);
			if (parts.length == 3) {
				for (String folder : parts[2].split(",")) {
					if (folder.trim().length() > 0) {
						box.folders.add(folder.trim());
					}
				}
			}
			boxes.put(box.address, box);
		}
		for (String trial : trials) {
			// address:days
			int colon = trial.lastIndexOf(':');
			Box box = colon < 0 ? null : boxes.get(trial.substring(0, colon).trim().toLowerCase(Locale.US));
			if (box == null) {
				throw new IllegalArgumentException("trial must be address:days of a given account, got " + trial);
			}
			box.trialExpire = System.currentTimeMillis() + Long.parseLong(trial.substring(colon + 1).trim()) * 86400000L;
		}
		if (options.containsKey("trialDays")) {
			trialDays = Integer.parseInt(options.get("trialDays"));
		}
		if (options.containsKey("trialDomain")) {
			trialDomain = options.get("trialDomain").trim().toLowerCase(Locale.US);
		}
		push = new StandInPush(this, Integer.parseInt(options.containsKey("listenTimeout") ? options.get("listenTimeout") : "300"),
				Integer.parseInt(options.containsKey("poll") ? options.get("poll") : "120"), "true".equals(options.get("ack")));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** pkg:versionCode:versionName[:force[:file]]; without a file a small zip is made up. */
	private void addApp(String spec) throws IOException {
		String[] parts = spec.split(":", 5);
		if (parts.length < 3) {
			throw new IllegalArgumentException("app must be pkg:versionCode:versionName[:force[:file]], got " + spec);
		}
		App app = new App();
		app.pkg = parts[0].trim();
		app.versionCode = Integer.parseInt(parts[1].trim());
		app.versionName = parts[2].trim();
		app.force = parts.length > 3 && ("1".equals(parts[3].trim()) || "true".equals(parts[3].trim()));
		if (parts.length > 4 && parts[4].trim().length() > 0) {
			app.file = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(parts[4].trim()));
		} else {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write((app.pkg + " " + app.versionCode + " " + app.versionName + "\n").getBytes("UTF-8"));
			zip.closeEntry();
			zip.close();
			app.file = bytes.toByteArray();
		}
		apps.put(app.pkg, app);
	}

	/** Starts the stand-in on 127.0.0.1:port (0 picks a free port) with accounts "address:password" and options. */
	public static StandInServer start(int port, String... accounts) throws IOException {
		return new StandInServer(port, accounts);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
	}

	/** http://127.0.0.1:port + path */
	String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	/** The account of that address, or null. */
	synchronized Box account(String address) {
		// the push channel knows the mail.example boxes under mail-alias.example (MailUtil)
		return boxes.get(address.endsWith("@mail-alias.example") ? address.replace("@mail-alias.example", "@mail.example") : address);
	}

	/** The feedback posted so far, one map of the form's fields (and "time") each. */
	public synchronized List<Map<String, String>> feedback() {
		return new ArrayList<Map<String, String>>(feedback);
	}

	/** The push message ids the client acknowledged. */
	public List<String> pushAcked() {
		return push.acked();
	}

	/** java stubs.StandInServer PORT address:password [address:password ...] [option=value ...] */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: StandInServer PORT address:password[:folder,...] ... [app=pkg:code:name[:force[:file]]]"
					+ " [trial=address:days] [trialDays=N] [trialDomain=D] [listenTimeout=S] [poll=S] [ack=true]");
			System.exit(2);
		}
		String[] accounts = new String[args.length - 1];
		System.arraycopy(args, 1, accounts, 0, accounts.length);
		StandInServer s = start(Integer.parseInt(args[0]), accounts);
		System.out.println("StandInServer (stand-in mail server) on 127.0.0.1:" + s.port() + " with " + accounts.length
				+ " account(s)");
	}

	// ---------------------------------------------------------------- HTTP

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			if (path.startsWith("/ippush/")) {
				push.handle(ex, path, query(new String(readAll(ex.getRequestBody()), "UTF-8")));
			} else if (path.startsWith("/OTA/download/")) {
				App app;
				synchronized (this) {
					app = apps.get(path.substring("/OTA/download/".length()).replaceAll("\\.apk$", ""));
				}
				if (app == null) {
					send(ex, 404, "text/plain", "no such app".getBytes("UTF-8"));
				} else {
					send(ex, 200, "application/vnd.android.package-archive", app.file);
				}
			} else if (path.equals("/OTA/getUpgradeApp") || path.startsWith("/domain/") || path.equals("/pushmail/localPushControl.do")
					|| path.equals("/pushmail/feedback.do")) {
				Map<String, String> form = query(new String(readAll(ex.getRequestBody()), "UTF-8"));
				reply(ex, form(path, query.get("actionType"), form));
			} else if (path.equals("/att/download")) {
				download(ex, query);
			} else if (path.equals("/att/upload")) {
				reply(ex, upload(query, readAll(ex.getRequestBody())));
			} else if (path.equals("/att/preview")) {
				preview(ex, query);
			} else {
				String body = new String(readAll(ex.getRequestBody()), "UTF-8");
				JSONObject req = body.trim().length() == 0 ? new JSONObject() : new JSONObject(body);
				reply(ex, command(path, req));
			}
		} catch (Exception e) {
			reply(ex, error(CONNECT_ERROR, String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, JSONObject answer) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
	}

	static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static JSONObject error(int code, String msg) {
		try {
			return new JSONObject().put("code", code).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("code", OK);
	}

	/** Thrown inside a command to answer with an error code. */
	static class Failure extends Exception {
		final int code;

		Failure(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private synchronized JSONObject command(String path, JSONObject req) throws JSONException {
		try {
			if (path.endsWith("/proxyDomain")) {
				return proxyDomain(req);
			}
			if (path.equals("/login")) {
				return login(req);
			}
			Box box = box(req.optString("ticket"));
			if (path.equals("/folders")) {
				JSONArray folders = new JSONArray();
				for (String folder : box.folders) {
					folders.put(new JSONObject().put("folderId", folder).put("folderName", folder).put("parentId", ""));
				}
				return ok().put("folders", folders);
			} else if (path.equals("/mail/list")) {
				return list(box, req);
			} else if (path.equals("/mail/ids")) {
				JSONArray ids = new JSONArray();
				for (JSONObject mail : inFolder(box, req.optString("folderId"))) {
					ids.put(mail.getString("mailId"));
				}
				return ok().put("mailIds", ids);
			} else if (path.equals("/mail/headers")) {
				JSONArray mails = new JSONArray();
				for (String id : strings(req.optJSONArray("mailIds"))) {
					JSONObject mail = find(box, id);
					if (mail != null) {
						mails.put(header(mail));
					}
				}
				return ok().put("mails", mails);
			} else if (path.equals("/mail/get")) {
				return ok().put("mail", withItems(mail(box, req.optString("mailId"))));
			} else if (path.equals("/mail/send")) {
				return ok().put("mailId", sendMail(box, req.getJSONObject("mail")));
			} else if (path.equals("/mail/draft")) {
				return ok().put("mailId", saveDraft(box, req.getJSONObject("mail")));
			} else if (path.equals("/mail/delete")) {
				for (String id : strings(req.optJSONArray("mailIds"))) {
					JSONObject mail = mail(box, id);
					if (".Trash".equals(mail.getString("folderId"))) {
						box.mails.remove(mail);
					} else {
						mail.put("origFolder", mail.getString("folderId"));
						mail.put("folderId", ".Trash");
					}
				}
				return ok();
			} else if (path.equals("/mail/move")) {
				String folder = req.optString("folderId");
				if (!isFolder(box, folder)) {
					throw new Failure(CONNECT_ERROR, "no such folder " + folder);
				}
				for (String id : strings(req.optJSONArray("mailIds"))) {
					JSONObject mail = mail(box, id);
					if (".Trash".equals(folder) && !".Trash".equals(mail.getString("folderId"))) {
						mail.put("origFolder", mail.getString("folderId"));
					}
					mail.put("folderId", folder);
				}
				return ok();
			} else if (path.equals("/mail/restore")) {
				for (String id : strings(req.optJSONArray("mailIds"))) {
					JSONObject mail = mail(box, id);
					if (".Trash".equals(mail.getString("folderId"))) {
						String orig = mail.optString("origFolder", "inbox");
						mail.put("folderId", isFolder(box, orig) ? orig : "inbox");
						mail.remove("origFolder");
					}
				}
				return ok();
			} else if (path.equals("/mail/flags")) {
				for (String id : strings(req.optJSONArray("mailIds"))) {
					setFlag(box, mail(box, id), req.optString("flag"), req.optBoolean("value"));
				}
				return ok();
			} else if (path.equals("/mail/commitStatus")) {
				JSONArray changes = req.optJSONArray("changes");
				for (int i = 0; changes != null && i < changes.length(); i++) {
					JSONObject change = changes.getJSONObject(i);
					JSONObject mail = find(box, change.optString("mailId"));
					if (mail != null) {
						setFlag(box, mail, change.optString("flag"), change.optBoolean("value"));
					}
				}
				return ok();
			} else if (path.equals("/mail/recall")) {
				return ok().put("recalled", recall(box, req));
			} else if (path.equals("/mail/calendar")) {
				mail(box, req.optString("mailId")).put("calendarState", req.optInt("state"));
				return ok();
			} else if (path.equals("/mail/search")) {
				return search(box, req);
			} else if (path.equals("/att/list")) {
				return attachmentList(box, req);
			} else if (path.equals("/att/view")) {
				JSONObject mail = mail(box, req.optString("mailId"));
				attachment(mail, req.optString("attachId"), req.optString("cid"));
				return ok().put("url", url("/att/preview?ticket=" + enc(req.optString("ticket")) + "&mailId="
						+ enc(req.optString("mailId")) + "&attachId=" + enc(req.optString("attachId")) + "&cid="
						+ enc(req.optString("cid")) + "&itemName=" + enc(req.optString("itemName"))));
			} else if (path.equals("/contacts")) {
				JSONArray contacts = new JSONArray();
				for (Box b : boxes.values()) {
					contacts.put(new JSONObject().put("name", b.address.substring(0, b.address.indexOf('@'))).put("email", b.address));
				}
				return ok().put("contacts", contacts);
			}
			return error(CONNECT_ERROR, "unknown command " + path);
		} catch (Failure f) {
			return error(f.code, f.getMessage());
		}
	}

	// ---------------------------------------------------------------- accounts

	private JSONObject proxyDomain(JSONObject req) throws JSONException, Failure {
		String email = req.optString("email").trim().toLowerCase(Locale.US);
		if (!boxes.containsKey(email)) {
			throw new Failure(LOGIN_ERROR, "no such account " + email);
		}
		return ok().put("host", "127.0.0.1").put("mailPort", port()).put("upDownloadPort", port()).put("domainType", 0)
				.put("aliasType", 0).put("email", email);
	}

	private JSONObject login(JSONObject req) throws JSONException, Failure {
		Box box = boxes.get(req.optString("email").trim().toLowerCase(Locale.US));
		if (box == null) {
			throw new Failure(LOGIN_ERROR, "no such account");
		}
		if (!box.password.equals(req.optString("password"))) {
			throw new Failure(PASSWORD_ERROR, "wrong password");
		}
		String ticket = UUID.randomUUID().toString();
		tickets.put(ticket, box.address);
		return ok().put("ticket", ticket).put("commands", new JSONArray(java.util.Arrays.asList(COMMANDS)));
	}

	private Box box(String ticket) throws Failure {
		String address = tickets.get(ticket);
		if (address == null) {
			throw new Failure(TICKET_INVALID, "invalid ticket");
		}
		return boxes.get(address);
	}

	private static boolean isFolder(Box box, String folder) {
		for (String f : SERVER_FOLDERS) {
			if (f.equals(folder)) {
				return true;
			}
		}
		return box.folders.contains(folder);
	}

	// ---------------------------------------------------------------- mail

	private String newId(String prefix) {
		return prefix + (nextId++);
	}

	private static JSONObject find(Box box, String mailId) throws JSONException {
		for (JSONObject mail : box.mails) {
			if (mail.getString("mailId").equals(mailId)) {
				return mail;
			}
		}
		return null;
	}

	private static JSONObject mail(Box box, String mailId) throws JSONException, Failure {
		JSONObject mail = find(box, mailId);
		if (mail == null) {
			throw new Failure(MAIL_NOT_EXIST, "mail " + mailId + " does not exist");
		}
		return mail;
	}

	/** The mails of a folder, newest first; "multiFolders" are the favourites outside the trash. */
	private static List<JSONObject> inFolder(Box box, String folderId) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject mail : box.mails) {
			String f = mail.getString("folderId");
			if ("multiFolders".equals(folderId) ? mail.optInt("importantFlag") == 1 && !".Trash".equals(f) : f.equals(folderId)) {
				list.add(mail);
			}
		}
		sortNewestFirst(list);
		return list;
	}

	private static void sortNewestFirst(List<JSONObject> list) {
		java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				long d = b.optLong("date") - a.optLong("date");
				if (d != 0) {
					return d > 0 ? 1 : -1;
				}
				return Long.valueOf(b.optString("mailId").substring(1)).compareTo(Long.valueOf(a.optString("mailId").substring(1)));
			}
		});
	}

	/** Server-side fields a client never sees. */
	private static final String[] INTERNAL_FIELDS = { "origFolder", "sentRef", "senderBox", "date" };

	private static JSONObject header(JSONObject mail) throws JSONException {
		JSONObject h = new JSONObject(mail.toString());
		h.remove("hyperText");
		h.remove("plainText");
		for (String field : INTERNAL_FIELDS) {
			h.remove(field);
		}
		return h;
	}

	private JSONObject list(Box box, JSONObject req) throws JSONException {
		List<JSONObject> mails = inFolder(box, req.optString("folderId"));
		String before = req.optString("beforeUid", "");
		int limit = req.optInt("limit", 20);
		int start = 0;
		if (before.length() > 0) {
			for (int i = 0; i < mails.size(); i++) {
				if (mails.get(i).getString("mailId").equals(before)) {
					start = i + 1;
					break;
				}
			}
		}
		JSONArray array = new JSONArray();
		for (int i = start; i < mails.size() && (limit <= 0 || array.length() < limit); i++) {
			array.put(header(mails.get(i)));
		}
		return ok().put("total", mails.size()).put("mails", array);
	}

	/** The bare addresses in a list of "Name <address>" strings. */
	private static List<String> addresses(JSONArray list) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; list != null && i < list.length(); i++) {
			Matcher m = ADDRESS.matcher(list.optString(i));
			while (m.find()) {
				result.add(m.group().toLowerCase(Locale.US));
			}
		}
		return result;
	}

	/** A stored mail from the client's JSON: ids, time, preview, size and the attachments resolved. */
	private JSONObject compose(Box box, JSONObject in, String folderId) throws JSONException, Failure {
		JSONObject mail = new JSONObject();
		long now = System.currentTimeMillis();
		mail.put("mailId", newId("m"));
		mail.put("folderId", folderId);
		mail.put("subject", in.optString("subject", ""));
		String from = in.optString("from", "");
		mail.put("from", from.toLowerCase(Locale.US).contains(box.address) ? from : box.address);
		if (in.has("replyTo") && !in.isNull("replyTo")) {
			mail.put("replyTo", in.getString("replyTo"));
		}
		for (String field : new String[] { "to", "cc", "bcc" }) {
			mail.put(field, in.optJSONArray(field) == null ? new JSONArray() : in.getJSONArray(field));
		}
		mail.put("date", now);
		mail.put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now)));
		String plain = in.optString("plainText", "");
		String html = in.optString("hyperText", "");
		if (plain.length() == 0 && html.length() > 0) {
			plain = html.replaceAll("<[^>]*>", " ").replaceAll("&nbsp;", " ");
		}
		mail.put("plainText", plain);
		mail.put("hyperText", html.length() > 0 ? html : plain.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>"));
		String preview = plain.replaceAll("\\s+", " ").trim();
		mail.put("preview", preview.length() > 100 ? preview.substring(0, 100) : preview);
		mail.put("priority", in.optInt("priority"));
		mail.put("importantFrom", in.optInt("importantFrom"));
		// A calendar invitation (mailType 1) keeps its fields as the sender gave them.
		for (String field : new String[] { "mailType", "calendarStartTime", "calendarEndTime", "calendarLocation" }) {
			if (in.has(field)) {
				mail.put(field, in.get(field));
			}
		}
		mail.put("read", 1);
		mail.put("importantFlag", 0);
		mail.put("readers", new JSONArray());
		mail.put("readCount", 0);
		long size = plain.length() + html.length();
		JSONArray atts = new JSONArray();
		JSONArray inAtts = in.optJSONArray("attachments");
		for (int i = 0; inAtts != null && i < inAtts.length(); i++) {
			JSONObject a = inAtts.getJSONObject(i);
			byte[] bytes;
			String name = a.optString("fileName", "attachment");
			if (a.optString("attachId", "").length() > 0) {
				bytes = data.get(a.getString("attachId"));
				if (bytes == null) {
					throw new Failure(CONNECT_ERROR, "attachment " + a.getString("attachId") + " was not uploaded");
				}
			} else {
				JSONObject source = attachment(mail(box, a.optString("sourceMailId")), a.optString("sourceAttachId"), null);
				bytes = data.get(source.getString("id"));
				if (a.optString("fileName", "").length() == 0) {
					name = source.optString("fileName");
				}
			}
			String id = newId("a");
			data.put(id, bytes);
			JSONObject att = new JSONObject().put("id", id).put("fileName", name).put("fileSize", bytes.length);
			att.put("contentType", a.optString("contentType", "application/octet-stream"));
			if (a.optString("cid", "").length() > 0) {
				att.put("cid", a.getString("cid"));
			}
			List<String[]> items = zipItems(name, bytes);
			if (items != null) {
				att.put("itemCount", items.size());
			}
			atts.put(att);
			size += bytes.length;
		}
		mail.put("attachments", atts);
		mail.put("size", size);
		return mail;
	}

	private String sendMail(Box box, JSONObject in) throws JSONException, Failure {
		List<String> recipients = addresses(in.optJSONArray("to"));
		recipients.addAll(addresses(in.optJSONArray("cc")));
		recipients.addAll(addresses(in.optJSONArray("bcc")));
		if (recipients.isEmpty()) {
			throw new Failure(CONNECT_ERROR, "no recipient");
		}
		JSONObject sent = compose(box, in, ".Sent");
		removeDraft(box, in);
		box.mails.add(sent);
		List<String> done = new ArrayList<String>();
		for (String address : recipients) {
			Box to = boxes.get(address);
			if (to == null || done.contains(address)) {
				continue; // not a mailbox of this server
			}
			done.add(address);
			JSONObject copy = new JSONObject(sent.toString());
			copy.put("mailId", newId("m"));
			copy.put("folderId", "inbox");
			copy.put("read", 0);
			copy.put("bcc", new JSONArray());
			copy.put("sentRef", sent.getString("mailId"));
			copy.put("senderBox", box.address);
			copy.remove("readers");
			copy.remove("readCount");
			to.mails.add(copy);
			if (!to.pushOff) {
				push.notice("0", to.address, "{!@#" + to.address + "$" + box.address + "$" + field(copy.optString("subject")) + "$inbox");
			}
		}
		return sent.getString("mailId");
	}

	private String saveDraft(Box box, JSONObject in) throws JSONException, Failure {
		JSONObject draft = compose(box, in, ".Draft");
		removeDraft(box, in);
		box.mails.add(draft);
		return draft.getString("mailId");
	}

	/** Removes the draft that the client's mail (by its mailId) replaces, if it is still a draft. */
	private static void removeDraft(Box box, JSONObject in) throws JSONException {
		String id = in.optString("mailId", "");
		JSONObject old = id.length() > 0 ? find(box, id) : null;
		if (old != null && ".Draft".equals(old.getString("folderId"))) {
			box.mails.remove(old);
		}
	}

	/** Sets "read" or "favorite"; reading a received mail adds the reader to the sender's sent copy. */
	private void setFlag(Box box, JSONObject mail, String flag, boolean value) throws JSONException, Failure {
		if ("read".equals(flag)) {
			boolean wasRead = mail.optInt("read") == 1;
			mail.put("read", value ? 1 : 0);
			if (value && !wasRead && mail.has("sentRef")) {
				Box sender = boxes.get(mail.optString("senderBox"));
				JSONObject sent = sender == null ? null : find(sender, mail.getString("sentRef"));
				if (sent != null) {
					JSONArray readers = sent.optJSONArray("readers");
					String reader = box.address.substring(0, box.address.indexOf('@'));
					if (!strings(readers).contains(reader)) {
						readers.put(reader);
						sent.put("readCount", readers.length());
						// reader$owner$subject$folder$count$01,uid: PushMailService takes fields 1 and 5
						push.notice("0", sender.address, "{!@#" + box.address + "$" + sender.address + "$" + field(sent.optString("subject"))
								+ "$.Sent$" + readers.length() + "$01," + sent.getString("mailId"));
					}
				}
			}
		} else if ("favorite".equals(flag)) {
			mail.put("importantFlag", value ? 1 : 0);
		} else {
			throw new Failure(CONNECT_ERROR, "unknown flag " + flag);
		}
	}

	/** Takes a sent mail back out of the listed recipients' mailboxes; returns how many copies. */
	private int recall(Box box, JSONObject req) throws JSONException, Failure {
		JSONObject sent = mail(box, req.optString("mailId"));
		if (!".Sent".equals(sent.getString("folderId"))) {
			throw new Failure(MAIL_NOT_EXIST, "only sent mail can be recalled");
		}
		int count = 0;
		for (String address : addresses(req.optJSONArray("recipients"))) {
			Box to = boxes.get(address);
			if (to == null) {
				continue;
			}
			for (JSONObject mail : new ArrayList<JSONObject>(to.mails)) {
				if (sent.getString("mailId").equals(mail.optString("sentRef")) && box.address.equals(mail.optString("senderBox"))) {
					to.mails.remove(mail);
					count++;
				}
			}
		}
		return count;
	}

	/** range 0 content, 1 subject, 2 receiver, 3 sender, 4 all, 5 mails between the account and keyword; page from 1. */
	private JSONObject search(Box box, JSONObject req) throws JSONException {
		String keyword = req.optString("keyword").toLowerCase(Locale.US);
		int range = req.optInt("range");
		String folder = req.optString("folderId", "inbox");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject mail : box.mails) {
			String f = mail.getString("folderId");
			String subject = mail.optString("subject").toLowerCase(Locale.US);
			String content = mail.optString("plainText").toLowerCase(Locale.US);
			String from = mail.optString("from").toLowerCase(Locale.US);
			String to = (mail.optJSONArray("to") + " " + mail.optJSONArray("cc")).toLowerCase(Locale.US);
			boolean match;
			switch (range) {
				case 0:
					match = f.equals(folder) && content.contains(keyword);
					break;
				case 1:
					match = f.equals(folder) && subject.contains(keyword);
					break;
				case 2:
					match = f.equals(folder) && to.contains(keyword);
					break;
				case 3:
					match = f.equals(folder) && from.contains(keyword);
					break;
				case 5:
					match = ("inbox".equals(f) && from.contains(keyword)) || (".Sent".equals(f) && to.contains(keyword));
					break;
				default:
					match = f.equals(folder)
							&& (subject.contains(keyword) || content.contains(keyword) || from.contains(keyword) || to.contains(keyword));
					break;
			}
			if (match) {
				found.add(mail);
			}
		}
		sortNewestFirst(found);
		int page = Math.max(req.optInt("page", 1), 1);
		int pageSize = Math.max(req.optInt("pageSize", 20), 1);
		JSONArray mails = new JSONArray();
		for (int i = (page - 1) * pageSize; i < found.size() && i < page * pageSize; i++) {
			mails.put(header(found.get(i)));
		}
		return ok().put("total", found.size()).put("mails", mails);
	}

	// ---------------------------------------------------------------- attachments

	private static JSONObject attachment(JSONObject mail, String attachId, String cid) throws JSONException, Failure {
		JSONArray atts = mail.optJSONArray("attachments");
		for (int i = 0; atts != null && i < atts.length(); i++) {
			JSONObject att = atts.getJSONObject(i);
			if (att.getString("id").equals(attachId) || (cid != null && cid.length() > 0 && cid.equals(att.optString("cid")))) {
				return att;
			}
		}
		throw new Failure(MAIL_NOT_EXIST, "attachment " + attachId + " does not exist");
	}

	/** The mail with the entries of its zip attachments listed as items. */
	private JSONObject withItems(JSONObject mail) throws JSONException {
		JSONObject copy = new JSONObject(mail.toString());
		for (String field : INTERNAL_FIELDS) {
			copy.remove(field);
		}
		JSONArray atts = copy.optJSONArray("attachments");
		for (int i = 0; atts != null && i < atts.length(); i++) {
			JSONObject att = atts.getJSONObject(i);
			List<String[]> items = zipItems(att.optString("fileName"), data.get(att.getString("id")));
			if (items != null) {
				JSONArray array = new JSONArray();
				for (int j = 0; j < items.size(); j++) {
					array.put(new JSONObject().put("id", j).put("fileName", items.get(j)[0]).put("fileSize", Long.parseLong(items.get(j)[1])));
				}
				att.put("items", array);
			}
		}
		return copy;
	}

	/** The entries {name, size} of a zip attachment, or null if it is not one. */
	private static List<String[]> zipItems(String name, byte[] bytes) {
		if (bytes == null || name == null || !name.toLowerCase(Locale.US).endsWith(".zip")) {
			return null;
		}
		List<String[]> items = new ArrayList<String[]>();
		try {
			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					items.add(new String[] { entry.getName(), String.valueOf(readAll(zip, false).length) });
				}
			}
			zip.close();
		} catch (IOException e) {
			return null;
		}
		return items;
	}

	/** The bytes of zip entry index (or named name), or null. */
	private static byte[] zipEntry(byte[] bytes, int index, String name) throws IOException {
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
		try {
			ZipEntry entry;
			int i = 0;
			while ((entry = zip.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				if (name != null ? entry.getName().equals(name) : i == index) {
					return readAll(zip, false);
				}
				i++;
			}
			return null;
		} finally {
			zip.close();
		}
	}

	private JSONObject attachmentList(Box box, JSONObject req) throws JSONException {
		List<JSONObject> mails = new ArrayList<JSONObject>();
		for (JSONObject mail : box.mails) {
			if (!".Trash".equals(mail.getString("folderId")) && !".Draft".equals(mail.getString("folderId"))) {
				mails.add(mail);
			}
		}
		sortNewestFirst(mails);
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject mail : mails) {
			JSONArray atts = mail.optJSONArray("attachments");
			for (int i = 0; atts != null && i < atts.length(); i++) {
				JSONObject att = new JSONObject(atts.getJSONObject(i).toString());
				att.put("mailId", mail.getString("mailId")).put("subject", mail.optString("subject")).put("from", mail.optString("from"))
						.put("time", mail.optLong("date"));
				all.add(att);
			}
		}
		int start = Math.max(req.optInt("start"), 0);
		int end = req.optInt("end", all.size());
		JSONArray array = new JSONArray();
		for (int i = start; i < all.size() && i < end; i++) {
			array.put(all.get(i));
		}
		return ok().put("total", all.size()).put("attachments", array);
	}

	private synchronized byte[] attachmentBytes(Map<String, String> q, boolean byName) throws JSONException, Failure, IOException {
		Box box = box(q.get("ticket"));
		JSONObject att = attachment(mail(box, q.get("mailId")), q.get("attachId"), q.get("cid"));
		byte[] bytes = data.get(att.getString("id"));
		String item = byName ? q.get("itemName") : q.get("item");
		if (item != null && item.length() > 0) {
			bytes = zipEntry(bytes, byName ? -1 : Integer.parseInt(item), byName ? item : null);
			if (bytes == null) {
				throw new Failure(MAIL_NOT_EXIST, "no item " + item);
			}
		}
		return bytes;
	}

	private void download(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
		try {
			send(ex, 200, "application/octet-stream", attachmentBytes(q, false));
		} catch (Failure f) {
			reply(ex, error(f.code, f.getMessage()));
		}
	}

	private synchronized JSONObject upload(Map<String, String> q, byte[] bytes) throws JSONException {
		if (!tickets.containsKey(q.get("ticket"))) {
			return error(TICKET_INVALID, "invalid ticket");
		}
		String id = newId("u");
		data.put(id, bytes);
		return ok().put("attachId", id);
	}

	/** An HTML page showing the attachment: text as text, pictures as an image, other files by name and size. */
	private void preview(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
		byte[] bytes;
		try {
			bytes = attachmentBytes(q, true);
		} catch (Failure f) {
			send(ex, 404, "text/html; charset=utf-8", ("<html><body>" + escape(f.getMessage()) + "</body></html>").getBytes("UTF-8"));
			return;
		}
		String name = q.get("itemName");
		if (name == null || name.length() == 0) {
			synchronized (this) {
				try {
					name = attachment(mail(box(q.get("ticket")), q.get("mailId")), q.get("attachId"), q.get("cid")).optString("fileName");
				} catch (Failure f) {
					name = "";
				}
			}
		}
		String lower = name.toLowerCase(Locale.US);
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(escape(name))
				.append("</title></head><body>");
		if (lower.matches(".*\\.(txt|csv|log|xml|json|java|c|h|ini|md)$")) {
			html.append("<pre>").append(escape(new String(bytes, "UTF-8"))).append("</pre>");
		} else if (lower.matches(".*\\.(htm|html)$")) {
			html.append(new String(bytes, "UTF-8"));
		} else if (lower.matches(".*\\.(png|jpg|jpeg|gif|bmp)$")) {
			String type = lower.endsWith(".png") ? "png" : lower.endsWith(".gif") ? "gif" : lower.endsWith(".bmp") ? "bmp" : "jpeg";
			html.append("<img src=\"data:image/").append(type).append(";base64,")
					.append(java.util.Base64.getEncoder().encodeToString(bytes)).append("\"/>");
		} else {
			html.append("<p>").append(escape(name)).append(" (").append(bytes.length).append(" bytes)</p>");
		}
		html.append("</body></html>");
		send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes("UTF-8"));
	}

	// ---------------------------------------------------------------- update check, trial registration, push switch, feedback

	private static final Pattern DOMAIN = Pattern.compile("[a-z0-9]([a-z0-9-]*[a-z0-9])?(\\.[a-z0-9]([a-z0-9-]*[a-z0-9])?)*\\.[a-z]{2,}");

	/** The form POSTs; each answers a JSON object whose "result" the caller acts on. */
	private synchronized JSONObject form(String path, String actionType, Map<String, String> f) throws JSONException {
		if (path.equals("/OTA/getUpgradeApp")) {
			// pkgVersion 0: the app is not installed, offer it; else only a newer versionCode
			App app = apps.get(value(f, "pkgName"));
			int installed = Integer.parseInt(value(f, "pkgVersion").length() == 0 ? "0" : value(f, "pkgVersion"));
			if (app == null || (installed != 0 && installed >= app.versionCode)) {
				return new JSONObject().put("result", "404");
			}
			return new JSONObject().put("result", "200").put("softVer", app.versionName).put("ver", String.valueOf(app.versionCode))
					.put("softName", app.pkg).put("url", url("/OTA/download/" + app.pkg + ".apk"))
					.put("desc", app.pkg + " " + app.versionName + " (" + app.file.length + " bytes)").put("force", app.force ? "1" : "0");
		}
		if (path.equals("/pushmail/localPushControl.do")) {
			Box box = boxes.get(value(f, "email").toLowerCase(Locale.US));
			if (box == null) {
				return new JSONObject().put("result", LOGIN_ERROR);
			}
			if (!box.password.equals(value(f, "password"))) {
				return new JSONObject().put("result", PASSWORD_ERROR);
			}
			box.pushOff = !"1".equals(value(f, "open"));
			return new JSONObject().put("result", 0);
		}
		if (path.equals("/pushmail/feedback.do")) {
			Map<String, String> entry = new LinkedHashMap<String, String>(f);
			entry.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			feedback.add(entry);
			return new JSONObject().put("result", 0);
		}
		if (path.equals("/domain/ExperienceAccountServlet")) {
			// 0 done, 1 taken, 2 bad address, 3 refused (no password)
			String email = value(f, "email").toLowerCase(Locale.US);
			String name = value(f, "name").toLowerCase(Locale.US);
			String address = email.contains("@") ? email : name.contains("@") ? name : name + "@" + trialDomain;
			if (!ADDRESS.matcher(address).matches() || !DOMAIN.matcher(address.substring(address.indexOf('@') + 1)).matches()) {
				return new JSONObject().put("result", 2);
			}
			if (boxes.containsKey(address)) {
				return new JSONObject().put("result", 1);
			}
			if (value(f, "password").length() == 0) {
				return new JSONObject().put("result", 3);
			}
			addTrial(address, value(f, "password"));
			return new JSONObject().put("result", 0);
		}
		if (path.equals("/domain/ExperienceDomainServlet") && "openexperiencedomain".equals(actionType)) {
			// 2 done, 1 taken, 0 nothing asked, -3 refused (not a domain name)
			String domain = value(f, "domain").toLowerCase(Locale.US);
			if (domain.length() == 0) {
				return new JSONObject().put("result", 0);
			}
			if (!DOMAIN.matcher(domain).matches()) {
				return new JSONObject().put("result", -3);
			}
			boolean taken = trialDomains.containsKey(domain);
			for (String address : boxes.keySet()) {
				taken |= address.endsWith("@" + domain);
			}
			if (taken) {
				return new JSONObject().put("result", 1);
			}
			trialDomains.put(domain, value(f, "account"));
			return new JSONObject().put("result", 2);
		}
		if (path.equals("/domain/ExperienceDomainServlet") && "openexperienceemployee".equals(actionType)) {
			// a mailbox in a trial domain: 2 done, 1 taken, 0 nothing asked, -3 refused
			String domain = value(f, "domain").toLowerCase(Locale.US);
			String account = value(f, "account").toLowerCase(Locale.US);
			if (account.length() == 0 || value(f, "password").length() == 0) {
				return new JSONObject().put("result", 0);
			}
			String address = account.contains("@") ? account : account + "@" + domain;
			if (!trialDomains.containsKey(domain) || !address.endsWith("@" + domain) || !ADDRESS.matcher(address).matches()) {
				return new JSONObject().put("result", -3);
			}
			if (boxes.containsKey(address)) {
				return new JSONObject().put("result", 1);
			}
			addTrial(address, value(f, "password"));
			return new JSONObject().put("result", 2);
		}
		return error(CONNECT_ERROR, "unknown request " + path + " " + actionType);
	}

	private void addTrial(String address, String password) {
		Box box = new Box(address, password);
		box.trialExpire = System.currentTimeMillis() + trialDays * 86400000L;
		boxes.put(address, box);
	}

	private static String value(Map<String, String> f, String name) {
		return f.get(name) == null ? "" : f.get(name).trim();
	}

	/** A push notice field: '$' separates the fields. */
	private static String field(String s) {
		return s == null ? "" : s.replace('$', ' ');
	}

	// ---------------------------------------------------------------- helpers

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static List<String> strings(JSONArray array) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return readAll(in, true);
	}

	private static byte[] readAll(InputStream in, boolean close) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		if (close) {
			in.close();
		}
		return out.toByteArray();
	}
}
