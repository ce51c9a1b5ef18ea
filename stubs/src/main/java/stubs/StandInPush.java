/*
 * StandInPush: the push part of the stand-in, as com.c35.ptc.as.net speaks it. Form POSTs in,
 * protobuf messages out, Base64 encoded and, once a session has its ecpKey, DES encrypted with it
 * (ECB, the key's first 8 bytes, Base64 again). Paths: /ippush/ClientService (CLIENT_REG,
 * CLIENT_UNREG), /ippush/AppService (APP_REG, APP_UNREG), /ippush/ListenMessage (the long poll)
 * and /ippush/Ack.
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;

import com.c35.ippush.clients.response.protobuf.AppRegisterResponseProto$MsgAppRegisterResponse;
import com.c35.ippush.clients.response.protobuf.AppRegisterResponseProto$MsgAppRegisterResponse$Builder;
import com.c35.ippush.clients.response.protobuf.AppUnregisterResponseProto$MsgAppUnregisterResponse;
import com.c35.ippush.clients.response.protobuf.AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder;
import com.c35.ippush.clients.response.protobuf.ClientRegisterResponseProto$MsgClientRegisterResponse;
import com.c35.ippush.clients.response.protobuf.ClientRegisterResponseProto$MsgClientRegisterResponse$Builder;
import com.c35.ippush.clients.response.protobuf.ClientRegisterResponseProto$MsgSubscription;
import com.c35.ippush.clients.response.protobuf.MessageAckResponseProto$MsgMessageAckResponse;
import com.c35.ippush.clients.response.protobuf.MsgClientMessage;
import com.c35.ippush.clients.response.protobuf.MsgClientMessagesResponse;
import com.c35.ippush.clients.response.protobuf.MsgClientMessagesResponseBuilder;
import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;

class StandInPush {

	// Codes as the client acts on them: 100 ok; 200 ends a long poll (listen again); 400 makes the
	// client register again; 301/302 are not retried by the mail app; 311 is "trial expired".
	static final int OK = 100;
	static final int LISTEN_AGAIN = 200;
	static final int NO_SESSION = 400;
	static final int NO_ACCOUNT = 301;
	static final int WRONG_PASSWORD = 302;
	static final int TRIAL_EXPIRED = 311;
	static final int NOT_SUBSCRIBED = 703;

	/** appType of a heartbeat: the client takes its nextTimeout and nothing else. */
	static final String HEARTBEAT = "98";

	static final String END_TAG = "{ENDTAG}";

	/** One registered client: its key, its subscriptions (appType, address) and its queued messages. */
	static class Session {
		final String id;
		String key;
		final List<String[]> subscriptions = new ArrayList<String[]>();
		final List<MsgClientMessage> pending = new ArrayList<MsgClientMessage>();
		final Map<String, MsgClientMessage> unacked = new LinkedHashMap<String, MsgClientMessage>();
		final List<String> acked = new ArrayList<String>();

		Session(String id) {
			this.id = id;
		}

		int find(String appType, String address) {
			for (int i = 0; i < subscriptions.size(); i++) {
				if (subscriptions.get(i)[0].equals(appType) && subscriptions.get(i)[1].equals(address)) {
					return i;
				}
			}
			return -1;
		}
	}

	private final StandInServer server;
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final SecureRandom random = new SecureRandom();
	/** Seconds: the client's read timeout and alarm period; heartbeats come three times as often. */
	final int listenTimeout;
	/** Seconds a long poll stays open. */
	final int pollSeconds;
	/** Whether notices ask the client for an ACK (unacknowledged ones are sent again at the next poll). */
	final boolean ack;
	private long nextId = 1;

	StandInPush(StandInServer server, int listenTimeout, int pollSeconds, boolean ack) {
		this.server = server;
		this.listenTimeout = listenTimeout;
		this.pollSeconds = pollSeconds;
		this.ack = ack;
	}

	void handle(HttpExchange ex, String path, Map<String, String> form) throws Exception {
		String cmd = form.get("cmd") == null ? "" : form.get("cmd");
		String answer;
		if (path.equals("/ippush/ClientService") && cmd.equals("CLIENT_REG")) {
			answer = clientRegister(form);
		} else if (path.equals("/ippush/ClientService") && cmd.equals("CLIENT_UNREG")) {
			answer = clientUnregister(form);
		} else if (path.equals("/ippush/AppService") && cmd.equals("APP_REG")) {
			answer = appRegister(form);
		} else if (path.equals("/ippush/AppService") && cmd.equals("APP_UNREG")) {
			answer = appUnregister(form);
		} else if (path.equals("/ippush/ListenMessage")) {
			listen(ex, form);
			return;
		} else if (path.equals("/ippush/Ack")) {
			answer = ack(form);
		} else {
			StandInServer.send(ex, 404, "text/plain", ("unknown push command " + path + " " + cmd).getBytes("UTF-8"));
			return;
		}
		StandInServer.send(ex, 200, "text/plain; charset=utf-8", answer.getBytes("UTF-8"));
	}

	// ---------------------------------------------------------------- client and app registration

	private synchronized String clientRegister(Map<String, String> f) {
		Session s = sessions.get(f.get("sessionId"));
		if (s == null) {
			s = new Session(UUID.randomUUID().toString());
			sessions.put(s.id, s);
		}
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			key.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
		}
		s.key = key.toString();
		ClientRegisterResponseProto$MsgClientRegisterResponse$Builder b = ClientRegisterResponseProto$MsgClientRegisterResponse
				.newBuilder().setMsgId(msgId(f)).setErrorCode(OK).setSessionId(s.id).setEcpKey(s.key)
				.setServiceURI(server.url("/ippush/AppService")).setListenTimeout(listenTimeout);
		for (String[] sub : s.subscriptions) {
			b.addSubscribers(ClientRegisterResponseProto$MsgSubscription.newBuilder().setAppType(sub[0]).setSubscriber(sub[1]).build());
		}
		return base64(b.build());
	}

	private synchronized String clientUnregister(Map<String, String> f) throws GeneralSecurityException {
		Session s = sessions.remove(f.get("sessionId"));
		if (s == null) {
			return base64(AppUnregisterResponseProto$MsgAppUnregisterResponse.newBuilder().setMsgId(msgId(f))
					.setErrorCode(NO_SESSION).setErrorMsg("unknown session").build());
		}
		notifyAll(); // an open long poll of it ends
		return des(s.key, base64(AppUnregisterResponseProto$MsgAppUnregisterResponse.newBuilder().setMsgId(msgId(f))
				.setErrorCode(OK).build()));
	}

	private String appRegister(Map<String, String> f) throws GeneralSecurityException {
		String appType = f.get("appType") == null ? "" : f.get("appType");
		AppRegisterResponseProto$MsgAppRegisterResponse$Builder b = AppRegisterResponseProto$MsgAppRegisterResponse.newBuilder()
				.setMsgId(msgId(f)).setAppType(appType);
		String key = key(f.get("sessionId"));
		if (key == null) {
			return base64(b.setErrorCode(NO_SESSION).setErrorMsg("unknown session").build());
		}
		String address;
		String password;
		try {
			address = undes(key, f.get("subscriber")).trim().toLowerCase(Locale.US);
			password = undes(key, f.get("subscriberPass"));
		} catch (GeneralSecurityException e) {
			return des(key, base64(b.setErrorCode(NO_SESSION).setErrorMsg("cannot decrypt: " + e).build()));
		}
		b.setSubscriber(address).setSessionId(f.get("sessionId"));
		StandInServer.Box box = server.account(address);
		if (box == null) {
			return des(key, base64(b.setErrorCode(NO_ACCOUNT).setErrorMsg("no such account").build()));
		}
		if (!box.password.equals(password)) {
			return des(key, base64(b.setErrorCode(WRONG_PASSWORD).setErrorMsg("wrong password").build()));
		}
		if (box.trialExpire != 0) {
			b.setIsTrial(true).setTrialExpire(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(box.trialExpire)));
			if (box.trialExpire < System.currentTimeMillis()) {
				return des(key, base64(b.setErrorCode(TRIAL_EXPIRED).setErrorMsg("trial expired").build()));
			}
		}
		synchronized (this) {
			Session s = sessions.get(f.get("sessionId"));
			if (s == null || !key.equals(s.key)) {
				return base64(b.setErrorCode(NO_SESSION).setErrorMsg("session ended").build());
			}
			if (s.find(appType, address) < 0) {
				s.subscriptions.add(new String[] { appType, address });
			}
		}
		return des(key, base64(b.setErrorCode(OK).setServiceURI(server.url("/ippush/ListenMessage"))
				.setAckUrl(server.url("/ippush/Ack")).build()));
	}

	private synchronized String appUnregister(Map<String, String> f) throws GeneralSecurityException {
		String appType = f.get("appType") == null ? "" : f.get("appType");
		AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder b = AppUnregisterResponseProto$MsgAppUnregisterResponse.newBuilder()
				.setMsgId(msgId(f)).setAppType(appType);
		Session s = sessions.get(f.get("sessionId"));
		if (s == null) {
			return base64(b.setErrorCode(NO_SESSION).setErrorMsg("unknown session").build());
		}
		String address;
		try {
			address = undes(s.key, f.get("subscriber")).trim().toLowerCase(Locale.US);
		} catch (GeneralSecurityException e) {
			return des(s.key, base64(b.setErrorCode(NO_SESSION).setErrorMsg("cannot decrypt: " + e).build()));
		}
		int i = s.find(appType, address);
		if (i >= 0) {
			s.subscriptions.remove(i);
		}
		return des(s.key, base64(b.setSubscriber(address).setErrorCode(i >= 0 ? OK : NOT_SUBSCRIBED).build()));
	}

	private synchronized String key(String sessionId) {
		Session s = sessions.get(sessionId);
		return s == null ? null : s.key;
	}

	// ---------------------------------------------------------------- notices and the long poll

	/**
	 * Queues content for every session that subscribed address's mailbox under appType (under any
	 * of its names: the app subscribes a mail.example box as mail-alias.example); a leading
	 * receiver field of address names the box as it was subscribed. False if none did.
	 */
	synchronized boolean notice(String appType, String address, String content) {
		boolean queued = false;
		StandInServer.Box box = server.account(address);
		for (Session s : sessions.values()) {
			for (String[] sub : s.subscriptions) {
				if (!sub[0].equals(appType) || (box == null ? !sub[1].equals(address) : server.account(sub[1]) != box)) {
					continue;
				}
				String text = content.startsWith("{!@#" + address + "$") ? "{!@#" + sub[1] + content.substring(4 + address.length()) : content;
				s.pending.add(MsgClientMessage.newBuilder().setMsgId(newMsgId()).setAppType(appType).setSubscriber(sub[1])
						.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())).setPriority(1)
						.setAck(ack).setContent(text).build());
				queued = true;
			}
		}
		notifyAll();
		return queued;
	}

	/**
	 * Holds the reply open for pollSeconds: a heartbeat at once and then every listenTimeout/3
	 * seconds, each batch of notices as soon as it is queued, every chunk ended by a {ENDTAG}
	 * line. The last chunk, without the tag, is the status (200: listen again; 400: register
	 * again).
	 */
	private void listen(HttpExchange ex, Map<String, String> f) throws IOException, GeneralSecurityException {
		Session s;
		synchronized (this) {
			s = sessions.get(f.get("sessionId"));
			if (s != null) {
				s.pending.addAll(0, s.unacked.values());
				s.unacked.clear();
			}
		}
		if (s == null) {
			StandInServer.send(ex, 200, "text/plain; charset=utf-8", base64(MsgClientMessagesResponse.newBuilder()
					.setMsgId(msgId(f)).setErrorCode(NO_SESSION).setErrorMsg("unknown session").build()).getBytes("UTF-8"));
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, 0);
		OutputStream out = ex.getResponseBody();
		long end = System.currentTimeMillis() + pollSeconds * 1000L;
		long beat = Math.max(1000L, listenTimeout * 1000L / 3);
		long nextBeat = System.currentTimeMillis();
		int status = LISTEN_AGAIN;
		while (true) {
			List<MsgClientMessage> batch;
			String key;
			synchronized (this) {
				long now = System.currentTimeMillis();
				while (s.pending.isEmpty() && sessions.get(s.id) == s && now < Math.min(end, nextBeat)) {
					try {
						wait(Math.min(end, nextBeat) - now);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
					now = System.currentTimeMillis();
				}
				if (sessions.get(s.id) != s) {
					status = NO_SESSION;
					break;
				}
				key = s.key;
				batch = new ArrayList<MsgClientMessage>(s.pending);
				s.pending.clear();
				for (MsgClientMessage m : batch) {
					if (m.getAck()) {
						s.unacked.put(m.getMsgId(), m);
					}
				}
			}
			if (!batch.isEmpty()) {
				MsgClientMessagesResponseBuilder b = MsgClientMessagesResponse.newBuilder().setMsgId(newMsgId()).setErrorCode(LISTEN_AGAIN);
				for (MsgClientMessage m : batch) {
					b.addMessages(m);
				}
				try {
					chunk(out, key, b.build(), true);
				} catch (IOException e) {
					synchronized (this) {
						s.pending.addAll(0, batch); // the client went away: keep them for its next poll
					}
					throw e;
				}
			}
			long now = System.currentTimeMillis();
			if (now >= end) {
				break;
			}
			if (now >= nextBeat) {
				chunk(out, key, MsgClientMessagesResponse.newBuilder().setMsgId(newMsgId()).setErrorCode(LISTEN_AGAIN)
						.addMessages(MsgClientMessage.newBuilder().setMsgId(newMsgId()).setAppType(HEARTBEAT).setNextTimeout(listenTimeout)
								.build()).build(), true);
				nextBeat = now + beat;
			}
		}
		String key;
		synchronized (this) {
			key = s.key;
		}
		chunk(out, key, MsgClientMessagesResponse.newBuilder().setMsgId(newMsgId()).setErrorCode(status).build(), false);
		out.close();
	}

	private static void chunk(OutputStream out, String key, Message m, boolean tagged) throws IOException, GeneralSecurityException {
		out.write((des(key, base64(m)) + "\n" + (tagged ? END_TAG + "\n" : "")).getBytes("UTF-8"));
		out.flush();
	}

	/** Form: sessionId, messages = [{msgId, subscriber, appType, receiveTime, ackCode}]. */
	private synchronized String ack(Map<String, String> f) throws JSONException, GeneralSecurityException {
		Session s = sessions.get(f.get("sessionId"));
		if (s == null) {
			return base64(MessageAckResponseProto$MsgMessageAckResponse.newBuilder().setMsgId(msgId(f)).setErrorCode(NO_SESSION)
					.setErrorMsg("unknown session").build());
		}
		JSONArray messages = new JSONArray(f.get("messages") == null ? "[]" : f.get("messages"));
		for (int i = 0; i < messages.length(); i++) {
			String id = messages.getJSONObject(i).optString("msgId");
			s.unacked.remove(id);
			s.acked.add(id);
		}
		return des(s.key, base64(MessageAckResponseProto$MsgMessageAckResponse.newBuilder().setMsgId(msgId(f)).setErrorCode(OK).build()));
	}

	/** The message ids the client acknowledged, all sessions together. */
	synchronized List<String> acked() {
		List<String> all = new ArrayList<String>();
		for (Session s : sessions.values()) {
			all.addAll(s.acked);
		}
		return all;
	}

	// ---------------------------------------------------------------- encodings

	private synchronized String newMsgId() {
		return "p" + (nextId++);
	}

	private String msgId(Map<String, String> f) {
		String id = f.get("msgId");
		return id == null || id.length() == 0 ? newMsgId() : id;
	}

	private static String base64(Message m) {
		return Base64.getEncoder().encodeToString(m.toByteArray());
	}

	private static Cipher cipher(String key, int mode) throws GeneralSecurityException {
		byte[] k = new byte[8];
		byte[] given;
		try {
			given = key.getBytes("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.arraycopy(given, 0, k, 0, Math.min(8, given.length));
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(k, "DES"));
		return c;
	}

	/** As EncryptMsg.encode: DES of the UTF-8 text, Base64. */
	static String des(String key, String text) throws GeneralSecurityException {
		try {
			return Base64.getEncoder().encodeToString(cipher(key, Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** As EncryptMsg.decode (its Base64 has line breaks). */
	static String undes(String key, String base64) throws GeneralSecurityException {
		if (base64 == null) {
			throw new GeneralSecurityException("missing");
		}
		try {
			return new String(cipher(key, Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64)), "UTF-8");
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException("not Base64: " + e.getMessage());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
