package yeti.parser;

import yeti.vm.IRule;

/** An interface to a container which is able to register rules. */
public interface IRuleContainer {
	
	/** Called when a new rule is registered. */
	void addRule(IRule rule, SourcePosition position) throws ParserException;
}
