/*
 * Term parser that turns an IDENTIFIER token into a VariableAccess on that name; any other token
 * yields false without being consumed.
 */
package yeti.parser.expr;

import yeti.parser.ParserException;
import yeti.parser.SymbolScanner;
import yeti.parser.YetiSymbol;
import yeti.vm.Script;
import yeti.vm.expr.VariableAccess;

public class IdentifierParser extends UnaryExpressionParser implements ITermParser {

    @Override
    protected boolean parse(LocalContext ctx, SymbolScanner scanner, Script script) throws ParserException {
        if (scanner.sym != YetiSymbol.IDENTIFIER) {
            return false;
        }
        // The name is read before scan() advances past the token.
        String ident = (String) scanner.getValue(YetiSymbol.IDENTIFIER);
        scanner.scan();
        ctx.expr = new VariableAccess(ident);
        return true;
    }
}
