/*
 * Term parser for the true and false keywords, turning the current token into a Boolean Literal.
 */
package yeti.parser.expr;

import yeti.parser.ParserException;
import yeti.parser.SymbolScanner;
import yeti.parser.YetiSymbol;
import yeti.vm.Script;
import yeti.vm.expr.Literal;

public class BooleanParser extends UnaryExpressionParser implements ITermParser {

    @Override
    protected boolean parse(LocalContext ctx, SymbolScanner scanner, Script script) throws ParserException {
        if ((scanner.sym != YetiSymbol.TRUE)
        && (scanner.sym != YetiSymbol.FALSE)) {
            return false;
        }
        // Returning false above leaves the token unconsumed for other term parsers; a matching
        // token is consumed only after its value is decided.
        Boolean value = scanner.sym == YetiSymbol.TRUE ? Boolean.TRUE : Boolean.FALSE;
        scanner.scan();
        ctx.expr = new Literal(value);
        return true;
    }
}
