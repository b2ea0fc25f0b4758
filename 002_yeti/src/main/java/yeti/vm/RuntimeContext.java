/*
 * Chains scopes for name lookup, where each context wraps an object value and an optional parent.
 * getInvocationForName first asks the object's type for the name. Unless told to skip, it then
 * walks outward through the parents, and it returns null when nothing resolves.
 */
package yeti.vm;

import yeti.vm.data.Descriptor;
import yeti.vm.data.IObjectDataType;

public class RuntimeContext {
	private RuntimeContext superContext;

	private IValue object;

	private IObjectDataType type;

	public RuntimeContext(IValue object, RuntimeContext superContext) {
		this.superContext = superContext;
		this.object = object;

		if (object != null) {
			assert !object.getType().isPrimitive() : "Primitive values cannot be contexts";

			assert !object.getType().isArray() : "Arrays cannot be contexts";

			// A type that is not an object type makes this cast throw ClassCastException.
			this.type = (IObjectDataType) object.getType();
		}
	}

	public Invocation getInvocationForName(String name, boolean skipPreviousContexts) {

		if (type != null) {
			Descriptor d = type.resolveIdentifier(object, name);
			if (d != null) {
				return d.getInvocation(object);
			}
		}

		if (!skipPreviousContexts && superContext != null) {
			return superContext.getInvocationForName(name, false);
		}

		return null;
	}

	public Script getScript() {
		assert superContext != null : "Only root contexts are allowed not to have super contexts";

		return superContext.getScript();
	}
}
