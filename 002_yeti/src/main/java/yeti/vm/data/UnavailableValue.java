/*
 * Marker value for an unavailable result. It reports itself unavailable and null, converts to
 * false, zero and the empty string, and gives NullDataType as its type.
 */
package yeti.vm.data;

import yeti.vm.IDataType;
import yeti.vm.IValue;

public class UnavailableValue extends PrimitiveValue {

    @Override
    public boolean parseBooleanValue() {
        return false;
    }

    @Override
    public double parseDoubleValue() {
        return 0.0;
    }

    @Override
    public long parseLongValue() {
        return 0;
    }

    @Override
    public String stringValue() {
        return "";
    }

    @Override
    public IDataType getType() {
        return NullDataType.type;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isNull() {
        return true;
    }
    
    /**
     * Returns the shared instance held by UnavailableDataType instead of creating a new one.
     */
    static public IValue singleton() {
        return UnavailableDataType.singleton;
    }
}
