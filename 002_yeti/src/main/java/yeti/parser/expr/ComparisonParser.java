/*
 * Comparison level: any mix of ==, !=, <, <=, >, >= and =~ is chained left-associatively by
 * BinaryExpressionParser, so a < b == c becomes Equals(Less(a, b), c).
 */
package yeti.parser.expr;

import yeti.parser.Symbol;
import yeti.parser.YetiSymbol;
import yeti.vm.IExpression;
import yeti.vm.expr.Equals;
import yeti.vm.expr.Greater;
import yeti.vm.expr.GreaterOrEqual;
import yeti.vm.expr.Less;
import yeti.vm.expr.LessOrEqual;
import yeti.vm.expr.Matches;
import yeti.vm.expr.NotEquals;

public class ComparisonParser extends BinaryExpressionParser {
    
    public ComparisonParser() {
        super(YetiSymbol.EQUALS, YetiSymbol.NOT_EQUALS, YetiSymbol.LESS, YetiSymbol.LESS_OR_EQUAL
                , YetiSymbol.GREATER, YetiSymbol.GREATER_OR_EQUAL, YetiSymbol.MATCH);
    }

    @Override
    protected IExpression createExpression(Symbol op, IExpression left, IExpression right) {
        // Nested conditionals map each of the seven constructor symbols to its node. The final
        // branch is reached only if createExpression gets some other symbol, which parse never
        // passes, since op is set only from the operator set.
        return op == YetiSymbol.EQUALS
                ? new Equals(left, right)
                : ( op == YetiSymbol.NOT_EQUALS
                        ? new NotEquals(left, right)
                        : ( op == YetiSymbol.LESS
                                ? new Less(left, right)
                                : ( op == YetiSymbol.LESS_OR_EQUAL
                                        ? new LessOrEqual(left, right)
                                        : ( op == YetiSymbol.GREATER
                                                ? new Greater(left, right)
                                                : ( op == YetiSymbol.GREATER_OR_EQUAL
                                                        ? new GreaterOrEqual(left, right)
                                                        : ( op == YetiSymbol.MATCH
                                                                ? new Matches(left, right)
                                                                : throwUnexpectedOp(op))))))
                        );
    }
    
    /**
     * Declared to return IExpression so it can stand as a conditional branch. It always throws,
     * and its RuntimeException is not a ParserException.
     */
    private IExpression throwUnexpectedOp(Symbol op) {
        throw new RuntimeException("Unexpected op: " + op);
    }
}
