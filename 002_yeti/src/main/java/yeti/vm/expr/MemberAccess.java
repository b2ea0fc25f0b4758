/*
 * Reads, assigns or calls a named member of the object produced by a target expression, using the
 * descriptor that the object's type resolves for that name. Each of evaluate, assignValue and
 * resolveMethod evaluates the target afresh and rejects a primitive result. Each fails with
 * VMException when the name is unknown or its descriptor is the wrong kind: a PropertyDescriptor
 * for reading and writing, a MethodDescriptor for calls. An unavailable target is passed on rather
 * than raising an error.
 */
package yeti.vm.expr;

import yeti.vm.IDataType;
import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.MethodInvocation;
import yeti.vm.RuntimeContext;
import yeti.vm.VMException;
import yeti.vm.data.DataType;
import yeti.vm.data.Descriptor;
import yeti.vm.data.IObjectDataType;
import yeti.vm.data.MethodDescriptor;
import yeti.vm.data.NullValue;
import yeti.vm.data.PrimitiveValue;
import yeti.vm.data.PropertyDescriptor;

public class MemberAccess implements IExpression, MethodReference, AssignableReference {
	private IExpression target;
	private String member;
	public MemberAccess(IExpression target, String member) {
		this.target = target;
		this.member = member;
	}
	@Override
	public boolean assignValue(IValue value, RuntimeContext context) {
		// The value is checked before the target is evaluated, so an unavailable value leaves the
		// target untouched; either one being unavailable yields false.
		if (!value.isAvailable()) return false;
		IValue result = target.evaluate(context);
		if (!result.isAvailable()) return false;
		if (result.getType().isPrimitive()) {
			throw new VMException("Not an object: " + result);
		} else {
			IObjectDataType objectType = (IObjectDataType) result.getType();
			Descriptor d = objectType.resolveIdentifier(result, member);
			if (d == null) throw new VMException("Object " + result + " does not recognize identifier " + member);
			if (!(d instanceof PropertyDescriptor)) throw new VMException("Cannot assign value to identifier " + member + " it is not a property: " + d.getClass().getName());
			PropertyDescriptor pd = (PropertyDescriptor) d;
			if (!pd.isWritable()) throw new VMException("Property " + member + " on object " + result + " is not writable");
			IDataType type = pd.getType();
			IValue convertedValue;
			// The value is fitted to the property's declared type. An untyped property takes it as
			// is, and a primitive property converts a primitive value to its primitive type. Null
			// is the only value allowed to cross between primitive and object kinds.
			if (type == null) {
				convertedValue = value;
			} else if (type.isPrimitive()) {
				// trying to assign a value to a primitive property
				if (value.getType().isPrimitive()) {
					convertedValue = ((PrimitiveValue) value).convertTo(((DataType) type).getPrimitiveType(), true);
				} else {
					if (!value.isNull()) throw new VMException("Cannot convert non-primitive value " + value + " to primitive value of type " + type + " for property " + member + " on object " + result);
					convertedValue = NullValue.singleton();
				}
			} else {
				// trying to assign a value to an object property
				if (value.getType().isPrimitive()) {
					if (!value.isNull()) throw new VMException("Cannot assign primitive value " + value + " to object property " + member + " on object " + result);
					convertedValue = NullValue.singleton();
				} else {
					IObjectDataType oType = (IObjectDataType) value.getType();
					// An object value must be of the property's type or a descendant of it.
					if (!oType.isDescendantOfType((IObjectDataType) type)) throw new VMException("Cannot assign object value " + value + " to object property " + member + " on object " + result + ": class cannot be cast");
					convertedValue = value;
				}
			}
			// Nothing is written when one of the checks above throws.
			pd.setValue(result, convertedValue);
			return true;
		}
	}

	@Override
	public IValue evaluate(RuntimeContext context) {
		IValue result = target.evaluate(context);
		// An unavailable target is returned as the result of the access itself.
		if (!result.isAvailable()) return result;
		if (result.getType().isPrimitive()) {
			throw new VMException("Not an object: " + result);
		} else {
			IObjectDataType type = (IObjectDataType) result.getType();
			Descriptor d = type.resolveIdentifier(result, member);
			if (d == null) throw new VMException("Object " + result + " does not recognize identifier " + member);
			if (!(d instanceof PropertyDescriptor)) throw new VMException("Cannot read value from identifier " + member + " - it is not a property: " + d.getClass().getName());
			PropertyDescriptor pd = (PropertyDescriptor) d;
			result = pd.readValue(result);
             return result;
		}
	}
	@Override
	public MethodInvocation resolveMethod(RuntimeContext context) {
		IValue result = target.evaluate(context);
		// Here an unavailable target gives null instead of a value, so the caller receives no
		// invocation in that case.
		if (!result.isAvailable()) return null;
		if (result.getType().isPrimitive()) {
			throw new VMException("Not an object: " + result);
		} else {
			IObjectDataType type = (IObjectDataType) result.getType();
			Descriptor d = type.resolveIdentifier(result, member);
			if (d == null) throw new VMException("Object " + result + " does not recognize identifier " + member);
			if (!(d instanceof MethodDescriptor)) throw new VMException("Identifier " + member + "on object " + result + " it is not a method: " + d.getClass().getName());
			// The invocation is bound to the evaluated object through the descriptor.
			return (MethodInvocation) d.getInvocation(result);
		}
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;
		MemberAccess other = (MemberAccess) o;
		// Equal when both the target expressions and the member names are equal.
		if (other.target.equals(this.target) && other.member.equals(this.member)) return true;
		return false;
	}
	
}
