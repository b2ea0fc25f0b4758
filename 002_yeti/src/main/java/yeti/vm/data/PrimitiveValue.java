package yeti.vm.data;

import yeti.vm.IValue;

/**
 * PrimitiveValue is the base class for all primitive value classes, such
 * as LongValue and DoubleValue. 
 * 
 * @see LongValue
 * @see DoubleValue
 */
public abstract class PrimitiveValue
	implements IValue
{
	protected static class CannotParseException
		extends Exception
	{
		private static final long serialVersionUID = -5076666221215176696L;
		
		protected CannotParseException() {
		}
	}
	
	/**
	 * Create a primitive object without value. 
	 */
	public PrimitiveValue() {}

	/**
	 * Parse the value of this object as a boolean.
	 * 
	 * @return the value
	 */
	abstract public boolean parseBooleanValue() throws CannotParseException;

	/**
	 * Parse the value of this object as a long integer 
	 * 
	 * @return the value
	 */
	abstract public long parseLongValue() throws CannotParseException;

	/**
	 * Parser the value of this object as double.
	 * 
	 * @return the value
	 */
	abstract public double parseDoubleValue() throws CannotParseException;

	/**
	 * CannotParseException maps to false here, to 0 in longValue and to 0.0 in doubleValue.
	 */
	public final boolean booleanValue() {
		try
		{
			return parseBooleanValue();
		}
		catch( CannotParseException e )
		{
			return false;
		}
	}

	/**
	 * Return the value of this object as a String.
	 * 
	 * @return the value
	 */
	abstract public String stringValue();

	/**
	 * Get the value as a long, or 0 if it cannot be parsed.
	 * 
	 * @return the long value 
	 */
	public final long longValue() {
		try
		{
			return parseLongValue();
		}
		catch( CannotParseException e )
		{
			return 0;
		}
	}
	
	/**
	 * Get the value as a double, or 0.0 if it cannot be parsed.
	 * 
	 * @return the double value 
	 */
	public final double doubleValue() {
		try
		{
			return parseDoubleValue();
		}
		catch( CannotParseException e )
		{
			return 0.0;
		}
	}
	
	/**
	 * Get the primitive type code represented by this value. 
	 * 
	 * @return the primitive type code
	 */
	public int getPrimitiveType() {
		// getType must return a DataType, or the cast throws ClassCastException.
		return ((DataType)getType()).getPrimitiveType();
	}

	/**
	 * Convert the primitive value to a different primitive type.
	 *   
	 * @param primitiveType the primitive type code
	 * 
	 * @return the value as the specified type, or null if it cannot be converted
	 */
	public PrimitiveValue convertTo( int primitiveType, boolean strict ) {
		// The same type returns this object itself, not a copy.
		if( primitiveType == ((DataType)this.getType()).getPrimitiveType() )
			return this;

		switch( primitiveType )
		{
		// Type codes come from DataType, BOOLEAN 0 through NULL 4.
		case DataType.BOOLEAN:
			try
			{
				return new BooleanValue( this.parseBooleanValue() );
			}
			catch( CannotParseException e )
			{
				return null;
			}

		case DataType.LONG:
			try
			{
				return new LongValue( this.parseLongValue() );
			} 
			catch( CannotParseException e )
			{
				// When parsing as long fails, the double value is truncated instead, so 3.7 gives
				// 3. Null is returned only if both parses fail.
				try
				{
					double value = parseDoubleValue();
					return new LongValue( (long)value );
				}
				catch( CannotParseException e2 )
				{
					return null;
				}
			}
		case DataType.DOUBLE:
			try
			{
				return new DoubleValue( this.parseDoubleValue() );
			} 
			catch( CannotParseException e )
			{
				return null;
			}
		case DataType.STRING:
			return new StringValue( this.stringValue() );

		case DataType.NULL:
			// Only values that report isNull, such as LongValue 0 or BooleanValue false, become
			// the shared null value.
			if( this.isNull() )
				return NullDataType.singleton;
			else
				return null;

		default:
			// Unknown type codes return null; the assert fires only with assertions enabled.
			assert false : "Should not be here";
			return null;
		}
	}

	public boolean isList() {
		return false;
	}
}
