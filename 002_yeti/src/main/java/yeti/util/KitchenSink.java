/*
 * A dynamic VM object that is its own data type: getType returns this, and descriptors registered
 * on the inherited ObjectDataType read and write a private name-to-value map. Lookups go to the
 * superclass first; in non-strict mode a miss registers a read-write descriptor backed by get and
 * put, so later lookups of that name hit the superclass. addProperty declares a property up front
 * with a writable flag, while get and put access the map directly and bypass descriptors.
 */
package yeti.util;

import java.util.HashMap;

import yeti.vm.IDataType;
import yeti.vm.IValue;
import yeti.vm.VMException;
import yeti.vm.data.Descriptor;
import yeti.vm.data.NullValue;
import yeti.vm.data.ObjectDataType;
import yeti.vm.data.PropertyDescriptor;

/**
 * Object value whose properties are stored in a map. Unless strict, unknown
 * identifiers are turned into new properties on first access.
 */
public class KitchenSink extends ObjectDataType implements IValue {

    /**
     * When true, unknown names stay unresolved and resolveIdentifier returns null.
     */
    private boolean strict = false;
    /**
     * Backing store shared by every descriptor this object creates.
     */
    private HashMap<String, IValue> values = new HashMap<String, IValue>();

    public KitchenSink() {
        /* do nothing */
    }

    public KitchenSink(boolean strict) {
        this.strict = strict;
    }

    @Override
    public Descriptor resolveIdentifier(Object instance, final String name) {
        Descriptor pd = super.resolveIdentifier(instance, name);
        if(pd == null && !strict) {
            pd = new PropertyDescriptor(null, true) {
                @Override
                public IValue readValue(Object instance) {
                    return get(name);
                }
                @Override
                public void setValue(Object instance, IValue value) {
                    put(name, value);
                }
            };
            // Registering the descriptor means the next lookup of this name finds it in the
            // superclass instead of creating another.
            super.addDescriptor(name, pd);
        }
        return pd;
    }

    public void addProperty(final String name, IValue value, final boolean writable) {
        // value must be non-null, since its type is read here.
        PropertyDescriptor pd = new PropertyDescriptor(value.getType(), writable) {
            @Override
            public IValue readValue(Object instance) {
                IValue result = values.get(name);
                if(result == null) {
                    return NullValue.singleton();
                } else {
                    return result;
                }                
            }
            @Override
            public void setValue(Object instance, IValue value) {
                // The read-only flag is enforced only through the descriptor; put and the initial
                // store below write regardless.
                if(writable) {
                    values.put(name, value);
                } else {
                    throw new VMException("Property " + name + " is readonly");
                }                
            }
        };
        super.addDescriptor(name, pd);
        values.put(name, value);
    }

    // --------------------------------------------------------------------

    @Override
    public boolean booleanValue() {
        return true;
    }

    @Override
    public IDataType getType() {
        return this;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public void addDescriptor(String name, Descriptor property) {
        super.addDescriptor(name, property);
    }
    
    public IValue get(String name) {
        IValue result = values.get(name);
        // A missing name reads as the shared NullValue, never as Java null.
        if(result == null) {
            return NullValue.singleton();
        } else {
            return result;
        }                
    }
    
    public void put(String name, IValue value) {
        // Java null is stored as NullValue, keeping null out of the map.
        if(value == null)
            value = NullValue.singleton();           
        values.put(name, value);
    }
}
