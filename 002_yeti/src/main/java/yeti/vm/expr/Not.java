/*
 * Logical negation: an unavailable operand is passed on, and any other value is reduced with
 * booleanValue and inverted into a new BooleanValue.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.RuntimeContext;
import yeti.vm.data.BooleanValue;

public class Not extends UnaryExpression {

	public Not(IExpression target) {
		super(target);
	}

	@Override
	public IValue evaluate(RuntimeContext context) {
		IValue value = target.evaluate(context);
		if (!value.isAvailable()) return value;
		boolean result = value.booleanValue();
		return new BooleanValue(!result);
	}

}
