/*
 * Arithmetic negation: the operand is evaluated and an unavailable value is passed on. Otherwise
 * convertToNumeric yields a long or a double, and its sign is flipped.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.RuntimeContext;
import yeti.vm.data.DoubleValue;
import yeti.vm.data.LongValue;
import yeti.vm.data.DataType;
import yeti.vm.data.PrimitiveValue;

public class Negate extends UnaryExpression {

	public Negate(IExpression target) {
		super(target);
	}

	@Override
	public IValue evaluate(RuntimeContext context) {
		IValue value = target.evaluate(context);
		if (!value.isAvailable()) return value;
		PrimitiveValue v = convertToNumeric(value);
		PrimitiveValue result;
		// A long stays a long and anything else is negated as a double, so 5 gives -5 as a long
		// and 2.5 gives -2.5 as a double.
		if (v.getPrimitiveType() == DataType.LONG) {
			result = new LongValue(-v.longValue());
		} else {
			result = new DoubleValue(-v.doubleValue());
		}
		return result;
	}

}
