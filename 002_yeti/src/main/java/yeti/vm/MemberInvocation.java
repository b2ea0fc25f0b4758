/*
 * Binds a property descriptor to the instance it belongs to, so a resolved name can later be read
 * or assigned without resolving it again.
 */
package yeti.vm;

import yeti.vm.data.PropertyDescriptor;

public class MemberInvocation extends Invocation {
	protected PropertyDescriptor	descriptor;
	
	protected Object				instance;
	
	public MemberInvocation(PropertyDescriptor descriptor, Object instance) {
		this.descriptor = descriptor;
		this.instance = instance;
	}
	
	public IValue read() {
		return descriptor.readValue(instance);
	}
	
	public void setValue(IValue value) {
		descriptor.setValue(instance, value);
	}
}
