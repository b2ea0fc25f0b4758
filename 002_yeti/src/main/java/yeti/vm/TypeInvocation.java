package yeti.vm;

import yeti.vm.data.TypeDescriptor;

/**
 * Invocation of a type descriptor; resolves named objects of that type.
 */
public class TypeInvocation extends MemberInvocation {
	public TypeInvocation(TypeDescriptor descriptor, Object instance) {
		super(descriptor, instance);
	}

	/**
	 * Looks up a named object through the type descriptor bound at construction.
	 */
	public IValue getObject(String name) {
		return ((TypeDescriptor) descriptor).getObjectForName(instance, name);
	}
}
