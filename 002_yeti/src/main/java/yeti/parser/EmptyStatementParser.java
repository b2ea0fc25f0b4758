package yeti.parser;

import yeti.vm.IStatement;
import yeti.vm.Script;

/** Plugin for empty statements which are statements containing only ; */
public class EmptyStatementParser implements IStatementParser {

	@Override
	public boolean parse(SymbolScanner scanner, Script script, IContainer<IStatement> container) throws ParserException {
		// A lone ; is consumed and adds nothing to the container.
		if (scanner.sym == YetiSymbol.SEMICOLON) {
			scanner.scan();
			return true;
		}
		return false;
	}

}
