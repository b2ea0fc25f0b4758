/*
 * Wraps a constant Java object and turns it into a VM value on each evaluation. Assignment always
 * throws, and two literals are equal when Utils.objectsEqual holds for their wrapped objects.
 */
package yeti.vm.expr;

import yeti.util.Utils;
import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.RuntimeContext;
import yeti.vm.VMException;
import yeti.vm.data.BooleanValue;
import yeti.vm.data.DoubleValue;
import yeti.vm.data.LongValue;
import yeti.vm.data.NullValue;
import yeti.vm.data.StringValue;

public class Literal implements IExpression {
	private Object literal;
	public Literal(Object literal) {
		this.literal = literal;
	}
	@Override
	public boolean assignValue(IValue value, RuntimeContext context) {
		throw new VMException("Cannot assign value to a literal");
	}
	@Override
	public IValue evaluate(RuntimeContext context) {
		if (literal == null) return NullValue.singleton();
		// An IValue is returned as the same instance every time. Boxed numbers, strings and
		// booleans get a fresh value per call, with Integer widened to LongValue and Float to
		// DoubleValue, so 3 and 3L both evaluate to a long 3.
		if (literal instanceof IValue) return (IValue) literal;
		else if (literal instanceof Long) return new LongValue((Long)literal);
		else if (literal instanceof Integer) return new LongValue(((Integer)literal).longValue());
		else if (literal instanceof Float) return new DoubleValue(((Float)literal).doubleValue());
		else if (literal instanceof Double) return new DoubleValue((Double)literal);
		else if (literal instanceof String) return new StringValue((String)literal);
		else if (literal instanceof Boolean) return new BooleanValue((Boolean)literal);
		// Any other object type evaluates to null.
		return null;
	}
	
	@Override
	public boolean equals(Object o) {
		if (null == o) return false;
		if (this.getClass() != o.getClass()) return false;
		Literal other = (Literal) o;
		return Utils.objectsEqual(literal, other.literal);
	}
}
