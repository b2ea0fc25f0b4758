package yeti.parser;

import yeti.vm.IDeclaration;

/**
 * These are the parsers that are responsible for parsing declarations.
 *
 */
public interface IDeclarationParser extends IParser<IDeclaration> {
	
}
