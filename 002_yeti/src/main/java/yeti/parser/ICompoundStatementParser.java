package yeti.parser;

/**
 * This is the "compound statement" statement parser. This is something you write as { ... }.
 */
public interface ICompoundStatementParser extends IStatementParser {

}
