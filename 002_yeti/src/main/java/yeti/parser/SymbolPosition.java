package yeti.parser;

/**
 * A symbol-level position. restore() rewinds the characters and then rescans, so sym and the
 * values match that point again.
 */
public class SymbolPosition implements ISourcePosition {

	private SourcePosition sourcePosition;
	private SymbolScanner scanner;
	
	public SymbolPosition(SourcePosition sourcePosition, SymbolScanner scanner) {
		this.sourcePosition = sourcePosition;
		this.scanner = scanner;
	}
	
	@Override
	public void restore() {
		sourcePosition.restore();
		try {
			// Rescanning reruns the IScannable plugins from the restored character.
			scanner.scan();
		} catch (ParserException e) {
			// This scanning has already been done once so we don't expect to get an error from it.
			throw new RuntimeException("We cannot be here. We have already scanned it!");
		}
	}
}
