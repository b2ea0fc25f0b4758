/*
 * Comma-separated list level. It parses operands at the next level and combines them in a
 * LocalContext, passing a lone operand through unchanged and otherwise building List nodes.
 */
package yeti.parser.expr;

import yeti.parser.IContainer;
import yeti.parser.IExpressionParser;
import yeti.parser.ISourcePosition;
import yeti.parser.Parser;
import yeti.parser.ParserException;
import yeti.parser.SymbolScanner;
import yeti.parser.YetiSymbol;
import yeti.vm.IExpression;
import yeti.vm.Script;
import yeti.vm.expr.List;
import yeti.vm.expr.ListReference;

public class ListParser implements IExpressionParser {
    
    private class LocalContext implements IContainer<IExpression> {
        IExpression expr;

        @Override
        public void addElement(IExpression element, ISourcePosition position) throws ParserException {
            // The first element is kept as is. If the accumulated expression is a ListReference,
            // the element is appended to it in place; otherwise the two are wrapped in a new List.
            // So a, b gives List(a, b), and c is then appended if that List is a ListReference, or
            // nested as List(List(a, b), c) if not.
            if (expr == null) {
                expr = element;
            } else if (expr instanceof ListReference) {
                ((ListReference) expr).add(element);
            } else {
                expr = new List(expr, element);
            }
        }
    }

    @Override
    public boolean parse(SymbolScanner scanner, Script script, IContainer<IExpression> container) throws ParserException {
        LocalContext ctx = new LocalContext();
        ISourcePosition start = scanner.lastPosition();
        Parser.parseExpression(getClass(), scanner, script, ctx);
        // Each comma is consumed before the next operand is parsed.
        while (scanner.sym == YetiSymbol.COMMA) {
            scanner.scan();
            Parser.parseExpression(getClass(), scanner, script, ctx);
        }
        if (ctx.expr == null) {
            throw new ParserException(start, ParserException.ERROR_INTERNAL_INCONSISTENCY
                    , "Did not find expression of type " + getClass());
        }
        container.addElement(ctx.expr, start);
        return true;
    }

}
