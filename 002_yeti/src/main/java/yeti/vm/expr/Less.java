/*
 * Strict less-than for longs, doubles and strings, filling Comparison's three hooks.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.BooleanValue;

public class Less extends Comparison {

    public Less(IExpression left, IExpression right) {
        super(left, right);
    }

    @Override
    protected IValue compareDoubles(double left, double right) {
        return new BooleanValue(left < right);
    }

    @Override
    protected IValue compareLongs(long left, long right) {
        return new BooleanValue(left < right);
    }

    @Override
    protected IValue compareStrings(String left, String right) {
        // Lexicographic by String.compareTo, so a prefix sorts first: "ab" is less than "abc".
        return new BooleanValue(left.compareTo(right) < 0);
    }
}
