/*
 * Term parser for integer literals. A LONG_NUMBER token's value, taken as a Long, becomes a
 * Literal; other tokens return false unconsumed.
 */
package yeti.parser.expr;

import yeti.parser.ParserException;
import yeti.parser.SymbolScanner;
import yeti.parser.YetiSymbol;
import yeti.vm.Script;
import yeti.vm.expr.Literal;

public class LongParser extends UnaryExpressionParser implements ITermParser {

    @Override
    protected boolean parse(LocalContext ctx, SymbolScanner scanner, Script script) throws ParserException {
        if (scanner.sym != YetiSymbol.LONG_NUMBER) {
            return false;
        }
        // Read before scan() advances past the number.
        Long value = (Long) scanner.getValue(YetiSymbol.LONG_NUMBER);
        scanner.scan();
        ctx.expr = new Literal(value);
        return true;
    }
}
