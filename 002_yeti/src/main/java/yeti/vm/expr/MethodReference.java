/*
 * Lets an expression be resolved to a method invocation in a given runtime context.
 */
package yeti.vm.expr;

import yeti.vm.MethodInvocation;
import yeti.vm.RuntimeContext;

public interface MethodReference {
	public MethodInvocation resolveMethod(RuntimeContext context);
}
