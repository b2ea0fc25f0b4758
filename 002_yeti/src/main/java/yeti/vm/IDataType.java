/*
 * Describes a value's type: parses text into a value and flags primitives and arrays.
 */
package yeti.vm;

public interface IDataType {
	IValue		getValue(String str);
	
	boolean		isPrimitive();
	
	boolean		isArray();
}
