/*
 * Multiplies two operands, producing a double product for doubles and a long product for longs.
 * Long products wrap on overflow under Java arithmetic.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.DoubleValue;
import yeti.vm.data.LongValue;

public class Multiply extends ArithmeticExpression {
	
	public Multiply(IExpression left, IExpression right) {
		super(left, right);
	}
	@Override
	protected IValue calculateDoubles(double left, double right) {
		return new DoubleValue(left * right);
	}
	@Override
	protected IValue calculateLongs(long left, long right) {
		return new LongValue(left * right);
	}

}
