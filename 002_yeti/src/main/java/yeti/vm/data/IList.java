package yeti.vm.data;

import yeti.vm.IDataType;
import yeti.vm.IValue;

/**
 * IList is the interface for all list objects.
 */
public interface IList
	extends Iterable<IValue>
{
	int count();
	
	/**
	 * May return null when the elements have no fixed type.
	 */
	IDataType valueType();

	boolean add( IValue value );
	
	boolean remove( IValue value );
	
	boolean contains( IValue value );
	
	void clear();
}
