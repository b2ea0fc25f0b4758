/*
 * Shared engine for left-associative binary operator levels. Subclasses supply the operator
 * symbols and build the node for one operator. parse alternates operand and operator, folding
 * results leftwards in a LocalContext, and hands one expression to the caller's container.
 */
package yeti.parser.expr;

import java.util.HashSet;

import yeti.parser.IContainer;
import yeti.parser.IExpressionParser;
import yeti.parser.ISourcePosition;
import yeti.parser.Parser;
import yeti.parser.ParserException;
import yeti.parser.Symbol;
import yeti.parser.SymbolScanner;
import yeti.vm.IExpression;
import yeti.vm.Script;

public abstract class BinaryExpressionParser implements IExpressionParser {

    public BinaryExpressionParser(Symbol... ops) {
        for (Symbol s: ops) {
            this.ops.add(s);
        }
    }

    protected abstract IExpression createExpression(Symbol op, IExpression left, IExpression right);
    
    /**
     * Initialised before the constructor body runs even though it sits below it, so the
     * constructor can fill it; duplicate symbols collapse.
     */
    private HashSet<Symbol> ops = new HashSet<>();
    
    private class LocalContext implements IContainer<IExpression> {

        IExpression left;
        Symbol op;
        
        @Override
        public void addElement(IExpression element, ISourcePosition position) throws ParserException {
            // The first operand becomes left unchanged. Each later operand is combined with the
            // accumulated left, using the op stored just before it was parsed. Example: a * b / c
            // yields Divide(Multiply(a, b), c).
            if (left == null) {
                left = element;
            } else {
                left = createExpression(op, left, element);
            }
        }
        
    }
    
    @Override
    public boolean parse(SymbolScanner scanner, Script script, IContainer<IExpression> container) throws ParserException {
        LocalContext context = new LocalContext();
        ISourcePosition start = scanner.lastPosition();
        Parser.parseExpression(getClass(), scanner, script, context);
        // The operator is stored before scanning past it, so the next addElement combines with the
        // right symbol.
        while (ops.contains(scanner.sym)) {
            context.op = scanner.sym;
            scanner.scan();
            Parser.parseExpression(getClass(), scanner, script, context);
        }
        // Guards against operand parsing that added nothing, which would otherwise hand null to
        // the container.
        if (context.left == null) {
            throw new ParserException(start, ParserException.ERROR_INTERNAL_INCONSISTENCY
                    , "Did not find expression of type " + getClass());
        }
        container.addElement(context.left, start);
        return true;
    }
}
