/*
 * A list value that keeps its elements in an ArrayList and converts each added element to the
 * element type of its IListDataType. The list type supplies both what getType reports and, through
 * getValueType, the target of that conversion. A null element type or a non-primitive one leaves
 * elements as given. Indexed reads turn out-of-range errors into VMException, and equality
 * compares element by element with any IOrderedList.
 */
package yeti.vm.data;

import java.util.ArrayList;
import java.util.Iterator;

import yeti.util.Utils;
import yeti.vm.IDataType;
import yeti.vm.IValue;
import yeti.vm.VMException;

public class ArrayValue 
	extends ObjectValue
	implements IOrderedList
{
	private IListDataType type;
	private ArrayList<IValue> values = new ArrayList<IValue>();

	public ArrayValue( IListDataType type, IValue... values ) {
		this.type = type;
		
		if( values != null )
			for( int i = 0; i < values.length; i++ )
				this.values.add( values[i] );
	}
	
	public IValue valueAtIndex(int index) throws VMException {
		try
		{
			return values.get( index );
		}
		catch( IndexOutOfBoundsException e )
		{
			throw new VMException( e );
		}
	}
	
	public int count() {
		return values.size();
	}
	
	public IDataType getType() {
		return this.type;
	}

	public IDataType valueType() {
		return type.getValueType();
	}
	
	/**
	 * Primitive element types convert non-strictly: adding LongValue 3 to TYPE_DOUBLE_LIST stores
	 * DoubleValue 3.0, and DoubleValue 2.9 added to TYPE_LONG_LIST is stored as LongValue 2.
	 */
	private IValue convert( IValue value ) {
		IDataType valueType = this.type.getValueType();
		
		if( valueType != null ) {
			if( valueType.isPrimitive() ) {
				DataType type = (DataType)valueType;
				PrimitiveValue pv = (PrimitiveValue)value;
				
				return pv.convertTo( type.getPrimitiveType(), false );
			} else
				return value;
		} else
			return value;
	}
	
	public boolean add(IValue value) {
		return values.add( convert( value ) );
	}

	/**
	 * contains and remove do not convert their argument; they rely on the stored elements' equals.
	 */
	public boolean contains(IValue value) {
		return values.contains( value );
	}

	public boolean remove(IValue value) {
		return values.remove( value );
	}

	public void add(int index, IValue value) {
		values.add( index, convert( value ) );
	}

	public IValue remove(int index) {
		return values.remove( index );
	}

	public void clear() {
		values.clear();
	}

	@Override
	public boolean isList() {
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if( o == null ) return false;
		
		if( !(o instanceof IOrderedList) )
			return false;
		
		IOrderedList other = (IOrderedList)o;
		
		if( count() != other.count() ) 
			return false;
		
		for( int i = count() - 1; i >= 0; i-- )
			if( !Utils.objectsEqual( values.get( i ), other.valueAtIndex( i ) ) ) 
				return false;
		
		return true;
	}
	
	@Override
	public boolean booleanValue() {
		if( values.size() > 0 )
			return true;
		else
			return false;
	}
	
	public Iterator<IValue> iterator() {
		return values.iterator();
	}
}
