/*
 * Equality operator that may compare mixed and non-primitive operands; primitives are first
 * unified through the equality table.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.BooleanValue;

/**
 * Checks equality of two expressions.
 *
 */
public class Equals extends BinaryExpression {

    public Equals(IExpression left, IExpression right) {
        super(left, right);
    }

    @Override
    protected IValue evaluate(IValue left, IValue right) {
        // The result is whatever the left value's equals method decides, applied to the converted
        // primitives or else to the raw values.
        return new BooleanValue(left.equals(right));
    }

    @Override
    protected byte[][] getPrimitiveConversionTable() {
        return CONVERSION_EQUALITY;
    }

    @Override
    protected IValue getResult(IValue left) {
        assert false : "Should not be here";
        return null;
    }

    @Override
    protected boolean isEqualityCheck() {
        return true;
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
