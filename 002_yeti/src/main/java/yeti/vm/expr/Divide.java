/*
 * Division for the arithmetic operators; infinite double results and long division by zero are
 * reported as VMException.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.VMException;
import yeti.vm.data.DoubleValue;
import yeti.vm.data.LongValue;

public class Divide extends ArithmeticExpression {

    public Divide(IExpression left, IExpression right) {
        super(left, right);
    }

    @Override
    protected IValue calculateDoubles(double left, double right) {
        try {
            double value = (left / right);
            // Floating division by zero yields infinity instead of throwing, so the result is
            // checked: 1.0 / 0.0 gives positive infinity and is rejected.
            if (value == Double.POSITIVE_INFINITY || value == Double.NEGATIVE_INFINITY) {
                throw new VMException("Division by zero (infinity)");
            } else {
                return new DoubleValue(value);
            }
        } catch (ArithmeticException e) {
            throw new VMException("Division by zero", e);
        }
    }

    @Override
    protected IValue calculateLongs(long left, long right) {
        try {
            // Integer division truncates toward zero (7 / 2 is 3) and throws ArithmeticException
            // on a zero divisor.
            return new LongValue(left / right);
        } catch (ArithmeticException e) {
            throw new VMException("Division by zero", e);
        }
    }
}
