/*
 * Unary plus: passes on an unavailable operand and otherwise returns the long or double from
 * convertToNumeric, with its value unchanged.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.RuntimeContext;

public class Plus extends UnaryExpression {

	public Plus(IExpression target) {
		super(target);
	}

	@Override
	public IValue evaluate(RuntimeContext context) {
		IValue value = target.evaluate(context);
		if (!value.isAvailable()) return value;
		return convertToNumeric(value);
	}

}
