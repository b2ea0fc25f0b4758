/*
 * Strict greater-than for longs, doubles and strings, plugged into Comparison's dispatch.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.BooleanValue;

/**
 * Checks if left expression value is greater than right hand expression value.
 *
 */
public class Greater extends Comparison {

    public Greater(IExpression left, IExpression right) {
        super(left, right);
    }

    @Override
    protected IValue compareDoubles(double left, double right) {
        return new BooleanValue(left > right);
    }

    @Override
    protected IValue compareLongs(long left, long right) {
        return new BooleanValue(left > right);
    }

    @Override
    protected IValue compareStrings(String left, String right) {
        // Strings are ordered by String.compareTo, which compares UTF-16 code units, so "Z" is
        // less than "a" and "10" is less than "9".
        return new BooleanValue(left.compareTo(right) > 0);
    }
}
