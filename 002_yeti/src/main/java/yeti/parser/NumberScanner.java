/*
 * Reads a run of decimal digits with an optional fractional part, and stores the value in the
 * symbol scanner as a long or a double.
 */
package yeti.parser;

/** A number scanner used to parse literal numbers. */
public class NumberScanner implements IScannable {

	@Override
	public Symbol scan(CharacterScanner characterScanner, SymbolScanner symbolScanner) throws ParserException {
		
		if (!Character.isDigit(characterScanner.ch)) {
			return YetiSymbol.NOT_RECOGNIZED;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append((char)characterScanner.ch);
		
		int ch = characterScanner.scan();
		while (Character.isDigit(ch)) {
			sb.append((char)ch);
			ch = characterScanner.scan();
		}
		
		// A dot makes the literal a double, e.g. "12.5" gives 12.5, and a dot with no digits after
		// it gets a 0 appended, so "7." parses as "7.0". Without a dot, "42" becomes LONG_NUMBER
		// 42.
		if (characterScanner.ch == '.') {
			boolean didAppend = false;
			// We are scanning the decimals
			sb.append('.');
			ch = characterScanner.scan();
			while (Character.isDigit(ch)) {
				didAppend = true;
				sb.append((char)ch);
				ch = characterScanner.scan();
			}
			if (!didAppend) {
				sb.append('0');
			}
			double value = Double.parseDouble(sb.toString());
			symbolScanner.setValue(YetiSymbol.DOUBLE_NUMBER, value);
			return YetiSymbol.DOUBLE_NUMBER;
		} else {
			long value = Long.parseLong(sb.toString());
			symbolScanner.setValue(YetiSymbol.LONG_NUMBER, value);
			return YetiSymbol.LONG_NUMBER;
		}
	}

}
