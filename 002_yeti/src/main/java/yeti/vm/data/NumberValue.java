package yeti.vm.data;

/**
 * A whole number, such as a time in milliseconds; it is a LongValue under the name that host
 * code uses.
 */
public class NumberValue
	extends LongValue
{
	public NumberValue( long value ) {
		super( value );
	}
}
