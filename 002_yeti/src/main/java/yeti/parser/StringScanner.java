/*
 * Reads a literal quoted with " or ', ending only at the same quote character that opened it, and
 * stores the unescaped text in the symbol scanner under STRING.
 */
package yeti.parser;

/** This class is meant to read input string values. */
public class StringScanner implements IScannable {

	@Override
	public Symbol scan(CharacterScanner characterScanner, SymbolScanner symbolScanner) throws ParserException {
		if (characterScanner.ch != '"' && characterScanner.ch != '\'') {
			return YetiSymbol.NOT_RECOGNIZED;
		}
		
		StringBuilder sb = new StringBuilder();
		int quote = characterScanner.ch;
		characterScanner.scan();

		boolean escape = false;
		boolean completed = false;
		while (characterScanner.ch != CharacterScanner.EOF) {
			// After a backslash, \\, the opening quote, t, n and r map to their characters, e.g.
			// \' inside '...' yields '. Any other character keeps the backslash, so \x yields \x.
			if (escape) {
				if (characterScanner.ch == '\\') {
					sb.append('\\');
					
				} else if (characterScanner.ch == quote) {
					sb.append((char)quote);
					
				} else if (characterScanner.ch == 't') {
					sb.append('\t');
					
				} else if (characterScanner.ch == 'n') {
					sb.append('\n');
					
				} else if (characterScanner.ch == 'r') {
					sb.append('\r');
					
				} else {
					sb.append('\\');
					sb.append((char)characterScanner.ch);
				}

				escape = false;
				characterScanner.scan(true);
				
			} else if (characterScanner.ch == '\\') {
				escape = true;
				characterScanner.scan(true);

			} else if (characterScanner.ch == quote) {
				completed = true;
				characterScanner.scan();
				break;
			} else {
				// The other quote kind is copied here as ordinary text.
				sb.append((char)characterScanner.ch);
				characterScanner.scan(true);
			}
		}
		
		// EOF before the closing quote ends the loop with completed still false, so the string is
		// reported as incomplete at the last scanned position.
		if (!completed) {
			throw new ParserException(characterScanner.lastPosition(), ParserException.ERROR_INCOMPLETE_STRING,
					"Incomplete string - encountered end of file");
		}
		
		symbolScanner.setValue(YetiSymbol.STRING, sb.toString());
		
		return YetiSymbol.STRING;
	}

}
