/*
 * Parses a brace-delimited block into a CompoundStatement, filling it through the rule parser
 * plugins until the closing brace and then passing it to the caller's container.
 */
package yeti.parser;

import yeti.vm.IRule;
import yeti.vm.IStatement;
import yeti.vm.Script;
import yeti.vm.stmt.CompoundStatement;

/** Parser plugin for the compound statement ( { ... } ) clause. */
public class CompoundStatementParser implements ICompoundStatementParser {

	@Override
	public boolean parse(SymbolScanner scanner, Script script, IContainer<IStatement> container) throws ParserException {
		boolean exclusive;
		
		// A plain brace means non-exclusive and a question-brace means exclusive; any other symbol
		// returns false before consuming input, so the caller can try another parser.
		if (scanner.sym == YetiSymbol.LEFT_BRACE) {
			exclusive = false;
		} else if (scanner.sym == YetiSymbol.LEFT_QUESTION_BRACE) {
			exclusive = true;
		} else {
			return false;
		}
		
		// The sym is LEFT_BRACE or LEFT_QUESTION_BRACE
		ISourcePosition start = scanner.lastPosition();
		scanner.scan();
		
		CompoundStatement statement = new CompoundStatement(null, null, exclusive);
		
		@SuppressWarnings("unchecked") final Iterable<? extends IParser<IRule>> parsers = (Iterable<? extends IParser<IRule>>) (Iterable<?>) Yeti.getPlugins(IRuleParser.class);
		
		while (scanner.sym != YetiSymbol.RIGHT_BRACE) {
			Parser.parseElement(parsers, scanner, script, statement);
		}
		
		// Get past the } symbol
		scanner.scan();
		
		// The block is registered at the opening brace's position, which was captured before that
		// brace was consumed.
		container.addElement(statement, start);
		
		return true;
	}

}
