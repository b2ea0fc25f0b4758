package yeti.parser;

/**
 * A generic interface used to register various elements as they are parsed.
 *
 * @param <T>
 */
public interface IContainer<T> {
	/**
	 * This function is called when a new element is parsed.
	 *
	 * @param element The element that has been parsed. An instance of T.
	 * @param position The position where this element starts.
	 */
	void addElement(T element, ISourcePosition position) throws ParserException;
}
