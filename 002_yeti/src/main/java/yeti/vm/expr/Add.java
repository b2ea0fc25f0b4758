/*
 * Binary plus over primitives: numbers are summed and strings concatenated. Before that,
 * BinaryExpression converts both operands to one type using the comparison/addition table.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.DataType;
import yeti.vm.data.DoubleValue;
import yeti.vm.data.LongValue;
import yeti.vm.data.PrimitiveValue;
import yeti.vm.data.StringValue;

public class Add extends BinaryExpression {

    public Add(IExpression left, IExpression right) {
        super(left, right);
    }

    @Override
    protected IValue evaluate(IValue left, IValue right) {
        assert left.getType().isPrimitive() && left.getType() == right.getType() : "Something in the conversion has failed";
        // Example: long 2 and string "3" get CONVERT_TO_LONG_OR_STRING. If both convert to long
        // the result is 5, otherwise "23". A boolean with a string goes straight to string
        // concatenation.
        switch (((DataType) left.getType()).getPrimitiveType()) {
            case DataType.LONG:
                return new LongValue(((PrimitiveValue) left).longValue() + ((PrimitiveValue) right).longValue());

            case DataType.DOUBLE:
                return new DoubleValue(((PrimitiveValue) left).doubleValue() + ((PrimitiveValue) right).doubleValue());

            case DataType.STRING:
                return new StringValue(((PrimitiveValue) left).stringValue() + ((PrimitiveValue) right).stringValue());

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
        // Not reached through BinaryExpression, because shouldEvaluateRight always returns true
        // and a short-circuit result is never requested.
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
