/*
 * An expression that yields a value in a context and may accept an assigned value.
 */
package yeti.vm;

public interface IExpression {
	IValue		evaluate(RuntimeContext ctx);
	
	boolean		assignValue(IValue value, RuntimeContext ctx);
}
