/*
 * Wraps a Java long as a primitive value; zero counts as false and as null, and the text form is
 * the plain decimal number.
 */
package yeti.vm.data;

import yeti.vm.IDataType;

public class LongValue 
	extends PrimitiveValue 
{
	private static final IDataType type = DataType.getType( "long" );
	private long value;
	
	public LongValue( long value ) {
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
		// Widens to double; values beyond 2^53 may lose precision.
		return value;
	}

	@Override
	public long parseLongValue() {
		return value;
	}

	@Override
	public String stringValue() {
		return "" + value;
	}
	
	/**
	 * Compares with the other value's long form; a value with a fractional part, such as
	 * DoubleValue 2.9, is never equal.
	 */
	@Override
	public boolean equals(Object o) {
		if( !(o instanceof PrimitiveValue) ) return false;
		
		PrimitiveValue other = (PrimitiveValue)o;
		// The double check is skipped for another LongValue; DoubleValue 2.0 passes both tests and
		// is equal.
		if( value == other.longValue()
				&& ( o instanceof LongValue || other.doubleValue() == value ) )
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
