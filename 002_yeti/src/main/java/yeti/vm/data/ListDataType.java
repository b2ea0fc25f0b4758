/*
 * Object type for lists, carrying the element type that ArrayValue converts added values to; a
 * null element type, as in TYPE_GENERIC_LIST, accepts values unchanged.
 */
package yeti.vm.data;

import yeti.vm.IDataType;
import yeti.vm.IValue;

public class ListDataType
extends ObjectDataType
implements IListDataType
{
	public static final IListDataType TYPE_GENERIC_LIST = new ListDataType( null );
	public static final IListDataType TYPE_BOOLEAN_LIST = new ListDataType( DataType.TYPE_BOOLEAN );
	public static final IListDataType TYPE_LONG_LIST = new ListDataType( DataType.TYPE_LONG );
	public static final IListDataType TYPE_DOUBLE_LIST = new ListDataType( DataType.TYPE_DOUBLE );
	public static final IListDataType TYPE_STRING_LIST = new ListDataType( DataType.TYPE_STRING );
	
	private IDataType valueType;
	
	public ListDataType( IDataType valueType ) {
		this.valueType = valueType;
		
		// Each instance registers a read-only count property that reads the owner's element count
		// as a LongValue; the owner must implement IList.
		addDescriptor( "count", new PropertyDescriptor( DataType.TYPE_LONG, false ){
			@Override
			public IValue readValue(Object owner) {
				IList list = (IList)owner;
				
				return new LongValue( list.count() );
			}
		});
	}

	public IDataType getValueType() {
		return valueType;
	}
}
