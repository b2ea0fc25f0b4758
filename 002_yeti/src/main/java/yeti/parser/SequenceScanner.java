package yeti.parser;

import java.util.ArrayList;

/**
 * This is used to build a sequence-only scanner. This means one where the input stream is only matched
 * for a sequence of characters. The input itself cannot be arbitrary.
 *
 */
public class SequenceScanner implements IScannable {

	/**
	 * This is an internal class used to build the sequence tree. We will have one instance per character
	 * that takes part to a character sequence and this will provide instances for a tree matching.
	 */
	private static class Node {
		
		/**
		 * A trie node per character of a sequence. sym is set only where a registered sequence
		 * ends.
		 */
		int ch;
		Symbol sym;
		ArrayList<Node> children;
		
		Node(int ch) {
			this.ch = ch;
		}

		
		/**
		 * Add a new child Node to our own node.
		 */
		void addChild(Node node) {
			// Throws on a duplicate character. registerSequence avoids this by calling getChild
			// first.
			if (children == null) {
				children = new ArrayList<Node>();
			}
			// Search for same character to make sure we don't have conflicts.
			boolean added = false;
			for (int i=0; i<children.size(); ++i) {
				Node c = children.get(i);
				if (c.ch == node.ch) {
					throw new RuntimeException("Sequence conflict");
				}
			}
			if (!added) {
				children.add(node);
			}
		}
		
		/**
		 * Return, if available, the child node of that character.
		 * @param ch The character to search for.
		 * @return The child corresponding to the character or "null" if the character was not found.
		 */
		Node getChild(int ch) {
			if (children != null) {
				for (int i=0; i<children.size(); ++i) {
					Node c = children.get(i);
					if (c.ch == ch) {
						return c;
					}
				}
			}
			return null;
		}
	}

	/**
	 * The root's character is never compared; matching starts at its children.
	 */
	private Node root = new Node(0);
	
	/** Add a new sequence. */
	void registerSequence(String sequence, Symbol symbol) {
		if (sequence == null || sequence.length() == 0) {
			throw new RuntimeException("Cannot add null or zero-length sequence to SequenceScanner");
		}
		// Shared prefixes reuse nodes. Registering "=" and then "==" gives node '=' with the first
		// symbol and a child '=' with the second. Registering the same sequence again replaces its
		// symbol.
		Node node = root;
		for (int i=0; i<sequence.length(); ++i) {
			int ch = sequence.charAt(i);
			Node child = node.getChild(ch);
			if (child == null) {
				child = new Node(ch);
				node.addChild(child);
			}
			node = child;
		}
		
		node.sym = symbol;
	}
	
	/**
	 * Follows the longest chain of matching children and returns the symbol of the last node
	 * reached, with no fallback to a shorter sequence. With "<" and "<<=" registered, "<<x" is
	 * NOT_RECOGNIZED.
	 */
	@Override
	public Symbol scan(CharacterScanner characterScanner, SymbolScanner symbolScanner) throws ParserException {
		
		Node node = root.getChild(characterScanner.ch);
		if (node == null) {
			return YetiSymbol.NOT_RECOGNIZED;
		}
		while (true) {
			// Consumes the character that matched node, so on return the scanner sits on the first
			// unmatched character.
			characterScanner.scan();
			if (node.children == null) {
				if (node.sym == null) {
					return YetiSymbol.NOT_RECOGNIZED;
				}
				return node.sym;
			}
			
			Node child = node.getChild(characterScanner.ch);
			if (child == null) {
				if (node.sym == null) {
					return YetiSymbol.NOT_RECOGNIZED;
				}
				return node.sym;
			}
			node = child;
		}
	}
}
