package yeti.vm.data;

import yeti.vm.IValue;
import yeti.vm.VMException;
import yeti.vm.YetiThread;

/**
 * A method written in Java code rather than found by reflection. It does not depend on the
 * object it is called on: execute gets the running script execution and the arguments.
 */
public abstract class StaticMethodValue
	extends MethodDescriptor
{
	private String name;
	private int parameterCount;
	private boolean variableArguments;

	/**
	 * @param ownerType the type that declares the method; the method itself does not use it
	 * @param name the name scripts call it by
	 * @param parameterCount the number of arguments, or the least number when variableArguments
	 * @param variableArguments if true, more arguments than parameterCount are accepted
	 */
	public StaticMethodValue( IObjectDataType ownerType, String name, int parameterCount, boolean variableArguments ) {
		this.name = name;
		this.parameterCount = parameterCount;
		this.variableArguments = variableArguments;
	}

	abstract protected IValue execute( YetiThread thread, IValue[] parameters );

	/**
	 * Returns a line of help for the method, or null when it has none.
	 */
	public String getHelp() {
		return null;
	}

	/**
	 * Checks the argument count, then runs the method in the script execution of the calling
	 * thread.
	 */
	public IValue execute( Object owner, IValue[] parameters ) {
		if( parameters.length < parameterCount || (!variableArguments && parameters.length > parameterCount) )
			throw new VMException( "Parameter count mismatch: method " + name + " takes " + parameterCount
					+ (variableArguments ? " or more" : "") + ", got " + parameters.length );

		return execute( YetiThread.currentThread(), parameters );
	}
}
