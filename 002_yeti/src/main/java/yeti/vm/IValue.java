package yeti.vm;

import yeti.util.Convert;

/**
 * Values whose type is IObjectDataType can act as contexts and expose properties.
 */
public interface IValue {
	IDataType	getType();

	boolean		isAvailable();

	boolean		isNull();

	boolean		booleanValue();

	boolean		isList();

	/**
	 * The value as text, as Convert.stringValue gives it: a list gives its first element and a
	 * null value gives null.
	 */
	default String	getString() {
		return Convert.stringValue(this);
	}
}
