/*
 * Snapshot of the character scanner's line, column and offset, which can rewind that same scanner
 * back to the snapshot.
 */
package yeti.parser;

/**
 * This class is used to collect the source position as parsed.
 *
 */
public class SourcePosition implements ISourcePosition {
	public int line;
	public int column;
	int pos;
	CharacterScanner scanner;
	
	SourcePosition(int line, int column, int pos, CharacterScanner scanner) {
		this.line = line;
		this.column = column;
		this.pos = pos;
		this.scanner = scanner;
	}
	
	@Override
	public void restore() {
		// setPosition re-reads the character at pos, advancing past it, then reinstates the saved
		// line and column.
		scanner.setPosition(pos, line, column);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != this.getClass()) {
			return false;
		}
		SourcePosition other = (SourcePosition)o;
		if (line != other.line || column != other.column || pos != other.pos || scanner != other.scanner) {
			return false;
		}
		return true;
	}
	
}
