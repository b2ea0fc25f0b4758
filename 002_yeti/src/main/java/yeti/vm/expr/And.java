/*
 * Logical AND that skips evaluating the right operand when the left one is false.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.BooleanValue;

public class And extends LogicalExpression {

    public And(IExpression left, IExpression right) {
        super(left, right);
    }

    @Override
    protected IValue calculate(boolean left, boolean right) {
        return new BooleanValue(left && right);
    }

    @Override
    protected IValue getResult(IValue left) {
        return new BooleanValue(false);
    }

    @Override
    protected boolean shouldEvaluateRight(IValue left) {
        // A false left makes BinaryExpression return getResult's constant false without touching
        // the right operand.
        return left.booleanValue();
    }
}
