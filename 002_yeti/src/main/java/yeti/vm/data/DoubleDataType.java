/*
 * Parses text into DoubleValue; text that Double.parseDouble rejects, such as "abc", yields
 * DoubleValue 0.
 */
package yeti.vm.data;

import yeti.vm.IValue;

public class DoubleDataType
	extends DataType
{
	@Override
	public IValue getValue( String stringValue ) {
		try
		{
			double value = Double.parseDouble( stringValue );
			return new DoubleValue( value );
		}
		catch( NumberFormatException e ) 
		{
			return new DoubleValue( 0 );
		}
	}

	@Override
	public int getPrimitiveType() {
		return DOUBLE;
	}
}
