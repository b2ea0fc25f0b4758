package yeti.vm;

/**
 * Unchecked, so runtime failures such as undeclared extra contexts need no throws clause.
 */
public class VMException extends RuntimeException {
	private static final long serialVersionUID = 6338698655125516830L;

	public VMException() {
		super();
	}

	public VMException(String arg0) {
		super(arg0);
	}

	public VMException(Throwable arg0) {
		super(arg0);
	}

	public VMException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}
}
