/*
 * An action run in a context, returning a boolean that Rule passes back.
 */
package yeti.vm;

public interface IStatement {
	boolean	execute(RuntimeContext ctx);
}
