/*
 * Parses an optional leading PLUS, MINUS or NOT symbol and then an operand, wrapping the operand
 * in a Plus, Negate or Not node. The operand is parsed by Parser.parseExpression into the shared
 * LocalContext, which is given this parser's class.
 */
package yeti.parser.expr;

import yeti.parser.Parser;
import yeti.parser.ParserException;
import yeti.parser.SymbolScanner;
import yeti.parser.YetiSymbol;
import yeti.vm.Script;
import yeti.vm.expr.Negate;
import yeti.vm.expr.Not;
import yeti.vm.expr.Plus;

public class PrefixParser extends UnaryExpressionParser {

  public PrefixParser() {
    super(YetiSymbol.PLUS, YetiSymbol.MINUS, YetiSymbol.NOT);
  }

  @Override
  protected boolean parse(LocalContext ctx, SymbolScanner scanner,
      Script script) throws ParserException {
    // When no prefix symbol is present, ctx.op stays null and the operand passes through
    // unwrapped, so for example "-x" becomes Negate(x) but "x" stays x.
    if (ops.contains(scanner.sym)) {
      ctx.op = scanner.sym;
      scanner.scan();
    }
    Parser.parseExpression(getClass(), scanner, script, ctx);

    if (ctx.expr != null) {
      if (ctx.op == YetiSymbol.PLUS) {
        ctx.expr = new Plus(ctx.expr);
      } else if (ctx.op == YetiSymbol.MINUS) {
        ctx.expr = new Negate(ctx.expr);
      } else if (ctx.op == YetiSymbol.NOT) {
        ctx.expr = new Not(ctx.expr);
      }
    }
    // This method always reports success; a missing operand is caught by the base class as an
    // internal inconsistency.
    return true;
  }

}
