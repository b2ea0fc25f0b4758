package yeti.vm;

/**
 * Values whose type is IObjectDataType can act as contexts and expose properties.
 */
public interface IValue {
	IDataType	getType();

	boolean		isAvailable();

	boolean		isNull();

	boolean		booleanValue();

	boolean		isList();
}
