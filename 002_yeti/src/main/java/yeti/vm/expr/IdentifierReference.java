/*
 * Supplies an identifier name, which may depend on the runtime context.
 */
package yeti.vm.expr;

import yeti.vm.RuntimeContext;

public interface IdentifierReference {
    String getIdentifier(RuntimeContext context);
}
