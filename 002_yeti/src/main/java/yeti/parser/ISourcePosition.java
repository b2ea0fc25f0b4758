package yeti.parser;

/**
 * This is an interface used to revert the scan operations for a source.
 *
 */
public interface ISourcePosition {
	/**
	 * This call forces the scanner to rewind.
	 */
	public void restore();
}
