package yeti.vm.expr;

/**
 * Marks an expression that can be used as a reference.
 *
 */
public interface AssignableReference {
    
}
