/*
 * Builds a list value from a sequence of element expressions: evaluate runs them in order into a
 * new ArrayValue of the generic list type, while add grows the sequence by one expression at a
 * time. A list literal cannot be an assignment target, so assignValue always throws.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.RuntimeContext;
import yeti.vm.VMException;
import yeti.vm.data.ArrayValue;
import yeti.vm.data.ListDataType;

public class List implements IExpression, ListReference {
	private IExpression[] elements;
	
	public List(IExpression... elements) {
		this.elements = elements;
	}
	
	@Override
	public boolean assignValue(IValue value, RuntimeContext context) {
		throw new VMException("Cannot assign to a list literal");
	}

	@Override
	public IValue evaluate(RuntimeContext context) {
		ArrayValue result = new ArrayValue(ListDataType.TYPE_GENERIC_LIST);
		for (int i = 0; i < elements.length; i++) {
			IValue value = elements[i].evaluate(context);
			// The first element whose value is not available is returned in place of the list, and
			// elements after it are not evaluated.
			if (!value.isAvailable()) {
				return value;
			}
			result.add(value);
		}
		return result;
	}

	@Override
	public void add(IExpression expr) {
		// Each call copies into an array one slot longer, so an array obtained earlier from
		// expressions() no longer reflects the list after add.
		IExpression[] newElements = new IExpression[elements.length + 1];
		int i;
		for (i = 0; i < elements.length; i++) {
			newElements[i] = elements[i];
		}
		newElements[i] = expr;
		elements = newElements;
	}

	@Override
	public IExpression[] expressions() {
		return elements;
	}

	@Override
	public boolean equals(Object o) {
		if (null == o) return false;
		if (o.getClass() != this.getClass()) return false;
		List other = (List) o;
		if (other.elements.length != this.elements.length) return false;
		for (int i = 0; i < elements.length; i++) {
			if (!other.elements[i].equals(this.elements[i])) return false;
		}
		return true;
	}
}
