/*
 * Drives parsing by offering the current symbol to plugin parsers fetched from Yeti, in the order
 * the plugins are returned. At the top level, declaration parsers fill the Script until EOF.
 * Statement and expression helpers let plugins parse nested elements recursively through the same
 * parseElement loop, which rewinds the scanner between failed attempts. Expression parsers are
 * chosen by level: a call naming a level starts at the next one, and a null level starts at index
 * 0.
 */
package yeti.parser;

import yeti.vm.IExpression;
import yeti.vm.IStatement;
import yeti.vm.Script;

/**
 * This is the main Parser class used by Yeti.
 *
 */
public class Parser {
	
	private SymbolScanner scanner;
	
	/**
	 * The SymbolScanner constructor reads the first symbol, so an unrecognized first character
	 * already throws here.
	 */
	public Parser(String source) throws ParserException {
		scanner = new SymbolScanner(source);
	}
	
	public Script parse() throws ParserException {
		Script script = new Script();
		parse(script);
		return script;
	}

	/////////////////////////////////////////////////////////////////////////////////
	
	public void parse(Script script) throws ParserException {

		// The script itself is the container for the top level declarations
		final Iterable<IDeclarationParser> parsers = Yeti.getPlugins(IDeclarationParser.class);
		
		while (scanner.sym != YetiSymbol.EOF) {
			parseElement(parsers, scanner, script, script);
		}
		
		script.postProcessAfterParsing();
	}
	
	
	public static <T> void parseElement(Iterable<? extends IParser<T>> parsers, SymbolScanner scanner, Script script,
			IContainer<T> container) throws ParserException {

		// This position is captured once, before any attempt. Restoring it after each false answer
		// gives every parser the same starting symbol, whatever earlier parsers consumed.
		ISourcePosition startingPos = scanner.lastPosition();
		
		for (IParser<T> parser: parsers) {
			if (parser.parse(scanner, script, container)) {
				return;
			}
			startingPos.restore();
		}
		// This is reached only when no parser accepts. The scanner has just been restored, so the
		// message names the symbol the element started with.
		throw new ParserException(startingPos, ParserException.ERROR_UNEXPECTED_SYMBOL,
				"Unexpected symbol " + scanner.sym);
	}

	/////////////////////////////////////////////////////////////////////////////////
	
	public static void parseStatement(Class<? extends IStatementParser> filter, SymbolScanner scanner, Script script,
			IContainer<IStatement> container) throws ParserException {

		final Iterable<? extends IStatementParser> parsers = Yeti.getPlugins(filter);
		
		parseElement(parsers, scanner, script, container);
	}

	public static void parseStatement(SymbolScanner scanner, Script script, IContainer<IStatement> container)
			throws ParserException {
		final Iterable<? extends IStatementParser> parsers = Yeti.getPlugins(IStatementParser.class);
		
		parseElement(parsers, scanner, script, container);
	}

	/////////////////////////////////////////////////////////////////////////////////
	
	/** Parses an expression with the parsers registered for the level following currentLevel. */
	public static void parseExpression(Class<? extends IExpressionParser> currentLevel, SymbolScanner scanner,
			Script script, IContainer<IExpression> container) throws ParserException {

		// A null level starts at index 0; otherwise the caller's level index plus one is used,
		// e.g. a level registered at 2 makes this parse with the level-3 parsers.
		int index = 0;
		if (currentLevel != null) {
			index = Yeti.getExpressionParserLevel(currentLevel);
			if (index < 0) {
				throw new ParserException(scanner.lastPosition(), ParserException.ERROR_INTERNAL_INCONSISTENCY,
						"Current level " + currentLevel + " not registered!");
			}
			++index;
		}
		
		final Class<? extends IExpressionParser> newLevel = Yeti.getExpressionParser(index, scanner.lastPosition());
		
		final Iterable<? extends IExpressionParser> parsers = Yeti.getPlugins(newLevel);
		
		parseElement(parsers, scanner, script, container);
	}

	public static void parseSingleExpression(SymbolScanner scanner, Script script, IContainer<IExpression> container)
			throws ParserException {
		parseExpression(Yeti.getSingleExpressionStart(), scanner, script, container);
	}

	public static void parseAnyExpression(SymbolScanner scanner, Script script, IContainer<IExpression> container)
			throws ParserException {
		parseExpression(null, scanner, script, container);
	}
	
}
