/*
 * Lets an expression be resolved to a type invocation in a given runtime context.
 */
package yeti.vm.expr;

import yeti.vm.RuntimeContext;
import yeti.vm.TypeInvocation;

public interface TypeReference {
	public TypeInvocation resolveType(RuntimeContext context);
}
