/*
 * Parses text into BooleanValue: null, blank, "false" or "no" in any case, and any number equal to
 * zero give false; other text gives true.
 */
package yeti.vm.data;

import yeti.vm.IValue;

public class BooleanDataType
	extends DataType
{
	@Override
	public IValue getValue( String stringValue ) {
		if( stringValue == null ) return new BooleanValue( false );
		
		stringValue = stringValue.trim();
		
		if( stringValue.length() == 0 )
			return new BooleanValue( false );
		
		if( stringValue.equalsIgnoreCase( "false" ) )
			return new BooleanValue( false );
		
		if( stringValue.equalsIgnoreCase( "no" ) )
			return new BooleanValue( false );
		
		// Non-numeric text such as "yes" falls through to true; " -0.0 " trims and parses to zero,
		// giving false.
		try
		{
			double value = Double.parseDouble( stringValue );
			if( value == 0 ) return new BooleanValue( false );
		}
		catch( NumberFormatException e )
		{}
		
		return new BooleanValue( true );
	}

	@Override
	public int getPrimitiveType() {
		return DataType.BOOLEAN;
	}
}
