package yeti.vm.stmt;

import yeti.util.Utils;
import yeti.vm.IExpression;
import yeti.vm.IStatement;
import yeti.vm.IValue;
import yeti.vm.RuntimeContext;

public class Assignment implements IStatement {

	private IExpression left;
	private IExpression right;

	public Assignment(IExpression left, IExpression right) {
		this.left = left;
		this.right = right;
	}
	
	@Override
	public boolean execute(RuntimeContext context) {
		// The right side is evaluated first; while its value is unavailable, nothing is assigned
		// and false reports the statement as not executed.
		IValue right = this.right.evaluate(context);
		if(!right.isAvailable()) {  // data is not available
			return false;
		}
		if(left!=null) {	// if left part is defined. otherwise it's just a function call
			return left.assignValue(right, context);  // put value to proper location
		} else {
			return true;
		}
	}

	@Override
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		// Exact class match, so subclass instances never compare equal.
		if(o.getClass()!=this.getClass()) {
			return false;
		} 
		Assignment other = (Assignment)o;
		if(Utils.objectsEqual(left, other.left) && Utils.objectsEqual(right, other.right)) {
			return true;
		}
		return false;
	}

}
