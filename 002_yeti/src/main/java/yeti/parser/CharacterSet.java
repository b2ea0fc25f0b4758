package yeti.parser;

/**
 * This class is used to represent a character set for SymbolScanner.
 *
 */
public class CharacterSet {
	
	private String characters;
	
	public CharacterSet(String characters) {
		this.characters = characters;
	}
	
	/** Check if a character is in the member set. */
	public boolean isMember(int ch) {
		if (characters.indexOf((char)ch) >= 0) {
			return true;
		}
		return false;
	}
	
	/** Retrieve the size of the character set. */
	public int size() {
		return characters.length();
	}

}
