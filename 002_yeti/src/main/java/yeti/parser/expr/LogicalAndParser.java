/*
 * Logical-and level: operands joined by && fold left, so a && b && c becomes And(And(a, b), c).
 */
package yeti.parser.expr;

import yeti.parser.Symbol;
import yeti.parser.YetiSymbol;
import yeti.vm.IExpression;
import yeti.vm.expr.And;

public class LogicalAndParser extends BinaryExpressionParser {
    
    public LogicalAndParser() {
        super(YetiSymbol.LOGICAL_AND);
    }

    @Override
    protected IExpression createExpression(Symbol op, IExpression left, IExpression right) {
        return new And(left, right);
    }
}
