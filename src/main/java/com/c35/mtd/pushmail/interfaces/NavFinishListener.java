package com.c35.mtd.pushmail.interfaces;

/** Tells the start screen that the user guide has finished. */
public class NavFinishListener {

	/** Told when the guide ends. */
	public interface SlidePageFinishListener {
		void isNavFinished(boolean navFinished);
	}

	private static final NavFinishListener instance = new NavFinishListener();

	private SlidePageFinishListener listener;

	public static NavFinishListener getInstance() {
		return instance;
	}

	public synchronized void setOnViewFinishListener(SlidePageFinishListener listener) {
		this.listener = listener;
	}

	public synchronized void removeOnViewFinishListener() {
		listener = null;
	}

	public void navFinish(boolean finished) {
		SlidePageFinishListener l;
		synchronized (this) {
			l = listener;
		}
		if (l != null) {
			l.isNavFinished(finished);
		}
	}
}
