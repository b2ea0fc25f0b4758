/*
 * Parses text into LongValue; text Long.parseLong rejects, including decimals like "2.5", yields
 * LongValue 0.
 */
package yeti.vm.data;

import yeti.vm.IValue;

public class LongDataType 
	extends DataType
{
	@Override
	public IValue getValue( String stringValue ) {
		try
		{
			long value = Long.parseLong( stringValue );
			return new LongValue( value );
		}
		catch( NumberFormatException e ) 
		{
			return new LongValue( 0 );
		}
	}

	@Override
	public int getPrimitiveType() {
		return LONG;
	}
}
