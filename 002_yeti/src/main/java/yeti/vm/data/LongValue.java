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
	 * Compares with the other value's long form, so LongValue 2 equals DoubleValue 2.9 after
	 * truncation.
	 */
	@Override
	public boolean equals(Object o) {
		if( !(o instanceof PrimitiveValue) ) return false;
		
		if( value == ((PrimitiveValue)o).longValue() )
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
	
	/**
	 * Zero counts as null.
	 */
	@Override
	public boolean isNull() {
		if( value == 0 )
			return true;
		else
			return false;
	}
}
