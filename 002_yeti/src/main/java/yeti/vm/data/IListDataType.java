package yeti.vm.data;

import yeti.vm.IDataType;

/**
 * ArrayValue converts added elements to this value type when it is primitive.
 */
public interface IListDataType
	extends IObjectDataType
{
	/**
	 * Return the type of the values that the list implementing this interface
	 * must be able to contain. 
	 * 
	 * @return the type of the values in the list, or null if this does not apply
	 */
	IDataType getValueType();
}
