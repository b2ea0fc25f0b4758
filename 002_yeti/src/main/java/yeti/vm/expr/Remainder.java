/*
 * Computes the remainder of two long operands, converted through the remainder table. Both sides
 * are always evaluated, so getResult is not expected to be reached.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.VMException;
import yeti.vm.data.DataType;
import yeti.vm.data.LongValue;
import yeti.vm.data.PrimitiveValue;

public class Remainder extends BinaryExpression {

	public Remainder(IExpression left, IExpression right) {
		super(left, right);
	}
    @Override
	protected IValue evaluate(IValue left, IValue right) {
		assert(left.getType().isPrimitive()
			&& left.getType() == right.getType()): "Something in the conversion has failed";
		// Only the long type has a case. With Java's % the sign follows the left operand, so 7 % 3
		// is 1 and -7 % 3 is -1.
		switch(((DataType) left.getType()).getPrimitiveType()) {
			case DataType.LONG: 
				try {
					return new LongValue(((PrimitiveValue) left).longValue() % ((PrimitiveValue) right).longValue());
				} catch (ArithmeticException e) {
					// A zero divisor makes Java throw ArithmeticException, which is reported as a
					// VMException.
					throw new VMException("Division by zero (%)", e);
				}
		}
		assert(false): "Should not be here";
		return null;
	}

	@Override
	protected IValue getResult(IValue left) {
		assert(false): "Should not be here";
		return null;
	}

	@Override
	protected boolean isEqualityCheck() {
		return false;
	}

	@Override
	protected boolean shouldEvaluateRight(IValue left) {
		return true;
	}

	@Override
	protected boolean isBooleanExpression() {
		return false;
	}

	@Override
	protected byte[][] getPrimitiveConversionTable() {
		return CONVERSION_REMAINDER;
	}

}
