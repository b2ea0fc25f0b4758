/*
 * Parses a parenthesised expression, where the inner expression is parsed straight into the
 * context and "()" becomes an empty List. A missing closing parenthesis raises a ParserException
 * at the opening one.
 */
package yeti.parser.expr;

import yeti.parser.ISourcePosition;
import yeti.parser.Parser;
import yeti.parser.ParserException;
import yeti.parser.SymbolScanner;
import yeti.parser.YetiSymbol;
import yeti.vm.Script;
import yeti.vm.expr.List;

public class SubexpressionParser extends UnaryExpressionParser implements
    ITermParser {

  @Override
  protected boolean parse(LocalContext ctx, SymbolScanner scanner,
      Script script) throws ParserException {
    if (scanner.sym != YetiSymbol.LEFT_PAREN) {
      return false;
    }

    // The position is taken before the "(" is consumed, so both the element and any error point at
    // the opening parenthesis.
    ISourcePosition start = scanner.lastPosition();
    scanner.scan();
    if (scanner.sym == YetiSymbol.RIGHT_PAREN) {
      // empty parentheses yield an empty list
      ctx.addElement(new List(), start);
    } else {
      // The inner expression is added to ctx by this call, which is why no addElement follows it
      // here.
      Parser.parseAnyExpression(scanner, script, ctx);

      if (scanner.sym != YetiSymbol.RIGHT_PAREN) {
        throw new ParserException(start, ParserException.ERROR_UNEXPECTED_SYMBOL,
          "Expecting )");
      }
    }

    // This consumes the ")" in both branches, including the empty-list case where it was only
    // peeked.
    scanner.scan();
    return true;
  }

}
