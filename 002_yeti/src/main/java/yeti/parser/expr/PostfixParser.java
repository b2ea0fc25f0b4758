/*
 * Postfix level. After parsing an operand at the next level, it repeatedly applies ".name" and
 * "(args)" suffixes to the expression held in the inherited context, so suffixes chain left to
 * right. A period wraps the current expression in a MemberAccess. A parenthesis is accepted only
 * after a MethodReference and turns it into a MethodCall. Example: a.b.c becomes
 * MemberAccess(MemberAccess(a, "b"), "c").
 */
package yeti.parser.expr;

import yeti.parser.IContainer;
import yeti.parser.ISourcePosition;
import yeti.parser.Parser;
import yeti.parser.ParserException;
import yeti.parser.SymbolScanner;
import yeti.parser.YetiSymbol;
import yeti.vm.IExpression;
import yeti.vm.Script;
import yeti.vm.expr.ListReference;
import yeti.vm.expr.MemberAccess;
import yeti.vm.expr.MethodCall;
import yeti.vm.expr.MethodReference;

/**
 * Parser for postfix member accesses and method calls.
 */
public class PostfixParser extends UnaryExpressionParser {

    public PostfixParser() {
        super(YetiSymbol.PERIOD, YetiSymbol.LEFT_PAREN);
    }
    
    /**
     * Argument collector: every addElement overwrites expr, so only the last expression delivered
     * is kept.
     */
    private class MethodContext implements IContainer<IExpression> {
        IExpression expr;

        @Override
        public void addElement(IExpression element, ISourcePosition position) throws ParserException {
            expr = element;
        }
    }
    
    @Override
    protected boolean parse(LocalContext ctx, SymbolScanner scanner, Script script) throws ParserException {
        // Start of the operand; the missing-method-name error is reported at this position rather
        // than at the parenthesis.
        ISourcePosition start = scanner.lastPosition();
        Parser.parseExpression(getClass(), scanner, script, ctx);
        // Each pass consumes one suffix; the loop ends at the first symbol not in ops.
        while (ops.contains(scanner.sym)) {
            if (scanner.sym == YetiSymbol.PERIOD) {
                scanner.scan();
                // A period must be followed directly by an identifier; anything else fails with a
                // ParserException at the current position.
                if (scanner.sym != YetiSymbol.IDENTIFIER) {
                    throw new ParserException(scanner.lastPosition()
                            , 1
                            , "Expecting an identifier"
                        );
                }
                ctx.expr = new MemberAccess(ctx.expr
                        , (String) scanner.getValue(YetiSymbol.IDENTIFIER)
                    );
                scanner.scan();
            } else if (scanner.sym == YetiSymbol.LEFT_PAREN) {
                // Only an expression that is a MethodReference can be called; anything else before
                // the parenthesis is rejected.
                if (!(ctx.expr instanceof MethodReference)) {
                    throw new ParserException(start
                            , 1
                            , "Expecting a method name"
                        );
                }
                scanner.scan();
                // Empty parentheses produce a call with a zero-length argument array.
                if (scanner.sym == YetiSymbol.RIGHT_PAREN) {
                    // No arguments
                    scanner.scan();
                    ctx.expr = new MethodCall((MethodReference) ctx.expr
                            , new IExpression[0]
                        );
                } else {
                    MethodContext local = new MethodContext();
                    scanner.lastPosition();
                    // The arguments are parsed as one expression. A ListReference result is spread
                    // into separate arguments, and any other result becomes the single argument,
                    // so m(x) calls with one argument x.
                    Parser.parseAnyExpression(scanner, script, local);
                    if (local.expr instanceof ListReference) {
                        ctx.expr = new MethodCall((MethodReference) ctx.expr
                                , ((ListReference) local.expr).expressions()
                            );
                    } else {
                        ctx.expr = new MethodCall((MethodReference) ctx.expr
                                , new IExpression[] { local.expr }
                            );
                    }
                    // The closing parenthesis is required after the arguments and is consumed only
                    // when present.
                    if (scanner.sym != YetiSymbol.RIGHT_PAREN) {
                            throw new ParserException(scanner.lastPosition()
                                    , 1
                                    , "Expecting a )"
                                );
                    }
                    scanner.scan();
                }
            }
        }
        // Returns true whether or not any suffix followed the operand.
        return true;
    }
}
