/*
 * Less-or-equal operator built on Comparison's dispatch for longs, doubles and strings.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.BooleanValue;

public class LessOrEqual extends Comparison {

    public LessOrEqual(IExpression left, IExpression right) {
        super(left, right);
    }

    @Override
    protected IValue compareDoubles(double left, double right) {
        return new BooleanValue(left <= right);
    }

    @Override
    protected IValue compareLongs(long left, long right) {
        return new BooleanValue(left <= right);
    }

    @Override
    protected IValue compareStrings(String left, String right) {
        // Case-sensitive: "B" <= "a" is true because uppercase letters have lower code units.
        return new BooleanValue(left.compareTo(right) <= 0);
    }
}
