/*
 * Replacement for javax.comm.PortInUseException of the Java Communications API (comm.jar), which
 * no registry serves.
 */
package javax.comm;

public class PortInUseException extends Exception {
	private static final long serialVersionUID = 1L;

	public PortInUseException(String message) {
		super(message);
	}
}
