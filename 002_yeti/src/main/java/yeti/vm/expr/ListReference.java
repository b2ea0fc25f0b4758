/*
 * Lets a caller append element expressions and read back the current sequence.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;

public interface ListReference {
	public void add(IExpression element);
	public IExpression[] expressions();
}
