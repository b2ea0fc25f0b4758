package yeti.parser;

import yeti.vm.IExpression;

/**
 * This interface is an IParser specialization for expressions.
 *
 */
public interface IExpressionParser extends IParser<IExpression> {
	
}
