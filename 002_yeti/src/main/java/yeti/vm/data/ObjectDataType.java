/*
 * Builds an object type by reflecting over a Java class: annotated fields become property
 * descriptors and annotated methods become method descriptors, kept by name in one map. Each
 * descriptor converts between Java values and IValue through Convert with a hint fixed when it is
 * built, so unsupported field, parameter or return types fail at construction. Identifier lookup
 * tries the map first, then a KitchenSink tied to the class. The superClass link only serves
 * ancestry checks.
 */
package yeti.vm.data;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import yeti.util.Convert;
import yeti.util.KitchenSink;
import yeti.vm.IValue;
import yeti.vm.VMException;

/**
 * ObjectDataType is a base type for all object types that make heavy use of dynamic 
 * dispatch via Java reflection.
 */
public class ObjectDataType 
	implements IObjectDataType
{
	/**
	 * Property backed by an annotated Java field.
	 */
	private class MemberDescriptor
		extends PropertyDescriptor
	{
		protected Field field;
		protected int typeHint;

		/**
		 * The type passed to the parent starts null and is filled from the hint below, once the
		 * hint has been checked.
		 */
		protected MemberDescriptor( boolean writable, Field field ) {
			super( null, writable );

			this.field = field;
			this.typeHint = Convert.getHint( field.getType() );
			
			if( this.typeHint == 0 )
				throw new VMException( "Member " + field.getName() + " cannot be converted to internal representation" );
			
			this.type = Convert.getInternalType( typeHint );
		}

		@Override
		public IValue readValue( Object owner ) {
			try
			{
				// Any failure, including access errors from the reflective read, is rethrown as
				// VMException naming the field and owner.
				return Convert.convert( field.get( owner ), typeHint );
			} 
			catch( Exception e )
			{
				throw new VMException( "Unable to read value for member " + field.getName() + " on object " + owner, e );
			}
		}

		@Override
		public void setValue( Object owner, IValue value ) {
			// Writability is checked before any conversion, so a read-only member rejects every
			// value.
			if( this.isWritable() ) {
				try
				{
					field.set( owner, Convert.convert( value, typeHint ) );
				} 
				catch( Exception e )
				{
					throw new VMException( "Unable to set value for member " + field.getName() + " on object " + owner, e );
				}
			} else
				throw new VMException( "Unable to set value for read-only member " + field.getName() + " on object " + owner );
		}
	}

	/**
	 * Method backed by an annotated Java method.
	 */
	private class ConcreteMethodDescriptor
	extends MethodDescriptor
	{
		protected Method method;
		protected Class<? extends Object>[] signature;
		protected int[] hints;
		protected int returnHint;
		protected boolean isStatic;

		@SuppressWarnings("unchecked")
		protected ConcreteMethodDescriptor( Method method ) {
			this.method = method;
			// Static methods are invoked with a null receiver in execute, so the owner is ignored
			// for them.
			this.isStatic = (method.getModifiers() & Modifier.STATIC) != 0;
			this.signature = (Class<? extends Object>[])method.getParameterTypes();

			this.hints = new int[signature.length];

			for( int i = 0; i < signature.length; i++ )
			{
				// Hints are computed once here so execute only converts; the error message counts
				// parameters from 1.
				hints[i] = Convert.getHint( signature[i] );

				if( hints[i] == 0 )
					throw new VMException( "Parameter " + (i + 1) + " of method " + method.getName() + " does not map into internal representation" );
			}

			returnHint = Convert.getHint( method.getReturnType() );

			if( returnHint == 0 )
				throw new VMException( "Return type of method " + method.getName() + " does not map into internal representation" );
		}

		public IValue execute(Object owner, IValue[] parameters) {
			if( parameters.length != signature.length ) 
				throw new VMException( "Parameter count mismatch" );

			Object[] values = new Object[signature.length];

			for( int i = 0; i < signature.length; i++ )
				values[i] = Convert.convert( parameters[i], hints[i] );

			try
			{
				Object result;

				if( isStatic )
					result = method.invoke( null, values );
				else
					result = method.invoke( owner, values );

				return Convert.convert( result, returnHint );
			}
			catch( IllegalArgumentException e )
			{
				throw new VMException( "Unable to invoke method", e );
			}
			catch( IllegalAccessException e )
			{
				throw new VMException( "Unable to invoke method", e );
			}
			catch( InvocationTargetException e )
			{
				// Exceptions thrown by the invoked method itself arrive wrapped in
				// InvocationTargetException and become VMException with that cause.
				throw new VMException( "Unable to invoke method", e );
			}
		}
	}

	/**
	 * Created lazily by addDescriptor, so it stays null for a type with no members;
	 * resolveIdentifier checks for that.
	 */
	private HashMap<String, Descriptor> descriptors = null;
	private IObjectDataType superClass = null;
	/**
	 * The constructor sets at most one of isSink and sinkMethod: isSink when the class implements
	 * KitchenSink, sinkMethod when it instead has a public no-argument getSink returning a
	 * KitchenSink type.
	 */
	private boolean isSink = false;
	private Method sinkMethod = null;

	/**
	 * Create an empty ObjectDataType
	 */
	public ObjectDataType() {}

	private void parseFieldAnnotation( Class<? extends Object> clazz, Annotation annotation, Field field ) {
		if( annotation instanceof YetiProperty ) {
			YetiProperty a = (YetiProperty)annotation;
			String name = a.name();

			// A blank or empty annotation name falls back to the Java field name.
			if( (name == null) || (name.trim().length() == 0) )
				name = field.getName();

			addDescriptor( name, new MemberDescriptor( a.writeable(), field ) );
		}
	}

	private void parseMethodAnnotation( Class<? extends Object> clazz, Annotation annotation, Method method ) {
		if( annotation instanceof YetiMethod ) {
			YetiMethod a = (YetiMethod)annotation;
			String name = a.name();

			if( (name == null) || (name.trim().length() == 0) )
				name = method.getName();

			addDescriptor( name, new ConcreteMethodDescriptor( method ) );
		}
	}

	/**
	 * Register descriptors for the annotated fields and methods of the class
	 * and its superclasses.
	 */
	private void parseAnnotations( Class<? extends Object> clazz ) {
		// Superclasses are parsed first, so a subclass member registered under the same name
		// replaces the inherited one in the map.
		if( clazz.getSuperclass() != null )
			parseAnnotations( clazz.getSuperclass() );

		for( Field field : clazz.getDeclaredFields() )
		{
			for( Annotation a : field.getDeclaredAnnotations() )
				parseFieldAnnotation( clazz, a, field );
		}

		for( Method m : clazz.getDeclaredMethods() )
		{
			for( Annotation a : m.getDeclaredAnnotations() )
				parseMethodAnnotation( clazz, a, m );
		}
	}

	/**
	 * Create an ObjectDataType from the annotated fields and methods of the given class.
	 */
	public ObjectDataType( Class<? extends Object> clazz, IObjectDataType superClass ) {
		this.superClass = superClass;
		parseAnnotations( clazz );

		if( KitchenSink.class.isAssignableFrom( clazz ) ) {
			this.isSink = true;
		} else {
			try
			{
				// getMethod finds public methods only, including inherited ones; when none exists
				// it throws and sinkMethod stays null.
				Method m = clazz.getMethod( "getSink" );
				if( (m != null) && KitchenSink.class.isAssignableFrom( m.getReturnType() ) )
					sinkMethod = m;
			}
			catch( Exception e )
			{}
		}
	}

	public Descriptor resolveIdentifier( Object owner, String identifier ) {
		Descriptor d = null;
		
		if( descriptors != null )
			d = descriptors.get( identifier );

		// Sink lookup runs only after the named descriptors miss, so annotated members win over
		// sink-provided ones; here the owner itself is cast to the sink.
		if( (d == null) && isSink )
		{
			KitchenSink sink = (KitchenSink)owner;
			d = sink.resolveIdentifier( owner, identifier );
		}

		if( (d == null) && (sinkMethod != null) )
		{
			try
			{
				// The sink comes from calling getSink on the owner each time, and its descriptors
				// resolve with the sink as their owner; failures are printed and the result stays
				// null.
				KitchenSink sink = (KitchenSink)sinkMethod.invoke( owner );
				d = sink.resolveIdentifier( sink, identifier );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}

		// Returns null when no source knows the identifier; the superClass type is not consulted.
		return d;
	}

	/**
	 * Matches the type itself first, and any list type matches another, since Convert turns each
	 * element into the wanted type. Otherwise walks the superClass chain by identity.
	 */
	public boolean isDescendantOfType( IObjectDataType type ) {
		if( this == type || ( this instanceof IListDataType && type instanceof IListDataType ) )
			return true;
		else if( superClass == type )
			return true;
		else if( superClass != null )
			return superClass.isDescendantOfType( type );
		else
			return false;
	}

	@Override
	public IValue getValue( String stringValue ) {
		throw new VMException( "Cannot convert string to object" );
	}

	/**
	 * This data type does not represent an array.
	 */
	public boolean isArray() {
		return false;
	}

	/**
	 * Returning false makes ArrayValue.convert store object elements unchanged.
	 */
	public boolean isPrimitive() {
		return false;
	}

	/**
	 * Lets subclasses built with the empty constructor set the ancestry link afterwards.
	 */
	protected void setSuperClass( IObjectDataType superClass ) {
		this.superClass = superClass;
	}

	protected void addDescriptor( String name, Descriptor property ) {
		if( descriptors == null )
			descriptors = new HashMap<String, Descriptor>();

		descriptors.put( name, property );
	}
}
