package com.c35.mtd.pushmail;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingDeque;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.text.TextUtils;

import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Folder;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.beans.MessageReadInfo;
import com.c35.mtd.pushmail.command.response.GetMailsStatusResponse;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.interfaces.AttDownLoadCallback;
import com.c35.mtd.pushmail.interfaces.MessageCallback;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.logic.ReceiveMessageModeUtil;
import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.MailUtil;
import com.c35.mtd.pushmail.util.NetworkUtil;

/**
 * 邮件控制器：所有与邮件服务器 (C35Store) 和本地数据库 (LocalStore) 的工作都经由这里，在
 * C35MailThreadPool 上运行，结果通过 MessagingListener 通知各界面。
 * <p>
 * Local changes (read, favourite, delete, restore) are made at once and kept in an operation cache
 * that is saved to the local store and committed to the server in a batch. A sync first commits
 * the cache and afterwards applies what is still pending again, so the server's flags never undo
 * a change the user made offline.
 */
public class MessagingController {

	private static final String TAG = "MessagingController";

	/** Operation cache flags (LocalStore pending_flags); read and favourite go to commitMailsStatus. */
	private static final String FLAG_READ = "read";
	private static final String FLAG_FAVORITE = "favorite";
	private static final String FLAG_DELETE = "delete";
	private static final String FLAG_RESTORE = "restore";

	/** Local uids of mails that have never been on the server (outbox, drafts). */
	private static final String LOCAL_UID_PREFIX = "Local";

	/** Progress value that the message screen records for an attachment whose download is cancelled. */
	private static final int PROGRESS_CANCELLED = 1205;

	static Application mApplication;

	private static MessagingController mInstance;

	private final CopyOnWriteArraySet<MessagingListener> mListeners = new CopyOnWriteArraySet<MessagingListener>();

	/** Mail ids whose bodies wait for the background download; a failed id goes back to the head. */
	final LinkedBlockingDeque<String> mMessagesQueue = new LinkedBlockingDeque<String>();

	/** Callbacks of the body downloads a screen asked for, by mail id. */
	final Map<String, MessageCallback> priorityListeners = new ConcurrentHashMap<String, MessageCallback>();

	/** Set while the background download drains mMessagesQueue. */
	volatile boolean downLoading = false;

	/** Held while one outbox mail is sent, so sends run one at a time. */
	final Object mSendMessageLocker = new Object();

	/** Uids of the outbox mails queued or being sent. */
	private final Set<String> mSendingUids = new HashSet<String>();

	/** Body downloads asked for by the screens; the newest request runs first. */
	private final LinkedBlockingDeque<QueuedCommand> mCommands = new LinkedBlockingDeque<QueuedCommand>();

	private boolean mCommandsRunning = false;

	/** The screen listener waiting for a body, by mail id. */
	private final Map<String, MessagingListener> mBodyListeners = new ConcurrentHashMap<String, MessagingListener>();

	/** Operations not yet committed: key "uuid\nuid\nflag" -> {account uuid, uid, flag, "1"|"0"}. */
	private final LinkedHashMap<String, String[]> mOperationCache = new LinkedHashMap<String, String[]>();

	private final Object mCommitLock = new Object();

	private MessagingController() {
	}

	public static synchronized MessagingController getInstance(Application application) {
		if (mInstance == null) {
			mApplication = application;
			mInstance = new MessagingController();
		}
		return mInstance;
	}

	// ---------------------------------------------------------------- listeners

	public void addListener(MessagingListener listener) {
		if (listener != null) {
			mListeners.add(listener);
		}
	}

	public void removeListener(MessagingListener listener) {
		if (listener != null) {
			mListeners.remove(listener);
		}
	}

	public boolean containListener(MessagingListener listener) {
		return listener != null && mListeners.contains(listener);
	}

	void processCommandFailed(Account account, String folderName, Exception e) {
		Debug.w(TAG, "command failed: " + folderName, e);
		for (MessagingListener l : mListeners) {
			l.processCMDFailed(account, folderName, e);
		}
	}

	public void synMCAutoRefreshMessageListFromMessageCompose() {
		for (MessagingListener l : mListeners) {
			l.synAutoRefreshMessageListFromMessageCompose();
		}
	}

	// ---------------------------------------------------------------- stores and threads

	private static LocalStore localStore(Account account) throws MessagingException {
		if (account == null) {
			throw new MessagingException(0, "No account");
		}
		return (LocalStore) Store.getInstance(account.getLocalStoreUri());
	}

	private static C35Store remoteStore(Account account) throws MessagingException {
		if (account == null) {
			throw new MessagingException(0, "No account");
		}
		return C35Store.getInstance(account);
	}

	private static void runAtOnce(Runnable task) {
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(task);
	}

