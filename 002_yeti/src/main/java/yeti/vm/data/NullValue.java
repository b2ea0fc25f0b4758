/*
 * Primitive value that is false, zero and empty text in every form, typed by NullDataType.
 */
package yeti.vm.data;

import yeti.vm.IDataType;
import yeti.vm.IValue;

public class NullValue
	extends PrimitiveValue
{
	public NullValue() {}

	@Override
	public boolean parseBooleanValue() {
		return false;
	}

	@Override
	public double parseDoubleValue() {
		return 0;
	}

	@Override
	public long parseLongValue() {
		return 0;
	}

	@Override
	public String stringValue() {
		return "";
	}
	
	@Override
	public IDataType getType() {
		return NullDataType.type;
	}
	
	@Override
	public boolean isAvailable() {
		return true;
	}
	
	@Override
	public boolean isNull() {
		return true;
	}
	
	/**
	 * Returns the shared instance held by NullDataType; the public constructor still allows other
	 * instances.
	 */
	public static IValue singleton() {
		return NullDataType.singleton;
	}
}
