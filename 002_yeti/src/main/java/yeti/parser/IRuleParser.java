package yeti.parser;

/** The parser plugins that are used for reading rules. */
public interface IRuleParser extends IDeclarationParser {
	
}
