package yeti.vm;

import yeti.vm.data.MethodDescriptor;

/**
 * I will represent a description of a method and the instance upon which it should be invoked.
 * Just a wrapper of actual descriptor plus an instance.
 */
public class MethodInvocation extends Invocation {
	private MethodDescriptor descriptor;

	private Object instance;

	public MethodInvocation(MethodDescriptor descriptor, Object instance) {
		this.descriptor = descriptor;
		this.instance = instance;
	}

	/**
	 * args go unchanged to the descriptor together with the bound instance.
	 */
	public IValue execute(IValue[] args) {
		return descriptor.execute(instance, args);
	}
}
