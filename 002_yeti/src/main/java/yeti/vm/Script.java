/*
 * Holds a parsed script's rules and runs them in order. The constructors take the source as text,
 * or read it from a stream decoded with a named charset (UTF-8 by default), and pass it to Parser,
 * which calls back addElement for each declaration. addLiteral lets equal literals share one
 * instance until postProcessAfterParsing clears the pool. executeWithMainContext makes a new
 * YetiThread the current one for the length of the run and restores the previous one afterwards,
 * even if a rule throws.
 */
package yeti.vm;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import yeti.parser.IContainer;
import yeti.parser.ISourcePosition;
import yeti.parser.Parser;
import yeti.parser.ParserException;
import yeti.util.Utils;

public class Script implements IContainer<IDeclaration> {

	private static int CHUNK_SIZE = 4096;

	private ArrayList<IRule> rules = new ArrayList<IRule>();
	private ArrayList<Object> literals = new ArrayList<Object>();

	public Script() {
		super();
	}

	public Script(String script) throws ParserException {
		Parser p = new Parser(script);
		p.parse(this);
	}

	public Script(InputStream in) throws IOException, ParserException {
		this(in, null);
	}

	public Script(InputStream in, String encodingName) throws IOException, ParserException {
		if (encodingName == null) {
			encodingName = "utf8";
		}

		try {
			byte[] buf = new byte[CHUNK_SIZE];

			ArrayList<byte[]> chunks = new ArrayList<byte[]>();
			int len = 0;
			int localLen = 0;
			int totalLen = 0;

			// Each 4096-byte buffer is filled completely before another is started, because a read
			// may return fewer bytes than were asked for.
			while ((len = in.read(buf, localLen, CHUNK_SIZE - localLen)) != -1) {
				localLen += len;
				if (localLen == CHUNK_SIZE) {
					chunks.add(buf);
					totalLen += CHUNK_SIZE;
					buf = new byte[CHUNK_SIZE];
					localLen = 0;
				}
			}

			if (localLen > 0) {
				// We have a chunk to add to list
				chunks.add(buf);
				totalLen += localLen;
			}

			// Join all chunks into one array.
			byte[] bytes = new byte[totalLen];
			int pos = 0;

			int count = chunks.size();
			for (int i = 0; i < count; i++) {
				byte[] chunk = chunks.get(i);
				// Only the last chunk can be partial; for example, 5000 bytes give one full chunk
				// and a last chunk of 904 bytes.
				len = (i == (count - 1) && localLen > 0) ? localLen : chunk.length;
				System.arraycopy(chunk, 0, bytes, pos, len);
				pos += len;
			}

			String script = new String(bytes, encodingName);
			Parser p = new Parser(script);
			p.parse(this);

		} finally {
			// The stream is closed even when reading or parsing fails.
			in.close();
		}
	}

	public Script addRule(Rule rule) {
		rules.add(rule);
		return this;
	}

	@Override
	public void addElement(IDeclaration element, ISourcePosition position) throws ParserException {
		if (element instanceof IRule) {
			IRule rule = (IRule) element;
			rules.add(rule);
		} else {
			// Any declaration that is not a rule is rejected, along with its source position.
			throw new ParserException(position, ParserException.ERROR_UNSUPPORTED_ELEMENT, "Unsupported declaration " + element);
		}
	}

	public <T> T addLiteral(T literal) {
		if (literal == null) { // Null literals are not pooled
			return null;
		}

		// See if we already have this literal
		for (int i = 0, end = literals.size(); i < end; i++) {
			@SuppressWarnings("unchecked")
			T old = (T) literals.get(i);

			// The linear search returns the first of any equal literals, so repeated equal values
			// share one instance.
			if (old.equals(literal)) {
				// Well, we have it already, so get rid of the new one and use the older!
				return old;
			}
		}

		literals.add(literal);
		return literal;
	}

	public void postProcessAfterParsing() {
		// Now we can clear our pool of literals
		this.literals.clear();
	}

	public void executeWithMainContext(RootContext mainContext, Object... extraContexts) {
		// Create the actual execution context
		YetiThread runtimeContext = new YetiThread(mainContext, extraContexts, this);

		// Saving the previous thread lets a nested execution restore the outer one when it
		// finishes.
		YetiThread previous = YetiThread.current.get();
		YetiThread.current.set(runtimeContext);
		try {
			for (int i = 0, end = rules.size(); i < end; i++) {
				IRule rule = rules.get(i);
				// Each rule's result is ignored, so every rule runs whatever the earlier rules
				// returned.
				rule.execute(runtimeContext);
			}
		} finally {
			YetiThread.current.set(previous);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Script other = (Script) obj;
		if (rules.size() != other.rules.size()) {
			return false;
		}
		for (int i = 0; i < rules.size(); i++) {
			if (!Utils.objectsEqual(rules.get(i), other.rules.get(i))) {
				return false;
			}
		}

		return true;
	}
}
