/*
 * Reads a named object from a type. evaluate resolves the type through its TypeReference, asks the
 * IdentifierReference for the name, and returns what getObject on the type invocation gives for
 * that name. Assignment always throws, and equality compares both references with
 * Utils.objectsEqual.
 */
package yeti.vm.expr;

import yeti.util.Utils;
import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.RuntimeContext;
import yeti.vm.TypeInvocation;
import yeti.vm.VMException;

public class TypeAccess implements IExpression {

	private TypeReference type;
	private IdentifierReference name;
	
	public TypeAccess(TypeReference type, IdentifierReference name) {
		this.type = type;
		this.name = name;
	}
	@Override
	public boolean assignValue(IValue value, RuntimeContext context) {
		throw new VMException("Cannot assign to TypeAccess");
	}

	@Override
	public IValue evaluate(RuntimeContext context) {
		TypeInvocation ti = type.resolveType(context);
		String n = name.getIdentifier(context);
		return ti.getObject(n);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;
		TypeAccess other = (TypeAccess) o;
		if (Utils.objectsEqual(type, other.type)
			&& Utils.objectsEqual(name, other.name)) {
			return true;
		}
		return false;
	}
}
