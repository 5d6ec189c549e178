package mivinix.requester;

/**
 * Told of the state of a requester's connection to the server.
 */
public interface CommStatusListener {
	public void commConnected();

	public void commBroken();

	public void commRejected();
}
