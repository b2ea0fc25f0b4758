/*
 * The outermost runtime context, with no parent, which also keeps a set of extra context names;
 * duplicate names given to the constructor are stored once.
 */
package yeti.vm;

import java.util.Collection;
import java.util.HashSet;

public class RootContext extends RuntimeContext {
	private HashSet<String> extraContexts = new HashSet<String>();

	public RootContext(IValue object, String... extraContexts) {
		super(object, null);

		// Copy extra contexts to hash set
		for (int i = 0; i < extraContexts.length; i++) {
			this.extraContexts.add(extraContexts[i]);
		}
	}

	boolean hasExtraContext(String context) {
		return this.extraContexts.contains(context);
	}

	Collection<String> extraContexts() {
		return this.extraContexts;
	}
}
