/*
 * Base for resolved object members: a kind code plus an invocation bound to one instance.
 */
package yeti.vm.data;

import yeti.vm.Invocation;

public abstract class Descriptor
{
	public static final int PROPERTY = 1;
	public static final int METHOD = 2;
	public static final int TYPE = 3;
	
	public abstract int getDescriptorType();
	
	abstract public Invocation getInvocation( Object instance );
}
