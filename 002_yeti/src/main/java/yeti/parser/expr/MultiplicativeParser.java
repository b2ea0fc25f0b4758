/*
 * Multiplicative level for *, / and %, folded left by BinaryExpressionParser.
 */
package yeti.parser.expr;

import yeti.parser.Symbol;
import yeti.parser.YetiSymbol;
import yeti.vm.IExpression;
import yeti.vm.expr.Divide;
import yeti.vm.expr.Multiply;
import yeti.vm.expr.Remainder;

public class MultiplicativeParser extends BinaryExpressionParser {

    public MultiplicativeParser() {
        super(YetiSymbol.STAR, YetiSymbol.SLASH, YetiSymbol.PERCENT);
    }

    @Override
    protected IExpression createExpression(Symbol op, IExpression left, IExpression right) {
        // STAR and SLASH are tested explicitly, and any other symbol (from the constructor's set,
        // only PERCENT) becomes Remainder. Example: a * b % c gives Remainder(Multiply(a, b), c).
        return op == YetiSymbol.STAR
                ? new Multiply(left, right)
                : ( op == YetiSymbol.SLASH
                        ? new Divide(left, right)
                        : new Remainder(left, right)
                );
    }
}
