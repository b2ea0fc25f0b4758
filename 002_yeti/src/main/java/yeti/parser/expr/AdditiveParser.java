/*
 * Parses left-associative chains of + and - using BinaryExpressionParser's loop, so a - b + c
 * becomes Add(Subtract(a, b), c).
 */
package yeti.parser.expr;

import yeti.parser.Symbol;
import yeti.parser.YetiSymbol;
import yeti.vm.IExpression;
import yeti.vm.expr.Add;
import yeti.vm.expr.Subtract;

public class AdditiveParser extends BinaryExpressionParser {
    
    public AdditiveParser() {
        super(YetiSymbol.PLUS, YetiSymbol.MINUS);
    }

    @Override
    protected IExpression createExpression(Symbol op, IExpression left, IExpression right) {
        // Only PLUS and MINUS ever reach here, given the constructor's operator set, so anything
        // that is not PLUS is MINUS.
        return op == YetiSymbol.PLUS
                ? new Add(left, right)
                : new Subtract(left, right)
                ;
    }
}
