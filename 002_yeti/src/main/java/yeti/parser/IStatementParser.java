package yeti.parser;

import yeti.vm.IStatement;

/** A statement parser is responsible for reading blocks of statements.
 *
 */
public interface IStatementParser extends IParser<IStatement> {
}
