/*
 * Logical or with short-circuit: shouldEvaluateRight is false for a true left operand, and
 * getResult then supplies true without using the right side.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.BooleanValue;

public class Or extends LogicalExpression {
	public Or(IExpression left, IExpression right) {
		super(left, right);
	}

	@Override
	protected IValue calculate(boolean left, boolean right) {
		return new BooleanValue(left || right);	
	}

	@Override
	protected IValue getResult(IValue left) {
		return new BooleanValue(true);
	}

	@Override
	protected boolean shouldEvaluateRight(IValue left) {
		return !left.booleanValue();
	}
}
