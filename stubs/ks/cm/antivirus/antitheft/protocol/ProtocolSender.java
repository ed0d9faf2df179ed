package ks.cm.antivirus.antitheft.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the anti-theft server's protocol client (the server commands phones and is not rebuilt).
 * send() flushes the queued command codes; nothing leaves the phone: they are recorded in {@link #sent}.
 */
public class ProtocolSender {
	public interface Callback {
		void onSent(List<String> commands);
	}

	private static final List<String> pending = new ArrayList<String>();
	public static final List<String> sent = new ArrayList<String>();

	static synchronized void queue(String command) {
		pending.add(command);
	}

	public void send(Callback callback) {
		List<String> flushed;
		synchronized (ProtocolSender.class) {
			flushed = new ArrayList<String>(pending);
			pending.clear();
			sent.addAll(flushed);
		}
		if (callback != null) {
			callback.onSent(flushed);
		}
	}
}
