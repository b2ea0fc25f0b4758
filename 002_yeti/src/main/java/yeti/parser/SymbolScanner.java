package yeti.parser;

import java.util.HashMap;

/** 
 * This scanner will read symbols one by one. This will take care of maintaining an internal value
 * holder that can be retrieved after scanning.
 * This class in itself cannot parse any meaningful source as the routines for effectively reading
 * information must be provided from outside since the symbols must be defined elsewhere.
 *
 */
public class SymbolScanner {
	
	private HashMap<Symbol, Object> values = new HashMap<>();
	
	private CharacterScanner scanner;
	public Symbol sym;
	private SourcePosition lastPosition;
	
	public SymbolScanner(String source) throws ParserException {
		scanner = new CharacterScanner(source);
		scan();
	}
	
	public Symbol scan() throws ParserException {
		// Values from the previous symbol are dropped, so call getValue before the next scan.
		values.clear();
		while (Character.isWhitespace(scanner.ch) && scanner.ch != CharacterScanner.EOF) {
			scanner.scan();
		}
		// Taken after whitespace, so positions point at the symbol itself.
		lastPosition = scanner.lastPosition();
		if (scanner.ch == CharacterScanner.EOF) {
			return (sym = YetiSymbol.EOF);
		}
		// Plugins are tried in order. Each refusal rewinds so the next plugin sees the same first
		// character.
		for (IScannable scannable: Yeti.getPlugins(IScannable.class)) {
			sym = scannable.scan(scanner, this);
			if (sym != YetiSymbol.NOT_RECOGNIZED) {
				break;
			}
			lastPosition.restore();
		}
		if (sym == YetiSymbol.NOT_RECOGNIZED) {
			// Rewinds so the message names the character that no plugin accepted.
			lastPosition.restore();
			throw new ParserException(lastPosition, ParserException.ERROR_UNEXPECTED_CHARACTER,
					"Unexpected character '" + ((char) scanner.ch) + "'");
		}
		return sym;
	}
	
	public void setValue(Symbol symbol, Object value) {
		values.put(symbol, value);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getValue(Symbol symbol) {
		return (T) values.get(symbol);
	}
	
	/**
	 * Start of the current symbol. restore() rescans it.
	 */
	public ISourcePosition lastPosition() {
		return new SymbolPosition(lastPosition, this);
	}
}
