/*
 * Base for callable members: subclasses implement execute, and getInvocation wraps this descriptor
 * with its owner in a MethodInvocation.
 */
package yeti.vm.data;

import yeti.vm.IValue;
import yeti.vm.Invocation;
import yeti.vm.MethodInvocation;

public abstract class MethodDescriptor 
	extends Descriptor
{
	public final int getDescriptorType() {
		return METHOD;
	}
	
	abstract public IValue execute( Object owner, IValue[] parameters );
	
	public Invocation getInvocation( Object owner ) {
		return new MethodInvocation( this, owner );
	}
}
