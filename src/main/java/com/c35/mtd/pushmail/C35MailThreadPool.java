package com.c35.mtd.pushmail;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * The app's background threads. TL_AtOnce work starts at once on a thread of its own (user
 * actions); TL_common work queues for a few shared threads (syncs, notices, statistics).
 */
public class C35MailThreadPool {

	public enum ENUM_Thread_Level {
		TL_AtOnce, TL_common
	}

	private static final int COMMON_THREADS = 3;

	private static C35MailThreadPool atOncePool;
	private static C35MailThreadPool commonPool;

	private final ExecutorService mExecutor;

	private C35MailThreadPool(ExecutorService executor) {
		mExecutor = executor;
	}

	public static synchronized C35MailThreadPool getInstance(ENUM_Thread_Level level) {
		if (level == ENUM_Thread_Level.TL_common) {
			if (commonPool == null) {
				commonPool = new C35MailThreadPool(Executors.newFixedThreadPool(COMMON_THREADS, new PoolThreadFactory("common")));
			}
			return commonPool;
		}
		if (atOncePool == null) {
			atOncePool = new C35MailThreadPool(Executors.newCachedThreadPool(new PoolThreadFactory("atOnce")));
		}
		return atOncePool;
	}

	/** Daemon threads, so the pools never keep the process alive. */
	private static final class PoolThreadFactory implements ThreadFactory {
		private final String mName;
		private int mCount;

		PoolThreadFactory(String name) {
			mName = name;
		}

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread t = new Thread(r, "C35MailThreadPool-" + mName + "-" + (++mCount));
			t.setDaemon(true);
			return t;
		}
	}

	public Future<?> submit(Runnable task) {
		return mExecutor.submit(task);
	}
}
