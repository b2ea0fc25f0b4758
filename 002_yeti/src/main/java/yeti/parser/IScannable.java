package yeti.parser;

/**
 * This is a replacable unit which scans the input character stream.
 *
 */
public interface IScannable {
	/** 
	 * This must implement a scanning process starting from the current character (scanner.ch).
	 * If this cannot start this parsing unit, it must return YetiSymbol.NOT_RECOGNIZED.
	 *
	 * @return The symbols that was found in the input stream.
	 */
	Symbol scan(CharacterScanner characterScanner, SymbolScanner symbolScanner) throws ParserException;
}
