/*
 * Base for numeric binary operators. BinaryExpression first converts both operands through the
 * arithmetic table, then evaluate dispatches on their shared type to calculateLongs or
 * calculateDoubles. Subclasses supply only those two hooks; the right operand is always evaluated,
 * and non-primitive operands are rejected.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.DataType;
import yeti.vm.data.PrimitiveValue;

/**
 * Arithmetic expression evaluates only for longs or doubles.
 *
 */
public abstract class ArithmeticExpression extends BinaryExpression {

    public ArithmeticExpression(IExpression left, IExpression right) {
        super(left, right);
    }

    protected abstract IValue calculateLongs(long left, long right);

    protected abstract IValue calculateDoubles(double left, double right);

    @Override
    protected IValue evaluate(IValue left, IValue right) {
        assert left.getType().isPrimitive() && left.getType() == right.getType() : "Something in the conversion has failed";
        // The arithmetic table yields only long or double pairs. A double operand promotes both
        // sides to double, booleans and nulls pair with longs as longs, and a string must convert
        // to double or the operation throws. Example: long 3 with string "2.5" becomes 3.0 and 2.5
        // if the string converts.
        switch (((DataType) left.getType()).getPrimitiveType()) {
            case DataType.LONG:
                return calculateLongs(((PrimitiveValue) left).longValue(), ((PrimitiveValue) right).longValue());

            case DataType.DOUBLE:
                return calculateDoubles(((PrimitiveValue) left).doubleValue(),
                        ((PrimitiveValue) right).doubleValue());

            default:
                assert false : "Should not be here";
                return null;
        }
    }

    @Override
    protected byte[][] getPrimitiveConversionTable() {
        return CONVERSION_ARITHMETIC;
    }

    @Override
    protected IValue getResult(IValue left) {
        assert false : "Should not be here";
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
}
