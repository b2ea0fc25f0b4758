/*
 * Data type for strings: it builds a StringValue from text and reports the STRING primitive kind.
 */
package yeti.vm.data;

import yeti.vm.IValue;

public class StringDataType extends DataType {

    @Override
    public IValue getValue(String stringValue) {
        return new StringValue(stringValue);
    }

    @Override
    public int getPrimitiveType() {
        return STRING;
    }
}
