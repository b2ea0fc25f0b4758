/*
 * Subtracts the right operand from the left, giving a double difference for doubles and a long one
 * for longs. Long overflow wraps under Java arithmetic.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.DoubleValue;
import yeti.vm.data.LongValue;

public class Subtract extends ArithmeticExpression {
	public Subtract(IExpression left, IExpression right) {
		super(left, right);
	}

	@Override
	protected IValue calculateDoubles(double left, double right) {
		return new DoubleValue(left - right);	
	}

	@Override
	protected IValue calculateLongs(long left, long right) {
		return new LongValue(left - right);
	}

}
