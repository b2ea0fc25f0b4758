/*
 * Inverts Equals by comparing the two operand values with equals and negating the result, keeping
 * every other setting inherited from Equals.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.BooleanValue;

public class NotEquals extends Equals {
	public NotEquals(IExpression left, IExpression right) {
		super(left, right);
	}

	@Override
	protected IValue evaluate(IValue left, IValue right) {
		return new BooleanValue(!left.equals(right));
	}
	
}
