package yeti.vm;

import yeti.util.KitchenSink;
import yeti.vm.data.Descriptor;
import yeti.vm.data.IObjectDataType;
import yeti.vm.data.UnavailableValue;

/**
 * Context of a single script execution: resolves names in the extra contexts first, then in the root context.
 */
public class YetiThread extends RuntimeContext {
	/**
	 * The script execution going on in each Java thread. Script sets it for the length of a run and
	 * then puts back the one it replaced, so a run started from inside another ends where it began.
	 */
	static final ThreadLocal<YetiThread> current = new ThreadLocal<YetiThread>();

	private RootContext root;

	private KitchenSink extraContexts;

	private Script script;

	/**
	 * extraContexts is a flat list of name/value pairs, e.g. {"user", userValue, "env", envValue},
	 * so it must have even length and each value must have an object type.
	 */
	public YetiThread(RootContext root, Object[] extraContexts, Script script) {
		// There is no own object; names resolve through the extra contexts and then the root.
		super(null, null);

		assert root != null : "Root context cannot be null";

		this.root = root;
		this.script = script;

		this.extraContexts = new KitchenSink(true);

		// Fill our extra contexts with the ones provided by caller
		if (extraContexts != null) {
			for (int i = 0; i < extraContexts.length; i += 2) {
				assert extraContexts[i] instanceof String : "Even elements must be strings";
				String name = (String) extraContexts[i];

				assert extraContexts[i + 1] instanceof IValue : "Odd elements must be instances implementing IValue";
				IValue value = (IValue) extraContexts[i + 1];

				assert value.getType() instanceof IObjectDataType : "Odd elements must be of type that implements IObjectDataValue";

				// Make sure that this extra context is allowed/declared
				if (!root.hasExtraContext(name)) {
					throw new VMException("Trying to create an extra context " + name
							+ " that is not declared as extra in the root context.");
				}

				// Add it to our internal extra contexts
				this.extraContexts.addProperty(name, value, false);
			}
		}

		// Declared extra contexts that were not provided become unavailable values
		for (String extraName : root.extraContexts()) {
			// Every declared name ends up bound, so a lookup of it stops here and never falls
			// through to the root.
			if (this.extraContexts.resolveIdentifier(this.extraContexts, extraName) == null) {
				this.extraContexts.addProperty(extraName, UnavailableValue.singleton(), false);
			}
		}
	}

	@Override
	public Invocation getInvocationForName(String name, boolean skipPreviousContexts) {
		// First search in our own extra contexts
		Descriptor d = extraContexts.resolveIdentifier(extraContexts, name);
		if (d != null) {
			return d.getInvocation(extraContexts);
		}

		// Then in the root
		return root.getInvocationForName(name, skipPreviousContexts);
	}

	@Override
	public Script getScript() {
		return script;
	}

	/**
	 * Returns the script execution going on in the calling Java thread, or null outside a run.
	 */
	public static YetiThread currentThread() {
		return current.get();
	}
}
