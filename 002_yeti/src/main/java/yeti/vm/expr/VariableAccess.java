/*
 * Resolves a bare identifier through the runtime context and uses it in whichever role the caller
 * asks for: a readable and writable member, a method, a type, or just the name. Every role looks
 * the name up anew with getInvocationForName(identifier, false). It throws VMException when
 * nothing is found, and again when the invocation found is the wrong kind for that role. Equality
 * compares identifiers only.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.Invocation;
import yeti.vm.MemberInvocation;
import yeti.vm.MethodInvocation;
import yeti.vm.RuntimeContext;
import yeti.vm.TypeInvocation;
import yeti.vm.VMException;

public class VariableAccess implements IExpression, MethodReference, TypeReference, IdentifierReference, AssignableReference {

	private String identifier;

	public VariableAccess(String identifier) {
		this.identifier = identifier;
	}

	@Override
	public boolean assignValue(IValue value, RuntimeContext context) {
		Invocation invocation = context.getInvocationForName(identifier, false);
		if (invocation == null) throw new VMException("Cannot assign value to variable " + identifier + " - not defined");
		// Only a MemberInvocation can take a value, and the value is passed straight to setValue
		// with no conversion here.
		if (invocation instanceof MemberInvocation) {
			((MemberInvocation) invocation).setValue(value);
		} else {
			throw new VMException("Cannot assign value to variable " + identifier + " - is not a property: " + invocation.getClass().getName());
		}
		// Success is always reported as true; failures throw instead of returning false.
		return true;
	}

	@Override
	public IValue evaluate(RuntimeContext context) {
		Invocation invocation = context.getInvocationForName(identifier, false);
		if (invocation == null) throw new VMException("Cannot read variable " + identifier + " - not defined");
		if (invocation instanceof MemberInvocation) {
			return ((MemberInvocation) invocation).read();
		} else {
			throw new VMException("Cannot read value of variable " + identifier + " - is not a property: " + invocation.getClass().getName());
		}
	}

	@Override
	public MethodInvocation resolveMethod(RuntimeContext context) {
		Invocation invocation = context.getInvocationForName(identifier, false);
		if (invocation == null) throw new VMException("Cannot find method " + identifier + " - not defined");
		if (invocation instanceof MethodInvocation) {
			return (MethodInvocation) invocation;
		} else {
			throw new VMException("Cannot read value of variable " + identifier + " - is not a property: " + invocation.getClass().getName());
		}
	}

	@Override
	public TypeInvocation resolveType(RuntimeContext context) {
		Invocation invocation = context.getInvocationForName(identifier, false);
		if (invocation == null) throw new VMException("Cannot find type " + identifier + " - not defined");
		if (invocation instanceof TypeInvocation) {
			return (TypeInvocation) invocation;
		} else {
			throw new VMException("Cannot read type " + identifier + " - is not a type: " + invocation.getClass().getName());
		}
	}
	@Override
	public String getIdentifier(RuntimeContext context) {
		// The name is returned as written, without consulting the context.
		return identifier;
	}
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;
		VariableAccess other = (VariableAccess) o;
		return other.identifier.equals(this.identifier);
	}
}
