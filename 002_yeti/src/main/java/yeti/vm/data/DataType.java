/*
 * Base for the primitive data types, holding their integer type codes and a name registry filled
 * once when the class initializes. Named lookups return the shared instance, while lookup by class
 * builds a fresh one reflectively.
 */
package yeti.vm.data;

import java.util.HashMap;

import yeti.vm.IDataType;
import yeti.vm.VMException;

public abstract class DataType
	implements IDataType
{
	public static final int BOOLEAN = 0x0;
	public static final int LONG = 0x1;
	public static final int DOUBLE = 0x2;
	public static final int STRING = 0x3;
	public static final int NULL = 0x4;

	/**
	 * Declared before the TYPE_ constants and the static block so it exists when they are
	 * registered; BooleanValue, DoubleValue and LongValue read it from their own static
	 * initializers.
	 */
	private static HashMap<String,IDataType> instances = new HashMap<String,IDataType>();
    
    public static final StringDataType TYPE_STRING = new StringDataType();
    public static final BooleanDataType TYPE_BOOLEAN = new BooleanDataType();
    public static final DoubleDataType TYPE_DOUBLE = new DoubleDataType();
    public static final LongDataType TYPE_LONG = new LongDataType();
    
    static
    {
    	instances.put( "string", TYPE_STRING );
    	instances.put( "bool", TYPE_BOOLEAN );
    	instances.put( "double", TYPE_DOUBLE );
    	instances.put( "long", TYPE_LONG );
    }
	
	/**
	 * Unknown names return null.
	 */
	public static IDataType getType( String name ) {
		return instances.get( name );
	}

   	public static IDataType getType( Class<? extends IDataType> type ) {
   		try
   		{
   			IDataType instance = type.asSubclass( IDataType.class ).newInstance();
   			
   			return instance;
   		}
   		catch( Throwable t ) 
   		{
   			throw new VMException( "Class " + type.getName() + " is not a data type class" );
   		}
    }
 
	public boolean isPrimitive() {
		return true;
	}

	public boolean isArray() {
		return false;
	}
	
	public abstract int getPrimitiveType();
}
