package yeti.vm.expr;

import yeti.util.Convert;
import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.MethodInvocation;
import yeti.vm.RuntimeContext;
import yeti.vm.VMException;
import yeti.vm.data.UnavailableValue;

/**
 * Calls the method that a method reference names, with the values of its argument expressions.
 */
public class MethodCall implements IExpression, AssignableReference {
	private MethodReference method;
	private IExpression[] arguments;

	public MethodCall(MethodReference method, IExpression[] arguments) {
		this.method = method;
		this.arguments = arguments;
	}

	@Override
	public boolean assignValue(IValue value, RuntimeContext context) {
		throw new VMException("Cannot assign value to a method call");
	}

	@Override
	public IValue evaluate(RuntimeContext context) {
		MethodInvocation invocation = method.resolveMethod(context);
		// An unavailable target resolves to no invocation, and the call is unavailable too.
		if (invocation == null) return UnavailableValue.singleton();
		// Arguments are evaluated in order; the first unavailable one is the result and the
		// method is not called.
		IValue[] values = new IValue[arguments.length];
		for (int i = 0; i < arguments.length; i++) {
			values[i] = arguments[i].evaluate(context);
			if (!values[i].isAvailable()) return values[i];
		}
		// A method that gives no value yields NullValue.
		return Convert.yetiValue(invocation.execute(values));
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;
		MethodCall other = (MethodCall) o;
		if (!other.method.equals(this.method) || other.arguments.length != this.arguments.length) return false;
		for (int i = 0; i < arguments.length; i++) {
			if (!other.arguments[i].equals(this.arguments[i])) return false;
		}
		return true;
	}
}
