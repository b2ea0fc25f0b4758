package yeti.parser;

import yeti.vm.Script;

/** This is how the parsing process is notified. */
public interface IParser<T> {
	/**
	 * This method is called when a symbol that could start the statement is encountered. The implementation has to return "true" if
	 * the statement has been successfully parsed. If other symbols are eaten in the process but parsing fails for some reason, then
	 * the original position can be restored. A false answer will mean that the current symbol cannot start this statement.
	 *
	 * @param scanner The scanner used to get symbols.
	 * @param script The script that is currently parsed. This will be the owner for any new sub-element.
	 * @param container The current container to which the new element is registered.
	 * @return True if the parsing was successful.
	 * @throws ParserException In case of a parsing error.
	 */
	boolean parse(SymbolScanner scanner, Script script, IContainer<T> container) throws ParserException;
}
