package yeti.parser;

import java.util.HashSet;

import yeti.vm.IExpression;
import yeti.vm.IStatement;
import yeti.vm.Script;
import yeti.vm.expr.AssignableReference;
import yeti.vm.expr.IdentifierReference;
import yeti.vm.expr.TypeAccess;
import yeti.vm.expr.TypeReference;
import yeti.vm.stmt.Assignment;
import yeti.vm.stmt.CompoundStatement;

/** Parses statements which start with an expression. Such as Assignment or TypeAccess*/
public class ExpressionStatementParser implements IStatementParser {

	private HashSet<Symbol> closingSymbols = new HashSet<Symbol>();
	
	/**
	 * The first expression added goes to expr1. Every later one overwrites expr2.
	 */
	private class ExprContext implements IContainer<IExpression> {
		
		IExpression expr1, expr2;
		
		@Override
		public void addElement(IExpression element, ISourcePosition position) throws ParserException {
			if (expr1 == null) {
				expr1 = element;
			} else {
				expr2 = element;
			}
		}
		
	}
	
	/**
	 * The cast holds because only compound-statement plugins are used with this context.
	 */
	private class StmtContext implements IContainer<IStatement> {
		
		CompoundStatement stmt;
		
		@Override
		public void addElement(IStatement element, ISourcePosition position) throws ParserException {
			stmt = (CompoundStatement)element;
		}
	}
	
	protected ExpressionStatementParser() {
		// Symbols that close a block or the input; reaching one of them means a missing ;
		closingSymbols.add(YetiSymbol.RIGHT_BRACE);
		closingSymbols.add(YetiSymbol.EOF);
	}
	
	@Override
	public boolean parse(SymbolScanner scanner, Script script, IContainer<IStatement> container) throws ParserException {
		ExprContext eContext = new ExprContext();
		
		// Get a reference to the current source position
		ISourcePosition exprStart = scanner.lastPosition();

		// eContext is fresh, so this first expression always lands in expr1.
		Parser.parseSingleExpression(scanner, script, eContext);
		
		if (scanner.sym == YetiSymbol.SEMICOLON) {
			scanner.scan();
			// We are interested in side effects only so use a null context
			container.addElement(new Assignment(null, eContext.expr1), exprStart);
		} else if (scanner.sym == YetiSymbol.ASSIGN) {
			scanner.scan();
			// The right-hand side lands in expr2.
			Parser.parseSingleExpression(scanner, script, eContext);
			if (scanner.sym != YetiSymbol.SEMICOLON) {
				throw new ParserException(scanner.lastPosition(), ParserException.ERROR_MISSING_SYMBOL, "Missing ;");
			}
			scanner.scan();
			
			container.addElement(new Assignment(eContext.expr1, eContext.expr2), exprStart);
		} else if (scanner.sym == YetiSymbol.LEFT_BRACE || scanner.sym == YetiSymbol.LEFT_QUESTION_BRACE) {
			// This is a dynamic statement. It is composed of an expression (to evaluate the context)
			// followed by a compound statement
			if (!(eContext.expr1 instanceof AssignableReference)) {
				throw new ParserException(exprStart, ParserException.ERROR_INVALID_EXPRESSION_TYPE,
						"Expecting an expression that may end up being anobject - a variable, a member, or a function call");
			}
			StmtContext sContext = new StmtContext();
			// Only compound-statement plugins are tried, so the block must start with { or {?.
			Parser.parseStatement(ICompoundStatementParser.class, scanner, script, sContext);
			sContext.stmt.setContext(eContext.expr1);
			container.addElement(sContext.stmt, exprStart);
		} else if (closingSymbols.contains(scanner.sym)) {
			// The expression was not terminated before the block or the input ended
			if (scanner.sym != YetiSymbol.SEMICOLON) {
				throw new ParserException(scanner.lastPosition(), ParserException.ERROR_MISSING_SYMBOL, "Missing ;");
			}
		} else {
			// A type reference followed by an identifier and a compound statement
			ISourcePosition firstExprPos = scanner.lastPosition();
			// This second expression lands in expr2. The pair must be a TypeReference then an
			// IdentifierReference, and together they become the block's TypeAccess context.
			Parser.parseSingleExpression(scanner, script, eContext);
			if (!(eContext.expr1 instanceof TypeReference)) {
				throw new ParserException(exprStart, ParserException.ERROR_INVALID_EXPRESSION_TYPE,
						"Expecting a type reference expression");
			}
			if (!(eContext.expr2 instanceof IdentifierReference)) {
				throw new ParserException(firstExprPos, ParserException.ERROR_INVALID_EXPRESSION_TYPE,
						"Expecting an identifier");
			}
			StmtContext sContext = new StmtContext();
			Parser.parseStatement(ICompoundStatementParser.class, scanner, script, sContext);
			sContext.stmt.setContext(new TypeAccess((TypeReference) eContext.expr1, (IdentifierReference) eContext.expr2));
			container.addElement(sContext.stmt, exprStart);
		}
		
		
		// This parser never returns false. Every failure surfaces as a ParserException instead.
		return true;
	}

}
