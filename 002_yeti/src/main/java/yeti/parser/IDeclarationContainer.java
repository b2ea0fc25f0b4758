package yeti.parser;

import yeti.vm.IDeclaration;

/** A container that will register declarations as parsed. */
public interface IDeclarationContainer extends IRuleContainer {
	
	/** Called when a new declaration is parsed to register the element. */
	void addDeclaration(IDeclaration declaration, SourcePosition position) throws ParserException;
}
