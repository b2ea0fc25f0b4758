/*
 * Parses a rule: an optional bracketed condition expression followed by one statement. Both are
 * stored into a Rule through anonymous containers, and the Rule is then passed to the caller's
 * container at the rule's start.
 */
package yeti.parser;

import yeti.vm.IDeclaration;
import yeti.vm.IExpression;
import yeti.vm.IStatement;
import yeti.vm.Rule;
import yeti.vm.Script;

/**
 * A parser for rules. These may start with a condition in brackets.
 *
 */
public class RuleParser implements IRuleParser {

	@Override
	public boolean parse(SymbolScanner scanner, Script script, IContainer<IDeclaration> container) throws ParserException {
		
		ISourcePosition startingPos = scanner.lastPosition();
		
		// The condition stays null when no bracket precedes the statement.
		final Rule rule = new Rule(null, null);
		
		if (scanner.sym == YetiSymbol.LEFT_BRACKET) {
			scanner.scan();

			Parser.parseSingleExpression(scanner, script, new IContainer<IExpression>() {
				@Override
				public void addElement(IExpression element, ISourcePosition position) throws ParserException {
					rule.setCondition(element);
				}
			});
			
			if (scanner.sym != YetiSymbol.RIGHT_BRACKET) {
				throw new ParserException(scanner.lastPosition(), ParserException.ERROR_UNEXPECTED_SYMBOL,
						"Expecting a ], got:" + scanner.sym);
			}
			scanner.scan();
		}
		
		Parser.parseStatement(scanner, script, new IContainer<IStatement>() {
			@Override
			public void addElement(IStatement element, ISourcePosition position) throws ParserException {
				rule.setStatement(element);
			}
		});
		
		container.addElement(rule, startingPos);
		
		// Only true is returned, so this parser claims any symbol it is offered; bad input
		// surfaces as a ParserException, not as a fallback to another parser.
		return true;
	}

}
