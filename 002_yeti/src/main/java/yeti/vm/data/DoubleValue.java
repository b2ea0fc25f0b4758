/*
 * Wraps a Java double as a primitive value; zero counts as false and as null.
 */
package yeti.vm.data;

import yeti.vm.IDataType;

public class DoubleValue 
	extends PrimitiveValue
{
	private static final IDataType type = DataType.getType( "double" );
	private double value;

	public DoubleValue( double value ) {
		this.value = value;
	}

	@Override
	public boolean parseBooleanValue() {
		if( value != 0 )
			return true;
		else
			return false;
	}

	@Override
	public double parseDoubleValue() {
		return value;
	}

	/**
	 * The cast truncates toward zero, so -2.7 gives -2.
	 */
	@Override
	public long parseLongValue() {
		return (long)value;
	}

	/**
	 * Uses Java's double formatting, so 3 becomes "3.0".
	 */
	@Override
	public String stringValue() {
		return "" + value;
	}
	
	/**
	 * Compares numerically with any primitive value's double form, so 1.0 equals LongValue 1 and
	 * BooleanValue true.
	 */
	@Override
	public boolean equals(Object o) {
		if( !(o instanceof PrimitiveValue) ) return false;
		
		if( value == ((PrimitiveValue)o).doubleValue() )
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
		if( value == 0 )
			return true;
		else
			return false;
	}
}
