/*
 * Read-only property descriptor with a null data type that resolves named objects on an instance
 * through getObjectForName. Invoking it yields a TypeInvocation rather than a MemberInvocation.
 */
package yeti.vm.data;

import yeti.vm.IValue;
import yeti.vm.Invocation;
import yeti.vm.TypeInvocation;

/**
 * Represents a property that resolves objects by name.
 * 
 */
public abstract class TypeDescriptor extends PropertyDescriptor {

    protected TypeDescriptor() {
        super(null, false);
    }

    @Override
    public int getDescriptorType() {
        return TYPE;
    }
    
    public abstract IValue getObjectForName(Object instance, String name);
    
    @Override
    public Invocation getInvocation(Object instance) {
        return new TypeInvocation(this, instance);
    }
}
