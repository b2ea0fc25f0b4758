/*
 * Base for single-operand expressions: holds the operand expression, refuses assignment, and
 * offers convertToNumeric to turn a primitive value into a long or a double. Two unary expressions
 * are equal when they are the same class with equal operands.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.RuntimeContext;
import yeti.vm.VMException;
import yeti.vm.data.DataType;
import yeti.vm.data.PrimitiveValue;

public abstract class UnaryExpression implements IExpression {
	protected IExpression target;
	public UnaryExpression(IExpression target) {
		this.target = target;
	}
	protected final PrimitiveValue convertToNumeric(IValue value) {
		if (!value.getType().isPrimitive()) throw new VMException("Cannot convert to numeric value: " + value);
		PrimitiveValue val = (PrimitiveValue) value;
		// 1 is the long type, 2 the double type
		if (val.getPrimitiveType() == DataType.LONG
				|| val.getPrimitiveType() == DataType.DOUBLE) return val; 
		// Other primitives try long first and fall back to double. A null from both conversions
		// ends in VMException, as does any non-primitive value.
		PrimitiveValue result = val.convertTo(DataType.LONG, true);
		if (result == null) result = val.convertTo(DataType.DOUBLE, true);
		if (result == null) throw new VMException("Cannot convert to numeric value: " + value);
		return result;
	}
	@Override
	public boolean assignValue(IValue value, RuntimeContext context) {
		throw new VMException("Cannot assign value to a unary expression");
	}
	
	@Override
	public boolean equals(Object o) {
		if (null == o) return false;
		if (getClass() != o.getClass()) return false;
		UnaryExpression other = (UnaryExpression) o;
		return this.target.equals(other.target);
	}
}
