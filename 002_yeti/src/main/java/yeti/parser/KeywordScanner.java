package yeti.parser;

import java.util.HashMap;

/**
 * This will scan identifiers and then check for a match with a keyword. If a keyword is found then the keyword is returned.
 * If no keyword is found the symbol used is IDENTIFIER and the symbol scanner value for IDENTIFIER will contain the identifier.
 *
 */
public class KeywordScanner implements IScannable {
	
	private HashMap<String, Symbol> keywords = new HashMap<>();
	private CharacterSet identifierStart = new CharacterSet("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_");
	private CharacterSet identifierBody = new CharacterSet("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_0123456789");
	
	public KeywordScanner() {
		// Checks the literal sets. 26 lower + 26 upper + '_' = 53, and adding 10 digits gives 63.
		if (identifierStart.size() != 53 || identifierBody.size() != 63) {
			throw new RuntimeException("Invalid character sets: " + identifierStart.size() + " and " + identifierBody.size());
		}
	}
	
	/** Register a keyword. */
	void registerKeyword(String keyword, Symbol symbol) {
		keywords.put(keyword, symbol);
	}

	@Override
	public Symbol scan(CharacterScanner characterScanner, SymbolScanner symbolScanner) throws ParserException {
		if (!identifierStart.isMember(characterScanner.ch)) {
			return YetiSymbol.NOT_RECOGNIZED;
		}
		StringBuilder sb = new StringBuilder();
		sb.append((char)characterScanner.ch);
		// Leaves the scanner on the first character after the identifier.
		int ch = characterScanner.scan();
		while (identifierBody.isMember(ch)) {
			sb.append((char)ch);
			ch = characterScanner.scan();
		}
		// Only the whole identifier is looked up, and the match is case-sensitive. A longer name
		// that starts with a keyword stays an IDENTIFIER.
		Symbol result = keywords.get(sb.toString());
		if (result != null) {
			return result;
		}
		
		symbolScanner.setValue(YetiSymbol.IDENTIFIER, sb.toString());
		
		return YetiSymbol.IDENTIFIER;
	}

}
