/*
 * Defaults for non-primitive values: truthy, available, never null and not a list unless a
 * subclass overrides.
 */
package yeti.vm.data;

import yeti.vm.IValue;

public abstract class ObjectValue
	implements IValue
{
	public boolean booleanValue() {
		return true;
	}

	public boolean isList() {
		return false;
	}

	public boolean isAvailable() {
		return true;
	}

	public boolean isNull() {
		return false;
	}
}
