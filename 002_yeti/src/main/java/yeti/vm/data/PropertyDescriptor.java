/*
 * Describes a property of a Yeti object. It holds the property's data type and a writable flag,
 * both set at construction. Reading is left to subclasses, and the descriptor plus a target
 * instance become a MemberInvocation. Subclasses supply readValue and, if writable, must also
 * override setValue, because the inherited version throws in every case.
 */
package yeti.vm.data;

import yeti.vm.IDataType;
import yeti.vm.IValue;
import yeti.vm.Invocation;
import yeti.vm.MemberInvocation;
import yeti.vm.VMException;

/**
 * Presents a property in a Yeti object.
 * 
 */
public abstract class PropertyDescriptor extends Descriptor {
    private boolean writeable;

    protected IDataType type;

    public final boolean isWritable() {
        return writeable;
    }

    public final IDataType getType() {
        return type;
    }

    @Override
    public int getDescriptorType() {
        return PROPERTY;
    }

    protected final void setType(IDataType type) {
        this.type = type;
    }

    protected PropertyDescriptor(IDataType type, boolean writeable) {
        this.writeable = writeable;
        this.type = type;
    }

    public abstract IValue readValue(Object instance);

    /**
     * Only reports an error, and the message tells a writable descriptor that forgot to override
     * apart from a read-only one.
     */
    public void setValue(Object instance, IValue value) {
        if (writeable) {
            throw new VMException("Writable property descriptor did not override setValue() method");
        } else {
            throw new VMException("Trying to assign value to a readonly property");
        }
    }

    @Override
    public Invocation getInvocation(Object instance) {
        return new MemberInvocation(this, instance);
    }
}
