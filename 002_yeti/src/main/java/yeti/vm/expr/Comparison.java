/*
 * Base for ordering operators. Operands are brought to a common type with the same table Add uses.
 * evaluate then routes longs, doubles and strings to the matching compare hook, which builds the
 * result value. Both operands are always evaluated, and non-primitive ones are rejected.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.DataType;
import yeti.vm.data.PrimitiveValue;

/**
 * Compares two strings or two numeric values.
 * 
 */
public abstract class Comparison extends BinaryExpression {
    public Comparison(IExpression left, IExpression right) {
        super(left, right);
    }

    protected abstract IValue compareLongs(long left, long right);

    protected abstract IValue compareDoubles(double left, double right);

    protected abstract IValue compareStrings(String left, String right);

    @Override
    protected IValue evaluate(IValue left, IValue right) {
        assert left.getType().isPrimitive() && left.getType() == right.getType() : "Something in the conversion has failed";
        // Booleans and nulls never arrive here, because the table first converts them to long,
        // double or string. Example: a boolean with long 1 becomes two longs, so compareLongs
        // decides.
        switch (((DataType) left.getType()).getPrimitiveType()) {
            case DataType.LONG:
                return compareLongs(((PrimitiveValue) left).longValue(), ((PrimitiveValue) right).longValue());

            case DataType.DOUBLE:
                return compareDoubles(((PrimitiveValue) left).doubleValue(), ((PrimitiveValue) right).doubleValue());

            case DataType.STRING:
                return compareStrings(((PrimitiveValue) left).stringValue(), ((PrimitiveValue) right).stringValue());

            default:
                assert false : "Should not be here";
                return null;
        }
    }

    @Override
    protected byte[][] getPrimitiveConversionTable() {
        return CONVERSION_COMPARISON_ADDITION;
    }

    @Override
    protected IValue getResult(IValue left) {
        // Never reached through BinaryExpression, since shouldEvaluateRight always returns true.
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
