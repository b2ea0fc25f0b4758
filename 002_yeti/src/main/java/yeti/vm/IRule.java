/*
 * A top-level declaration that Script executes against the running context.
 */
package yeti.vm;

public interface IRule extends IDeclaration {
	boolean		execute(RuntimeContext ctx);
}
