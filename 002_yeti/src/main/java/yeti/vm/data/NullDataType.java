/*
 * Primitive type for null, holding the shared NullValue that getValue returns for any input,
 * including null.
 */
package yeti.vm.data;

import yeti.vm.IDataType;
import yeti.vm.IValue;

public class NullDataType
	extends DataType
{
	final static IDataType type = new NullDataType();
	final static PrimitiveValue singleton = new NullValue(); 
	
	@Override
	public int getPrimitiveType() {
		return DataType.NULL;
	}

	@Override
	public IValue getValue( String stringValue ) {
		return singleton;
	}
}
