/* Stand-in for Repast Simphony's MessageCenter (no registry serves Repast): reports a class's errors on standard error. */
package simphony.util.messages;

public class MessageCenter {

	private final Class<?> source;

	private MessageCenter(Class<?> source) {
		this.source = source;
	}

	public static MessageCenter getMessageCenter(Class<?> source) {
		return new MessageCenter(source);
	}

	public void error(Object message, Throwable cause) {
		// Prints straight to standard error, where Repast's MessageCenter logs through log4j.
		System.err.println("ERROR [" + source.getName() + "] " + message + ": " + cause);
	}
}
