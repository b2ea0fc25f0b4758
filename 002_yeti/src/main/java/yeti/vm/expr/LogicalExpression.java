/*
 * Base for binary operators that combine booleans: both operands are reduced with booleanValue and
 * passed to calculate. The class reports the logical conversion table, a boolean result and no
 * equality check.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;

public abstract class LogicalExpression extends BinaryExpression {
	
	public LogicalExpression(IExpression left, IExpression right) {
		super(left, right);
	}

	protected abstract IValue calculate(boolean left,boolean right);

	@Override
	protected IValue evaluate(IValue left, IValue right) {
		return calculate(left.booleanValue(), right.booleanValue());
	}

	@Override
	protected byte[][] getPrimitiveConversionTable() {
		return CONVERSION_LOGICAL;
	}

	@Override
	protected boolean isEqualityCheck() {
		return false;
	}

	@Override
	protected boolean isBooleanExpression() {
		return true;
	}
}
