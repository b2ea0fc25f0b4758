/*
 * Term parser for the null keyword, producing a Literal that holds NullValue.singleton().
 */
package yeti.parser.expr;

import yeti.parser.ParserException;
import yeti.parser.SymbolScanner;
import yeti.parser.YetiSymbol;
import yeti.vm.Script;
import yeti.vm.data.NullValue;
import yeti.vm.expr.Literal;

public class NullParser extends UnaryExpressionParser implements ITermParser {

    @Override
    protected boolean parse(LocalContext ctx, SymbolScanner scanner, Script script) throws ParserException {
        if (scanner.sym != YetiSymbol.NULL) {
            return false;
        }
        // Unlike the number parsers, no token value is read; the token is only consumed.
        scanner.scan();
        ctx.expr = new Literal(NullValue.singleton());
        return true;
    }
}
