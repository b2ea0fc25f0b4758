/*
 * Wraps a Java boolean as a primitive value that reads as 1 or 0 numerically and as "true" or
 * "false" as text.
 */
package yeti.vm.data;

import yeti.vm.IDataType;
import yeti.vm.IValue;

public class BooleanValue 
	extends PrimitiveValue
{
	/**
	 * Looked up from DataType's registry, so it is the shared TYPE_BOOLEAN instance.
	 */
	private static final IDataType type = DataType.getType( "bool" );
	private boolean value;
	
	public BooleanValue( boolean value ) {
		this.value = value;
	}
	
	@Override
	public boolean parseBooleanValue() {
		return value;
	}

	@Override
	public double parseDoubleValue() {
		return value ? 1 : 0;
	}

	@Override
	public long parseLongValue() {
		return value ? 1 : 0;
	}

	@Override
	public String stringValue() {
		return value ? "true" : "false";
	}
	
	/**
	 * Equal to any IValue with the same truthiness, so true equals LongValue 5.
	 */
	@Override
	public boolean equals(Object o) {
		if( !(o instanceof IValue) ) return false;
		
		if( value == ((IValue)o).booleanValue() )
			return true;
		else
			return false;
	}
	
	@Override
	public String toString() {
		return stringValue();
	}
	
	@Override
	public IDataType getType() {
		return type;
	}
	
	@Override
	public boolean isAvailable() {
		return true;
	}
	
	@Override
	public boolean isNull() {
		return !value;
	}
}
