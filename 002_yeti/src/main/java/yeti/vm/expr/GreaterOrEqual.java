/*
 * Greater-or-equal counterpart of Greater, implementing the three Comparison hooks.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.BooleanValue;

public class GreaterOrEqual extends Comparison {

    public GreaterOrEqual(IExpression left, IExpression right) {
        super(left, right);
    }
    
    @Override
    protected IValue compareDoubles(double left, double right) {
        // NaN compared with anything, itself included, gives false.
        return new BooleanValue(left >= right);
    }

    @Override
    protected IValue compareLongs(long left, long right) {
        return new BooleanValue(left >= right);
    }

    @Override
    protected IValue compareStrings(String left, String right) {
        // compareTo returns zero for identical text, so "abc" >= "abc" is true.
        return new BooleanValue(left.compareTo(right) >= 0);
    }
}
