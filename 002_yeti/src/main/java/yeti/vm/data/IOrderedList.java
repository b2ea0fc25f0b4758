package yeti.vm.data;

import yeti.vm.IValue;

/**
 * IOrderedList is the interface for all ordered lists. 
 */
public interface IOrderedList
	extends IList
{
	/**
	 * ArrayValue reports an out-of-range index as VMException.
	 */
	IValue valueAtIndex( int index );
	
	void add( int index, IValue value );
	
	IValue remove( int index );
}
