package ks.cm.antivirus.antitheft.protocol;

/**
 * Stand-in for the anti-theft server's protocol client (the server commands phones and is not rebuilt).
 * A request is queued under its command code and sent at once through ProtocolSender, which records it.
 */
public class ProtocolRequest {
	private final String command;

	public ProtocolRequest(String command) {
		this.command = command;
	}

	public void send(ProtocolSender.Callback callback) {
		ProtocolSender.queue(command);
		new ProtocolSender().send(callback);
	}
}
