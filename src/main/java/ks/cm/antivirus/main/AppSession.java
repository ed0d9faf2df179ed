/*
 * Counts open sessions for the whole app and reacts only when the count moves between zero and
 * one. On the first begin, listeners hear onSessionStart and the global idle flag is cleared; on
 * the matching last end, they hear onSessionEnd and the flag is set. Callers must pair each
 * beginSession with one endSession.
 */
package ks.cm.antivirus.main;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AppSession {
	public interface SessionListener {
		void onSessionEnd();
		void onSessionStart();
	}

	private static AppSession instance = new AppSession();
	private AtomicInteger sessionCount = new AtomicInteger(0);
	private List<SessionListener> listeners = new ArrayList<SessionListener>();
	
	private AppSession() {
		
	}

	public synchronized void beginSession() {
		// getAndIncrement returns the old value, so only the call that raises the count from 0 to
		// 1 notifies listeners.
		if (sessionCount.getAndIncrement() == 0) {
			for (SessionListener listener : listeners) {
				listener.onSessionStart();
			}
			GlobalPref.getInstance().setAppIdle(false);
		}
	}
	
	public synchronized int getSessionCount() {
	    return sessionCount != null ? sessionCount.get() : 0;
	}

	public synchronized void endSession() {
		if (sessionCount.decrementAndGet() == 0) {
			for (SessionListener listener : listeners) {
				listener.onSessionEnd();
			}
			GlobalPref.getInstance().setAppIdle(true);
		}
	}
	
	public synchronized boolean isInactive() {
		return sessionCount.get() == 0;
	}
	
	public synchronized static AppSession getInstance() {
		return instance;
	}
	
	public synchronized void addListener(SessionListener l) {
		listeners.add(l);
	}
	
	public synchronized void removeListener(SessionListener l) {
		listeners.remove(l);
	}
}
