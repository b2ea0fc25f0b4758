/*
 * Turns a STRING token into a Literal expression holding its text, or declines when the current
 * symbol is not a string.
 */
package yeti.parser.expr;

import yeti.parser.ParserException;
import yeti.parser.SymbolScanner;
import yeti.parser.YetiSymbol;
import yeti.vm.Script;
import yeti.vm.expr.Literal;

public class StringParser extends UnaryExpressionParser implements ITermParser {

  @Override
  protected boolean parse(LocalContext ctx, SymbolScanner scanner,
      Script script) throws ParserException {
    if (scanner.sym != YetiSymbol.STRING) {
      // Returning false consumes nothing, so the caller can try other term parsers on the same
      // symbol.
      return false;
    }

    String string = (String) scanner.getValue(YetiSymbol.STRING);
    scanner.scan();

    ctx.expr = new Literal(string);
    return true;
  }

}
