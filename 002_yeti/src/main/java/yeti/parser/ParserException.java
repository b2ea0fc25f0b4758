package yeti.parser;

/**
 * An exception thrown by the parser with source file information.
 *
 */
public class ParserException extends Exception {

	/** generated serial version id */
	private static final long serialVersionUID = 5877795639635566588L;
	
	public static final String YETI_DOMAIN = "Yeti";
	/**
	 * Clients can handle these codes through errorCode(), so their values must stay stable.
	 */
	public static final int ERROR_UNEXPECTED_SYMBOL = 0x0001;
	public static final int ERROR_UNSUPPORTED_ELEMENT = 0x0002;
	public static final int ERROR_UNEXPECTED_CHARACTER = 0x0003;
	public static final int ERROR_INCOMPLETE_STRING = 0x0004;
	public static final int ERROR_INTERNAL_INCONSISTENCY = 0x0005;
	public static final int ERROR_INVALID_EXPRESSION_TYPE = 0x0006;
	public static final int ERROR_MISSING_SYMBOL = 0x0007;
	
	/**
	 * Held as ISourcePosition so both character-level and symbol-level positions can be reported.
	 */
	private ISourcePosition position;
	private int errorCode;
	private String errorDomain;

	/**
	 * An exception in the parsing process to signal a problem in the input stream.
	 * @param position The position in the source where the exception occured.
	 * @param errorCode A constant qualifying the error.
	 * @param message A message indicating the nature of the error.
	 */
	public ParserException(ISourcePosition position, int errorCode, String message) {
		super(message);
		this.position = position;
		this.errorCode = errorCode;
		// Both constructors fix the domain to YETI_DOMAIN.
		this.errorDomain = YETI_DOMAIN;
	}

	/**
	 * Same as above, and also keeps the cause for getCause().
	 */
	public ParserException(ISourcePosition position, int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.position = position;
		this.errorCode = errorCode;
		this.errorDomain = YETI_DOMAIN;
	}
	
	public ISourcePosition getPosition() {
		return position;
	}
	
	/** 
	 * This returns a constant which qualifies the error raised by Yeti. These can be handled by clients
	 * in case this exception is received.
	 */
	public int errorCode() {
		return errorCode;
	}
	
	/**
	 * This returns a constant which qualifies the domain of the error that was raised. This is always
	 * ParserException.YETI_DOMAIN.
	 * @return the error domain
	 */
	public String errorDomain() {
		return errorDomain;
	}
}
