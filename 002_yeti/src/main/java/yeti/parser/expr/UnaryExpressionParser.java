/*
 * Template for parsers that produce exactly one expression. The public parse creates a fresh
 * LocalContext, lets the subclass fill it, requires that an expression was produced, and passes it
 * to the caller's container at the position where parsing began.
 */
package yeti.parser.expr;

import java.util.HashSet;

import yeti.parser.IContainer;
import yeti.parser.IExpressionParser;
import yeti.parser.ISourcePosition;
import yeti.parser.ParserException;
import yeti.parser.Symbol;
import yeti.parser.SymbolScanner;
import yeti.vm.IExpression;
import yeti.vm.Script;

public abstract class UnaryExpressionParser implements IExpressionParser {

  /**
   * Collects a single expression; each addElement overwrites the previous one, so only the last
   * added element is kept.
   */
  protected class LocalContext implements IContainer<IExpression> {

    protected IExpression expr;
    /**
     * The prefix symbol seen by a subclass, or null when none was read.
     */
    protected Symbol op;

    @Override
    public void addElement(IExpression element, ISourcePosition position)
        throws ParserException {
      this.expr = element;
    }

  }

  /**
   * Symbols a subclass accepts as operators; empty when the constructor gets no arguments, as for
   * string and parenthesis parsers.
   */
  protected HashSet<Symbol> ops;

  public UnaryExpressionParser(Symbol ... ops) {
    this.ops = new HashSet<Symbol>();
    for (Symbol s : ops) {
      this.ops.add(s);
    }
  }

  protected abstract boolean parse(LocalContext ctx, SymbolScanner scanner,
      Script script) throws ParserException;

  @Override
  public boolean parse(SymbolScanner scanner, Script script,
      IContainer<IExpression> container) throws ParserException {
    LocalContext context = new LocalContext();
    // The start is captured before the subclass consumes any symbol, so the result is positioned
    // at its first token.
    ISourcePosition start = scanner.lastPosition();

    if (!parse(context, scanner, script)) {
      // didn't find an expression
      return false;
    }

    // A subclass that returned true without setting an expression breaks this contract.
    if (context.expr == null) {
      throw new ParserException(start, ParserException.ERROR_INTERNAL_INCONSISTENCY,
        "Did not find expression of type " + getClass());
    }

    container.addElement(context.expr, start);
    return true;
  }

}
