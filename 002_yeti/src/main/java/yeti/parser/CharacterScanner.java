package yeti.parser;

/**
 * This is used internally to find characters in the input file and give the parser
 * an idea about character/line counts.
 *
 */
public class CharacterScanner {
	
	public static final int EOF = -1;
	private String source;
	int pos;
	int line;
	int column;
	int ch;
	boolean justHitNewLine;
	
	int lastPos;
	int lastLine;
	int lastColumn;
	
	/**
	 * Rewinds to pos and re-reads the character there. Line and column are assigned after scan()
	 * because scan() may bump the line if a newline was the last character read.
	 */
	int setPosition(int pos, int line, int column) {
		this.pos = pos;
		ch = scan(false);
		this.line = line;
		this.column = column;
		lastLine = line;
		lastColumn = column;
		
		return ch;
	}
	
	public int currentCharacter() {
		return ch;
	}
	
	public SourcePosition lastPosition() {
		return new SourcePosition(lastLine, lastColumn, lastPos, this);
	}
	
	public SourcePosition currentPosition() {
		return new SourcePosition(line, column, pos, this);
	}
	
	public CharacterScanner(String source) {
		this.source = source;
		pos = 0;
		line = 1;
		column = 0;
		ch = scan(false);
	}
	
	/** Retrieve the next character from the input stream. Automatically maps \r\n to \n. */
	public int scan() {
		return scan(false);
	}
	
	/**
	 * The line counter moves only on the call after a '\n', so the '\n' itself reports the old
	 * line. For example, "a\nb" gives 'a' at 1:1, '\n' at 1:1 and 'b' at 2:1.
	 */
	public int scan(boolean quoted) {
		if (justHitNewLine) {
			justHitNewLine = false;
			++line;
			column = 0;
		}
		if (pos >= source.length()) {
			lastPos = pos;
			ch = EOF;
			lastColumn = column;
			lastLine = line;
			return ch;
		}
		lastPos = pos;
		ch = source.charAt(pos);
		lastColumn = column;
		lastLine = line;
		// A '\r' is consumed and the character after it is returned, so \r\n reads as a single \n.
		// A '\r' at the very end yields EOF.
		if (ch == '\r') {
			++pos;
			if (pos >= source.length()) {
				ch = EOF;
				return ch;
			}
			ch = source.charAt(pos);
		}
		if (ch == '\n') {
			justHitNewLine = true;
		} else {
			++column;
		}
		++pos;
		lastColumn = column;
		return ch;
	}
}
