/*
 * Data type whose textual values all map to one shared UnavailableValue instance; the input string
 * is ignored.
 */
package yeti.vm.data;

import yeti.vm.IDataType;
import yeti.vm.IValue;

public class UnavailableDataType extends DataType {
    static final IDataType type = new UnavailableDataType();

    static final PrimitiveValue singleton = new UnavailableValue();

    @Override
    public IValue getValue(String stringValue) {
        return singleton;
    }

    @Override
    public int getPrimitiveType() {
        // Trips only when assertions are on; with them off it answers NULL.
        assert false : "This should never have been executed";
        return NULL;
    }
}