	private static void runCommon(Runnable task) {
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_common).submit(task);
	}

	private static boolean isLocalUid(String uid) {
		return uid == null || uid.startsWith(LOCAL_UID_PREFIX);
	}

	private static List<String> serverUids(Collection<String> uids) {
		List<String> list = new ArrayList<String>();
		for (String uid : uids) {
			if (!isLocalUid(uid)) {
				list.add(uid);
			}
		}
		return list;
	}

	private static List<String> uidsOf(Account account, Collection<Long> ids) throws MessagingException {
		return localStore(account).getUidsByIds(account, new ArrayList<Long>(ids));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static List copy(List list) {
		return list == null ? null : new ArrayList(list);
	}

	// ---------------------------------------------------------------- check mail and folder sync

	/** Checks a folder (the inbox when null) for new mail; the listener hears start, headers and end. */
	public void checkMail(Context context, Account account, MessagingListener listener, String folderName) {
		addListener(listener);
		runCommon(new CheckMailTask(this, account, folderName == null ? EmailApplication.MAILBOX_INBOX : folderName));
	}

	void syncCheckMailStarted(Account account) {
		for (MessagingListener l : mListeners) {
			l.checkMailStarted(account);
		}
	}

	void synchronizedCheckMailFinished(Account account) {
		for (MessagingListener l : mListeners) {
			l.checkMailFinished(account);
		}
	}

	/**
	 * Fetches the newest headers of a folder. With the shown uids (pull-to-refresh in the list),
	 * their flags are refreshed too and mails gone from the server are removed.
	 */
	public void synchronizeMailbox(Account account, String folderId, MessagingListener listener, List<String> visibleUids,
			List<C35Message> visibleMessages) {
		addListener(listener);
		if (visibleUids == null) {
			runCommon(new MailBoxSyncTask(this, account, folderId, null, null, null));
		} else {
			runAtOnce(new MailBoxRefreshTask(this, account, folderId, copy(visibleUids), copy(visibleMessages)));
		}
	}

	/** Loads the page of headers older than lastUid (the newest page when null). */
	public void loadMoreMessages(Account account, String folderId, String lastUid, MessagingListener listener, List<String> uids,
			List<C35Message> visibleMessages) {
		addListener(listener);
		runAtOnce(new MailBoxSyncTask(this, account, folderId, lastUid, copy(uids), copy(visibleMessages)));
	}

	/**
	 * Syncs the favourites: refresh fetches the newest page, otherwise pages 1..page. False when no
	 * request was started (no account or no network).
	 */
	public boolean synchronizeFavoriteBox(Account account, MessagingListener listener, String lastUid, boolean refresh,
			List<String> uids, List<C35Message> visibleMessages, String folderTag, int page, boolean fromMenu) {
		if (account == null || !NetworkUtil.isNetworkAvailable()) {
			return false;
		}
		addListener(listener);
		runAtOnce(new MultiFolderSyncTask(this, account, lastUid, refresh, copy(uids), copy(visibleMessages), folderTag,
				refresh ? 1 : page));
		return true;
	}

	/**
	 * Syncs the sent box: a refresh drops the local sent mails gone from the server and fetches the
	 * newest page, otherwise the page older than lastUid is loaded. False when no request was
	 * started.
	 */
	public boolean synchronizeSentBox(Account account, MessagingListener listener, String lastUid, boolean refresh,
			List<String> uids, List<C35Message> visibleMessages, boolean fromMenu) {
		if (account == null || !NetworkUtil.isNetworkAvailable()) {
			return false;
		}
		addListener(listener);
		if (refresh || lastUid == null) {
			runAtOnce(new SentFolderSyncTask(this, account, null, true, copy(uids), copy(visibleMessages)));
		} else {
			runAtOnce(new MailBoxSyncTask(this, account, EmailApplication.MAILBOX_SENTBOX, lastUid, copy(uids),
					copy(visibleMessages)));
		}
		return true;
	}

	/** Removes the local mails of the folder that are no longer on the server. */
	void clearSentMessages(Account account, String folderId) {
		try {
			LocalStore local = localStore(account);
			Set<String> onServer = new HashSet<String>(remoteStore(account).getMailIds(folderId));
			List<String> stale = new ArrayList<String>();
			for (String uid : local.getUids(account, folderId)) {
				if (!isLocalUid(uid) && !onServer.contains(uid)) {
					stale.add(uid);
				}
			}
			local.deleteMessages(account, stale);
		} catch (MessagingException e) {
			Debug.w(TAG, "clearSentMessages failed", e);
		}
	}

	/**
	 * The one folder sync behind check mail, refresh, load more, favourites and sent box.
	 *
	 * @param beforeUid null for the newest headers, else the page older than this uid
	 * @param refresh with visibleUids, also refresh the flags of the shown mails and drop those gone
	 * @param page for the favourites, the pages 1..page are fetched
	 */
	@SuppressWarnings("rawtypes")
	void syncMailBox(Account account, String folderId, String beforeUid, boolean refresh, List visibleUids,
			List visibleMessages, String folderTag, int page) {
		try {
			LocalStore local = localStore(account);
			C35Store remote = remoteStore(account);
			commitPendingQuietly(account, local, remote);
			boolean favourites = EmailApplication.MAILBOX_FAVORITEBOX.equals(folderId);
			int limit = account.getRecvMailLimit() > 0 ? account.getRecvMailLimit() : 20;
			boolean more = beforeUid != null;
			if (favourites && page > 1) {
				limit *= page;
				more = true;
			}
			List<C35Message> headers = remote.getMailList(folderId, favourites ? null : beforeUid, limit);
			int total = remote.getLastTotal();
			List<String> newUids = new ArrayList<String>();
			for (C35Message message : headers) {
				if (!local.hasMessage(account, message.getMailId())) {
					newUids.add(message.getMailId());
				}
			}
			local.saveHeaders(account, favourites ? null : folderId, headers);
			if (refresh && visibleUids != null && !visibleUids.isEmpty()) {
				refreshShownMessages(account, local, remote, visibleUids);
			}
			applyPendingOperations(account, local);
			local.setLastUpdate(account, folderId, System.currentTimeMillis());
			int count = more && newUids.isEmpty() ? -5 : newUids.size();
			for (MessagingListener l : mListeners) {
				l.synchronizeMailboxHeaderFinished(account, folderId, count, newUids);
			}
			if (!newUids.isEmpty() && account.getRecvMailMode() == ReceiveMessageModeUtil.MODE_FULL) {
				for (String uid : newUids) {
					if (!mMessagesQueue.contains(uid)) {
						mMessagesQueue.offerLast(uid);
					}
				}
				if (!downLoading) {
					runCommon(new MailDownloadTask(this, account, folderId));
				}
			}
			for (MessagingListener l : mListeners) {
				l.synchronizeMailboxFinished(account, folderId, total);
			}
		} catch (Exception e) {
			processCommandFailed(account, folderId, e);
		}
	}

	@SuppressWarnings("rawtypes")
	private void refreshShownMessages(Account account, LocalStore local, C35Store remote, List visibleUids)
			throws MessagingException {
		List<String> uids = new ArrayList<String>();
		for (Object uid : visibleUids) {
			if (uid instanceof String && !isLocalUid((String) uid)) {
				uids.add((String) uid);
			}
		}
		if (uids.isEmpty()) {
			return;
		}
		List<C35Message> current = remote.getMailsByIds(uids);
		local.saveHeaders(account, null, current);
		for (C35Message message : current) {
			uids.remove(message.getMailId());
		}
		local.deleteMessages(account, uids);
	}

	// ---------------------------------------------------------------- local reads

	public Cursor loadLocalMessages(Account account, String folderId, int limit, MessagingListener listener, int filter) {
		try {
			return localStore(account).loadMessages(account, folderId, limit, filter);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
			return null;
		}
	}

	public Cursor listFolders(Account account, MessagingListener listener) {
		try {
			return localStore(account).listFolders(account);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
			return new MatrixCursor(LocalStore.FOLDER_COLUMNS);
		}
	}

	public Cursor listSelfFolders(Account account, String parentFolderId) {
		try {
			return localStore(account).listSelfFolders(account, parentFolderId);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
			return new MatrixCursor(LocalStore.FOLDER_COLUMNS);
		}
	}

	/** The seven fixed boxes as top-level (parent "0") tree entries. */
	public List<C35Folder> listAllFolders0(Account account) {
		List<C35Folder> folders = new ArrayList<C35Folder>();
		for (String name : LocalStore.FIXED_FOLDERS) {
			C35Folder folder = new C35Folder();
			folder.setFolderId(name);
			folder.setFolderName(name);
			folder.setParentId("0");
			folders.add(folder);
		}
		return folders;
	}

	/** The account's own folders; a folder without a known parent becomes top-level (parent "0"). */
	public List<C35Folder> listAllFolders(Account account) {
		List<C35Folder> folders = new ArrayList<C35Folder>();
		try {
			folders = localStore(account).getSelfFolders(account);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
		Set<String> ids = new HashSet<String>();
		for (C35Folder folder : folders) {
			ids.add(folder.getFolderId());
		}
		for (C35Folder folder : folders) {
			if (folder.getParentId() == null || !ids.contains(folder.getParentId())
					|| folder.getParentId().equals(folder.getFolderId())) {
				folder.setParentId("0");
			}
		}
		return folders;
	}

	public Date getLastUpdate(Account account, String folderId) {
		try {
			return localStore(account).getLastUpdate(account, folderId);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
			return null;
		}
	}

	public C35Message loadOneMessageOnlyHeader(Account account, String uid) {
		try {
			return localStore(account).getC35Message(account, uid);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
			return null;
		}
	}

	public boolean hasThisMessageMC(Account account, String uid) {
		try {
			return localStore(account).hasMessage(account, uid);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
			return false;
		}
	}

	public List<C35Message> getMessgesByMessageUidAndAccount(List<String> uids, Account account) {
		try {
			return localStore(account).getMessagesByAccountAndUids(account, uids);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
			return new ArrayList<C35Message>();
		}
	}

	// ---------------------------------------------------------------- mail bodies

	/**
	 * The stored mail (null if unknown). A missing body is queued for download with priority when
	 * fetchIfNeeded or notifyListener is set; with notifyListener the listener gets the headers
	 * and then the body. forceRemote downloads the body again even if it is stored.
	 */
	public C35Message loadMessageForView(Account account, String uid, Context context, MessagingListener listener,
			boolean fetchIfNeeded, boolean notifyListener, boolean forceRemote) {
		C35Message message;
		try {
			message = localStore(account).getC35Message(account, uid);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
			return null;
		}
		if (message == null) {
			return null;
		}
		if (notifyListener && listener != null) {
			listener.loadMessageForViewHeaders(account, message.getFolderId(), message);
		}
		if (message.isHasBody() && !forceRemote) {
			if (notifyListener && listener != null) {
				listener.loadAndShowMessageBodyForView(account, uid, message);
			}
		} else if ((fetchIfNeeded || notifyListener) && !isLocalUid(uid)) {
			if (listener != null) {
				mBodyListeners.put(uid, listener);
			}
			if (priorityListeners.containsKey(uid)) {
				// already downloading: the listener above gets that body
				return message;
			}
			QueuedCommand command = new QueuedCommand();
			command.listener = listener;
			command.mailId = uid;
			command.task = new MessageFetchTask(this, uid, account, message.getFolderId(), true, message, listener);
			putCommand(command);
		}
		return message;
	}

	/** The body of a mail asked for by a screen has arrived (copied into message). */
	public void LoadMessageForViewBody(Account account, String uid, C35Message message) {
		MessagingListener listener = mBodyListeners.remove(uid);
		if (listener != null) {
			listener.loadAndShowMessageBodyForView(account, uid, message);
		}
	}

	private void putCommand(QueuedCommand command) {
		synchronized (mCommands) {
			for (Iterator<QueuedCommand> it = mCommands.iterator(); it.hasNext();) {
				if (command.mailId.equals(it.next().mailId)) {
					it.remove();
				}
			}
			mCommands.offerFirst(command);
			if (mCommandsRunning) {
				return;
			}
			mCommandsRunning = true;
		}
		runAtOnce(new Runnable() {

			@Override
			public void run() {
				runCommands();
			}
		});
	}

	private void runCommands() {
		while (true) {
			QueuedCommand command;
			synchronized (mCommands) {
				command = mCommands.pollFirst();
				if (command == null) {
					mCommandsRunning = false;
					return;
				}
			}
			try {
				command.task.run();
			} catch (RuntimeException e) {
				Debug.e(TAG, "failfast_AA", e);
			}
		}
	}

	/** Drops the body downloads the screens asked for that have not started yet. */
	public void clearCmdQueue() {
		synchronized (mCommands) {
			for (QueuedCommand command : mCommands) {
				mBodyListeners.remove(command.mailId);
			}
			mCommands.clear();
		}
	}

	public void clearMessagesQueue() {
		mMessagesQueue.clear();
	}

	/** Downloads one whole mail into the local store, keeping its local folder and flags. */
	private C35Message fetchBody(Account account, LocalStore local, C35Store remote, String uid) throws MessagingException {
		C35Message message = remote.getMail(uid);
		List<C35Message> stored = local.getMessagesByAccountAndUids(account, Collections.singletonList(uid));
		if (!stored.isEmpty()) {
			C35Message old = stored.get(0);
			message.setFolderId(old.getFolderId());
			message.setFolderName(old.getFolderId());
			message.setRead(old.getRead());
			message.setImportantFlag(old.getImportantFlag());
		}
		local.saveMessage(account, message);
		mMessagesQueue.remove(uid);
		return message;
	}

	/** Downloads the body of one mail now and tells the screen's callback (MessageFetchTask). */
	void getMailByIdFromServer(Account account, String folderId, String mailId) throws MessagingException {
		try {
			fetchBody(account, localStore(account), remoteStore(account), mailId);
		} catch (MessagingException e) {
			priorityListeners.remove(mailId);
			mBodyListeners.remove(mailId);
			throw e;
		}
		MessageCallback callback = priorityListeners.remove(mailId);
		if (callback != null) {
			callback.getMessageFinished(mailId);
		}
	}

	/**
	 * Downloads the queued bodies of this account's mails until the queue is empty or, unless
	 * ignoreStop, a screen comes to the front. Ids of other accounts stay queued.
	 */
	void getMailsFromServerInQueue(Account account, String folderId, boolean ignoreStop) throws MessagingException {
		LocalStore local = localStore(account);
		C35Store remote = remoteStore(account);
		List<String> others = new ArrayList<String>();
		try {
			String uid;
			while ((ignoreStop || !GlobalVariable.isStopDownload) && (uid = mMessagesQueue.pollFirst()) != null) {
				if (!local.hasMessage(account, uid)) {
					others.add(uid);
					continue;
				}
				C35Message message;
				try {
					message = fetchBody(account, local, remote, uid);
				} catch (MessagingException e) {
					if (e.getExceptionType() == MessagingException.MAIL_NOT_EXIST) {
						continue;
					}
					mMessagesQueue.offerFirst(uid);
					throw e;
				}
				if (ReceiveMessageModeUtil.getReceiveMode(account)) {
					for (C35Attachment att : message.getAttachs()) {
						if (!TextUtils.isEmpty(att.getCid()) && att.getDownState() == 0) {
							downloadAttachment(account, att, true, new AttachmentDownloadTraceLogger(this));
						}
					}
				}
			}
		} finally {
			for (String uid : others) {
				mMessagesQueue.offerLast(uid);
			}
		}
	}

	/** Downloads every body of the account not yet downloaded (full receive mode), on this thread. */
	public void getUnDownloadMails(Account account) {
		if (account == null) {
			return;
		}
		try {
			for (String uid : localStore(account).getUnDownloadUids(account)) {
				if (!isLocalUid(uid) && !mMessagesQueue.contains(uid)) {
					mMessagesQueue.offerLast(uid);
				}
			}
			downLoading = true;
			getMailsFromServerInQueue(account, null, false);
		} catch (MessagingException e) {
			Debug.w(TAG, "getUnDownloadMails failed", e);
		} finally {
			downLoading = false;
		}
	}

	public void setDownFlagFull(Account account, String uid) {
		try {
			localStore(account).setDownFlag(account, uid, 2);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	// ---------------------------------------------------------------- attachments

	/**
	 * Downloads an attachment (or an item of a compressed one) to its local file. In the
	 * background it runs on its own thread and only its own cancel stops it; otherwise it runs on
	 * the caller's thread and the message screen's cancel flag stops it too.
	 */
	public void downloadAtt(String folderId, final Account account, final C35Attachment att, final boolean background,
			final AttDownLoadCallback callback) {
		if (background) {
			runAtOnce(new Runnable() {

				@Override
				public void run() {
					downloadAttachment(account, att, true, callback);
				}
			});
		} else {
			downloadAttachment(account, att, false, callback);
		}
	}

	private void downloadAttachment(Account account, final C35Attachment att, final boolean background,
			AttDownLoadCallback callback) {
		final AttDownLoadCallback cb = callback != null ? callback : new AttachmentDownloadLogger(this);
		final String key = att.isCompress() ? String.valueOf(att.getsID()) : att.getId();
		cb.downloadStarted(att);
		try {
			LocalStore local = localStore(account);
			File target = local.getAttachmentFile(att);
			if (!target.exists() || target.length() == 0) {
				GlobalVariable.recordProgress(key, 1);
				remoteStore(account).downloadAttachment(att, target, new C35Store.ProgressListener() {

					private int mLast = 0;

					@Override
					public boolean onProgress(long done, long total) {
						if (GlobalVariable.getAttProgress(key) == PROGRESS_CANCELLED
								|| (!background && GlobalVariable.isCancelDownload)) {
							return false;
						}
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						if (percent > mLast && percent <= 100) {
							mLast = percent;
							GlobalVariable.recordProgress(key, percent);
							cb.updateProgress(att, percent);
						}
						return true;
					}
				});
				if (!target.exists()) {
					GlobalVariable.recordProgress(key, 0);
					cb.downloadStoped(att);
					return;
				}
			}
			att.setDownState(1);
			local.updateAttachmentDownloadState(account, att, 1);
			GlobalVariable.recordProgress(key, 0);
			cb.downloadFinished(att, account);
		} catch (MessagingException e) {
			GlobalVariable.recordProgress(key, 0);
			cb.downloadFailed(att, e);
		}
	}

	public void updateMCAttachmentDownloadState(Account account, C35Attachment att, int state) {
		try {
			localStore(account).updateAttachmentDownloadState(account, att, state);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	/** The URL of the server's HTML view of an attachment, or an error text starting with "faild:". */
	public String fileViewByHtml(String mailId, String attachId, String cid, String compressFileName) {
		try {
			String url = remoteStore(EmailApplication.getCurrentAccount()).fileViewByHtml(mailId, attachId, cid, compressFileName);
			if (TextUtils.isEmpty(url)) {
				return "faild:" + attachId;
			}
			return url;
		} catch (MessagingException e) {
			Debug.w(TAG, "fileViewByHtml failed", e);
			return "faild:" + e.getMessage();
		}
	}

	/** Fetches the first count attachments of the list (page 1) from the server; listeners get the list. */
	public void loadAttachmentList(Account account, MessagingListener listener, int count, int page) {
		addListener(listener);
		runAtOnce(new AttachmentListFetchTask(this, account, count, page));
	}

	/** Fetches count attachments of the list (the whole list) and replaces the stored one. */
	public void synchronizeAttachmentList(Account account, MessagingListener listener, int count, int page) {
		addListener(listener);
		runAtOnce(new AttachmentListSyncTask(this, account, count, page));
	}

	void getAttachmentListFromServer(Account account, int count, int page) {
		try {
			int total = fetchAttachmentList(account, count, page, false);
			List<C35Attachment> list = localStore(account).getAttachmentsFromAttachmentsListDB(account, account.getUuid());
			for (MessagingListener l : mListeners) {
				l.getAttachmentListFinish(list, total);
			}
		} catch (MessagingException e) {
			Debug.w(TAG, "getAttachmentList failed", e);
			for (MessagingListener l : mListeners) {
				l.getAttachmentListFailed();
			}
		}
	}

	void synchronizeAttachmentList(Account account, int count, int page) {
		try {
			fetchAttachmentList(account, count, page, true);
			for (MessagingListener l : mListeners) {
				l.syncAttachmentListFinished();
			}
		} catch (MessagingException e) {
			Debug.w(TAG, "syncAttachmentList failed", e);
			for (MessagingListener l : mListeners) {
				l.syncAttachmentListFailed();
			}
		}
	}

	/** Saves page page (of count entries) of the server's attachment list; returns the server's total. */
	private int fetchAttachmentList(Account account, int count, int page, boolean replace) throws MessagingException {
		C35Store remote = remoteStore(account);
		int start = Math.max(page - 1, 0) * Math.max(count, 0);
		List<C35Attachment> list = remote.getAttachmentList(start, start + Math.max(count, 0));
		int total = remote.getLastTotal();
		LocalStore local = localStore(account);
		local.saveAttachmentList(account, list, replace);
		local.setLastUpdate(account, EmailApplication.MAILBOX_ATTACHMENTBOX, System.currentTimeMillis());
		return total;
	}

	public List<C35Attachment> getAttachmentsFromAttachmentsListDB(Account account, String accountUuid) {
		try {
			return localStore(account).getAttachmentsFromAttachmentsListDB(account, accountUuid);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
			return new ArrayList<C35Attachment>();
		}
	}

	// ---------------------------------------------------------------- sending and drafts

	/** Sends every mail of the outbox, each on its own thread (they take turns on mSendMessageLocker). */
	public void sendPendingMessagesInMultiThreads(Account account) throws MessagingException {
		for (String uid : localStore(account).getUids(account, EmailApplication.MAILBOX_OUTBOX)) {
			submitSend(account, uid);
		}
	}

	/** Sends one outbox mail again; a failure is reported even if it failed before. */
	public void sendSingleMessage(Account account, String uid) {
		try {
			localStore(account).setSendStats(account, uid, 0);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
		submitSend(account, uid);
	}

	private void submitSend(Account account, final String uid) {
		synchronized (mSendingUids) {
			if (!mSendingUids.add(uid)) {
				return;
			}
		}
		final PendingMessageSendTask task = new PendingMessageSendTask(this, account, uid);
		runAtOnce(new Runnable() {

			@Override
			public void run() {
				try {
					task.run();
				} finally {
					synchronizedSendMessageRemove(uid);
				}
			}
		});
	}

	/**
	 * Sends a mail and files it in the sent box under the server's uid. On failure its send status
	 * becomes 2, so a later automatic retry does not report the failure again.
	 */
	void sendPendingMessage(Account account, C35Message message) throws MessagingException {
		LocalStore local = localStore(account);
		String uid = message.getMailId();
		try {
			local.setSendStats(account, uid, 1);
			String newUid = remoteStore(account).sendMail(message);
			if (TextUtils.isEmpty(newUid)) {
				newUid = uid;
				local.moveMessages(account, Collections.singletonList(uid), EmailApplication.MAILBOX_SENTBOX);
			} else {
				local.changeUid(account, uid, newUid, EmailApplication.MAILBOX_SENTBOX);
			}
			local.setSendStats(account, newUid, 0);
		} catch (MessagingException e) {
			local.setSendStats(account, uid, 2);
			throw e;
		} catch (RuntimeException e) {
			local.setSendStats(account, uid, 2);
			throw new MessagingException(MessagingException.CONNECT_ERROR, e.getMessage(), e);
		}
	}

	public boolean synchronizedSendMessageContains(String uid) {
		synchronized (mSendingUids) {
			return mSendingUids.contains(uid);
		}
	}

	void synchronizedSendMessageAdd(String uid) {
		synchronized (mSendingUids) {
			mSendingUids.add(uid);
		}
	}

	void synchronizedSendMessageRemove(String uid) {
		synchronized (mSendingUids) {
			mSendingUids.remove(uid);
		}
	}

	public boolean isSendingMessage() {
		synchronized (mSendingUids) {
			return !mSendingUids.isEmpty();
		}
	}

	void synchronizedSendPendingMessagesCompleted(Account account) {
		for (MessagingListener l : mListeners) {
			l.sendPendingMessagesCompleted(account);
		}
	}

	/** Stores a draft (local only) in the drafts box; a new draft gets its uid here. */
	public void saveC35Draft(Account account, C35Message message) throws MessagingException {
		message.setFolderId(EmailApplication.MAILBOX_DRAFTSBOX);
		message.setMailId(localStore(account).saveMessage(account, message));
	}

	// ---------------------------------------------------------------- flags and the operation cache

	public void setReadFlag(Account account, String uid, boolean read) {
		setFlag(account, Collections.singletonList(uid), FLAG_READ, read);
	}

	public void setRead(Account account, String folderId, HashSet<Long> ids, boolean read) {
		try {
			setFlag(account, uidsOf(account, ids), FLAG_READ, read);
			commitLater(account);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	public void setFavorite(Account account, String uid, boolean favorite) {
		setFlag(account, Collections.singletonList(uid), FLAG_FAVORITE, favorite);
	}

	public void setFavorite(Account account, long id, boolean favorite) {
		try {
			setFlag(account, uidsOf(account, Collections.singleton(Long.valueOf(id))), FLAG_FAVORITE, favorite);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	public void setFavorite(Account account, String folderId, HashSet<Long> ids, boolean favorite) {
		try {
			setFlag(account, uidsOf(account, ids), FLAG_FAVORITE, favorite);
			commitLater(account);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	private void setFlag(Account account, List<String> uids, String flag, boolean value) {
		try {
			localStore(account).setFlag(account, uids, FLAG_READ.equals(flag) ? "read_flag" : "favorite", value);
			for (String uid : uids) {
				recordOperation(account, uid, flag, value);
			}
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	/** Deletes a mail locally (into the trash, or for good from trash, outbox and drafts); committed later. */
	public void deleteLocalMessage(Account account, String uid) {
		deleteUids(account, Collections.singletonList(uid));
	}

	public void deleteMessage(Account account, long id) {
		try {
			deleteUids(account, uidsOf(account, Collections.singleton(Long.valueOf(id))));
			commitLater(account);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	public void deleteMessages(Account account, String folderId, HashSet<Long> ids) {
		try {
			deleteUids(account, uidsOf(account, ids));
			commitLater(account);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	private void deleteUids(Account account, List<String> uids) {
		try {
			LocalStore local = localStore(account);
			List<String> toTrash = new ArrayList<String>();
			List<String> forGood = new ArrayList<String>();
			for (String uid : uids) {
				String folder = local.getFolderIdByAccountAndMessageUid(account, uid);
				if (folder == null) {
					continue;
				}
				if (isLocalUid(uid) || EmailApplication.MAILBOX_TRASHBOX.equals(folder) || EmailApplication.MAILBOX_OUTBOX.equals(folder)
						|| EmailApplication.MAILBOX_DRAFTSBOX.equals(folder)) {
					forGood.add(uid);
				} else {
					toTrash.add(uid);
				}
				recordOperation(account, uid, FLAG_DELETE, true);
			}
			local.moveMessages(account, toTrash, EmailApplication.MAILBOX_TRASHBOX);
			local.deleteMessages(account, forGood);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	public void restoreMessage(Account account, String folderId, long id) {
		try {
			restoreUids(account, uidsOf(account, Collections.singleton(Long.valueOf(id))));
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	public void restoreMessage(Account account, String folderId, String uid) {
		restoreUids(account, Collections.singletonList(uid));
	}

	public void restoreMessages(Account account, String folderId, HashSet<Long> ids) {
		try {
			restoreUids(account, uidsOf(account, ids));
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	/** Puts mails of the trash back into their folders, then commits. */
	private void restoreUids(Account account, List<String> uids) {
		try {
			localStore(account).restoreMessages(account, uids);
			for (String uid : uids) {
				recordOperation(account, uid, FLAG_RESTORE, true);
			}
			commitLater(account);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	/** Moves a mail on the server and locally; false when the server refused or is unreachable. */
	public boolean moveMessage(Account account, String srcFolderId, String tarFolderId, String uid) {
		return moveUids(account, tarFolderId, Collections.singletonList(uid));
	}

	public boolean moveMessages(Account account, String srcFolderId, String tarFolderId, Set<Long> ids) {
		try {
			return moveUids(account, tarFolderId, uidsOf(account, ids));
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
			return false;
		}
	}

	/** Moves the mail with this local id in the background. */
	public void moveMessage(Context context, final Account account, int accountNumber, final long id, final String folderName,
			Handler handler, MessagingListener listener) {
		runAtOnce(new Runnable() {

			@Override
			public void run() {
				try {
					moveUids(account, folderName, uidsOf(account, Collections.singleton(Long.valueOf(id))));
				} catch (MessagingException e) {
					Debug.e(TAG, "failfast_AA", e);
				}
			}
		});
	}

	private boolean moveUids(Account account, String tarFolderId, List<String> uids) {
		try {
			List<String> onServer = serverUids(uids);
			if (!onServer.isEmpty()) {
				remoteStore(account).moveMails(onServer, tarFolderId);
			}
			localStore(account).moveMessages(account, uids, tarFolderId);
			return true;
		} catch (MessagingException e) {
			Debug.w(TAG, "move failed", e);
			return false;
		}
	}

	/**
	 * Adds an operation to the cache; a delete and a restore of the same mail cancel each other
	 * (the first stays with value "0", so that its copy saved in the local store is undone too).
	 */
	private void recordOperation(Account account, String uid, String flag, boolean value) {
		if (isLocalUid(uid)) {
			return;
		}
		String prefix = account.getUuid() + "\n" + uid + "\n";
		synchronized (mOperationCache) {
			String opposite = FLAG_DELETE.equals(flag) ? FLAG_RESTORE : FLAG_RESTORE.equals(flag) ? FLAG_DELETE : null;
			if (opposite != null && mOperationCache.remove(prefix + opposite) != null) {
				mOperationCache.put(prefix + opposite, new String[] { account.getUuid(), uid, opposite, "0" });
				return;
			}
			mOperationCache.remove(prefix + flag);
			mOperationCache.put(prefix + flag, new String[] { account.getUuid(), uid, flag, value ? "1" : "0" });
		}
	}

	private List<String[]> operations(Account account) {
		List<String[]> list = new ArrayList<String[]>();
		synchronized (mOperationCache) {
			for (String[] op : mOperationCache.values()) {
				if (op[0].equals(account.getUuid())) {
					list.add(op);
				}
			}
		}
		return list;
	}

	/** The operations made but not yet committed to the server (all accounts). */
	public List<String[]> getOperationHistoryInfoCache() {
		synchronized (mOperationCache) {
			return new ArrayList<String[]>(mOperationCache.values());
		}
	}

	/** Saves the account's cached operations in the local store, so they survive a restart. */
	public void saveOperationHistoryCache(Account account) {
		if (account == null) {
			return;
		}
		try {
			savePending(account, localStore(account), operations(account));
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	/** Keeps operations in the local store's pending flags (the last one per mail and flag wins). */
	private static void savePending(Account account, LocalStore local, List<String[]> ops) {
		for (String[] op : ops) {
			local.addPendingFlag(account, op[1], op[2], "1".equals(op[3]));
		}
	}

	/** Commits the account's saved operations in the background. */
	public void commitMailsStatus(Account account, MessagingListener listener) {
		if (account == null) {
			return;
		}
		addListener(listener);
		saveOperationHistoryCache(account);
		runCommon(new MailsStatusCommitTask(this, account));
	}

	/** Commits the account's saved operations now (MailsStatusCommitTask). */
	void commitMailsStatus(Account account) {
		try {
			commitPending(account, localStore(account), remoteStore(account));
			for (MessagingListener l : mListeners) {
				l.getMailsStatusFinish(new GetMailsStatusResponse());
			}
		} catch (MessagingException e) {
			Debug.w(TAG, "commitMailsStatus failed", e);
		}
	}

	private void commitLater(Account account) {
		saveOperationHistoryCache(account);
		if (NetworkUtil.isNetworkAvailable() && account.isAutoSync()) {
			runCommon(new MailsStatusCommitTask(this, account));
		}
	}

	private void commitPendingQuietly(Account account, LocalStore local, C35Store remote) {
		saveOperationHistoryCache(account);
		if (!account.isAutoSync()) {
			return;
		}
		try {
			commitPending(account, local, remote);
		} catch (MessagingException e) {
			Debug.w(TAG, "commit before sync failed", e);
		}
	}

	private void commitPending(Account account, LocalStore local, C35Store remote) throws MessagingException {
		synchronized (mCommitLock) {
			List<String[]> snapshot = operations(account);
			savePending(account, local, snapshot);
			List<String[]> flags = new ArrayList<String[]>();
			List<String> deletes = new ArrayList<String>();
			List<String> restores = new ArrayList<String>();
			for (String[] pending : local.getPendingFlags(account)) {
				if (isLocalUid(pending[0]) || (!"1".equals(pending[2]) && (FLAG_DELETE.equals(pending[1]) || FLAG_RESTORE.equals(pending[1])))) {
					continue;
				}
				if (FLAG_DELETE.equals(pending[1])) {
					deletes.add(pending[0]);
				} else if (FLAG_RESTORE.equals(pending[1])) {
					restores.add(pending[0]);
				} else {
					flags.add(pending);
				}
			}
			if (!flags.isEmpty()) {
				remote.commitMailsStatus(flags);
			}
			if (!restores.isEmpty()) {
				remote.restoreMails(restores);
			}
			if (!deletes.isEmpty()) {
				remote.deleteMails(deletes);
			}
			local.clearPendingFlags(account);
			synchronized (mOperationCache) {
				for (String[] op : snapshot) {
					String key = op[0] + "\n" + op[1] + "\n" + op[2];
					if (mOperationCache.get(key) == op) {
						mOperationCache.remove(key);
					}
				}
			}
			// operations recorded while committing stay pending
			savePending(account, local, operations(account));
		}
	}

	/**
	 * Applies the operations not yet on the server again after headers from the server were saved.
	 * A deleted mail that is still in the trash it was moved to here stays there.
	 */
	private void applyPendingOperations(Account account, LocalStore local) {
		for (String[] pending : local.getPendingFlags(account)) {
			List<String> uid = Collections.singletonList(pending[0]);
			if (FLAG_READ.equals(pending[1])) {
				local.setFlag(account, uid, "read_flag", "1".equals(pending[2]));
			} else if (FLAG_FAVORITE.equals(pending[1])) {
				local.setFlag(account, uid, "favorite", "1".equals(pending[2]));
			} else if (FLAG_RESTORE.equals(pending[1]) && "1".equals(pending[2])) {
				local.restoreMessages(account, uid);
			} else if (FLAG_DELETE.equals(pending[1]) && "1".equals(pending[2]) && !local.isMovedToTrash(account, pending[0])) {
				if (EmailApplication.MAILBOX_TRASHBOX.equals(local.getFolderIdByAccountAndMessageUid(account, pending[0]))) {
					local.deleteMessages(account, uid);
				} else {
					local.moveMessages(account, uid, EmailApplication.MAILBOX_TRASHBOX);
				}
			}
		}
	}

	// ---------------------------------------------------------------- calendar, search, read receipts

	/** Answers a calendar invitation in the background: 1 yes, 2 no, 3 maybe. */
	public void updateCalendarState(Account account, String mailId, int state, MessagingListener listener) {
		addListener(listener);
		runAtOnce(new CalendarStateUpdateTask(this, account, mailId, state));
	}

	void updateCalendarState(Account account, String mailId, int state) {
		try {
			remoteStore(account).updateCalendarState(mailId, state);
			LocalStore local = localStore(account);
			C35Message message = local.getC35Message(account, mailId);
			if (message != null) {
				message.setCalendarState(state);
				local.saveMessage(account, message);
			}
		} catch (MessagingException e) {
			processCommandFailed(account, "updateCalendarState", e);
		}
	}

	/** Searches the server (page from 1); the mails found are stored locally and returned from there. */
	public List<C35Message> searchMessagesFromServer(Account account, String folderId, String keyword, int range, int page,
			int pageSize, boolean saveHistory) {
		List<C35Message> result = new ArrayList<C35Message>();
		try {
			LocalStore local = localStore(account);
			if (saveHistory && !TextUtils.isEmpty(keyword)) {
				local.saveSearchHistory(account, keyword);
			}
			List<C35Message> found = remoteStore(account).searchMails(folderId, keyword, range, page, pageSize);
			local.saveHeaders(account, null, found);
			List<String> uids = new ArrayList<String>();
			for (C35Message message : found) {
				uids.add(message.getMailId());
			}
			result = local.getMessagesByAccountAndUids(account, uids);
		} catch (MessagingException e) {
			processCommandFailed(account, folderId, e);
		}
		return result;
	}

	/** Searches the local mails (page from 0). */
	public List<C35Message> searchMessagesFromLocal(Account account, String keyword, int range, int page, int pageSize,
			boolean saveHistory) {
		try {
			LocalStore local = localStore(account);
			if (saveHistory && !TextUtils.isEmpty(keyword)) {
				local.saveSearchHistory(account, keyword);
			}
			return local.searchMessages(account, keyword, range, page, pageSize);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
			return new ArrayList<C35Message>();
		}
	}

	public List<String> getSearchHistoryKeyword(Account account) {
		try {
			return localStore(account).getSearchHistoryKeyword(account);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
			return new ArrayList<String>();
		}
	}

	public void deleteSearchHistory(Account account) {
		try {
			localStore(account).deleteSearchHistory(account);
		} catch (MessagingException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
	}

	/**
	 * Who read a sent mail: the readers' names (the recipient's name when known, else the
	 * address's local part) and the number of recipients. More readers than recipients means a
	 * group address was among them.
	 */
	public MessageReadInfo getSendMessageReaderInfo(String toList, String ccList, String bccList, String readerList,
			int readCount) {
		LinkedHashMap<String, Address> receivers = new LinkedHashMap<String, Address>();
		for (String list : new String[] { toList, ccList, bccList }) {
			for (Address address : Address.parse(list)) {
				receivers.put(address.getAddress().toLowerCase(Locale.US), address);
			}
		}
		ArrayList<String> names = new ArrayList<String>();
		for (Address reader : Address.parse(readerList)) {
			Address known = receivers.get(reader.getAddress().toLowerCase(Locale.US));
			String name = known != null && !TextUtils.isEmpty(known.getPersonal()) ? known.getPersonal() : reader.getPersonal();
			if (TextUtils.isEmpty(name)) {
				name = reader.getAddress();
				int at = name.indexOf('@');
				if (at > 0) {
					name = name.substring(0, at);
				}
			}
			if (!names.contains(name)) {
				names.add(name);
			}
		}
		MessageReadInfo info = new MessageReadInfo();
		info.setReadersNickName(names);
		info.setAllReceiversCount(receivers.size());
		info.setReseiversHasGroup(readCount > receivers.size());
		return info;
	}

	/**
	 * The sent mails named by the read-receipt push (pushBoxMap, by account address) for the info
	 * box; with refresh their headers (readers) are fetched from the server first.
	 */
	public void loadHeaderDataForInfoBox(String folderId, Account account, Map<String, ArrayList<String>> pushBoxMap,
			MessagingListener listener, boolean refresh) {
		if (listener == null || account == null) {
			return;
		}
		try {
			List<String> uids = null;
			if (pushBoxMap != null) {
				uids = pushBoxMap.get(account.getEmail());
				if (uids == null) {
					uids = pushBoxMap.get(MailUtil.convert35CNToChinaChannel(account.getEmail()));
				}
			}
			List<String> list = uids == null ? new ArrayList<String>() : new ArrayList<String>(uids);
			LocalStore local = localStore(account);
			if (refresh && !list.isEmpty()) {
				local.saveHeaders(account, null, remoteStore(account).getMailsByIds(serverUids(list)));
			}
			listener.loadHeaderForInfoBoxFinish(local.getMessagesByAccountAndUids(account, list));
			listener.loadHeaderForInfoBoxOver();
		} catch (MessagingException e) {
			Debug.w(TAG, "loadHeaderDataForInfoBox failed", e);
			listener.loadHeaderForInfoBoxDataError();
		}
	}
}
