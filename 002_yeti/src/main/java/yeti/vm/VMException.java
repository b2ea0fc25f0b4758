/*
 * Unchecked exception for runtime failures, with the usual message and cause constructors.
 */
package yeti.vm;

public class VMException extends RuntimeException {
	private static final long serialVersionUID = 6338698655125516830L;

	public VMException() {
		super();
	}

	public VMException(String message) {
		super(message);
	}

	public VMException(Throwable cause) {
		super(cause);
	}

	public VMException(String message, Throwable cause) {
		super(message, cause);
	}
}
