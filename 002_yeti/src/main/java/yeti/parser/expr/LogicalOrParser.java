/*
 * Logical-or level: operands joined by || fold left, so a || b || c becomes Or(Or(a, b), c).
 */
package yeti.parser.expr;

import yeti.parser.Symbol;
import yeti.parser.YetiSymbol;
import yeti.vm.IExpression;
import yeti.vm.expr.Or;

public class LogicalOrParser extends BinaryExpressionParser {
    
    public LogicalOrParser() {
        super(YetiSymbol.LOGICAL_OR);
    }
    
    @Override
    protected IExpression createExpression(Symbol op, IExpression left, IExpression right) {
        return new Or(left, right);
    }
}
