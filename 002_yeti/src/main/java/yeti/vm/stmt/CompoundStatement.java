/*
 * Runs a list of rules as one statement, optionally under a nested context. The context expression
 * is evaluated first, and its object value wraps the caller's runtime context. The rules are then
 * tried in order against that context, and the result is true if any of them reports it executed.
 * The parser can append rules through addElement after construction.
 */
package yeti.vm.stmt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yeti.parser.IContainer;
import yeti.parser.ISourcePosition;
import yeti.parser.ParserException;
import yeti.util.Utils;
import yeti.vm.IExpression;
import yeti.vm.IRule;
import yeti.vm.IStatement;
import yeti.vm.IValue;
import yeti.vm.RuntimeContext;
import yeti.vm.VMException;
import yeti.vm.data.IObjectDataType;

public class CompoundStatement implements IStatement, IContainer<IRule> {
	private IExpression context;
	private List<IRule> rules;
	/**
	 * When true, the rule loop stops right after the first rule that returns true.
	 */
	private boolean exclusive;

	public void setContext(IExpression context) {
		this.context = context;
	}

	/**
	 * Constructs compound statement with given context expression and list of rules
	 * 
	 * @param context
	 *            compound statement context
	 * @param rules
	 *            list of rules
	 * @param exclusive
	 *            if true, then only the first applicable rule will be executed
	 */
	public CompoundStatement(IExpression context, IRule[] rules,
			boolean exclusive) {
		this.context = context;
		if (rules != null) {
			// copied so that further rules can be added later
			this.rules = new ArrayList<IRule>(Arrays.asList(rules));
		} else {
			this.rules = new ArrayList<IRule>();
		}
		this.exclusive = exclusive;
	}

	@Override
	public boolean execute(RuntimeContext context) {
		if (this.context != null) {
			IValue value = this.context.evaluate(context);
			// If the context value is not available yet, no rule is tried and the statement
			// reports false.
			if (!value.isAvailable()) {
				return false;
			}
			if (value == null) {
				throw new VMException(
						"Internal inconsistency: context cannot be null");
			} else if (value.getType() instanceof IObjectDataType) {
				// Only the local parameter is reassigned, so the caller still holds its own
				// context while the rules see the wrapped one.
				context = new RuntimeContext(value, context);
			} else {
				throw new VMException("Only object values can be contexts");
			}
		}

		boolean executed = false;
		// For example, if the rules return false, true, true, exclusive mode runs the first two
		// and skips the third, while non-exclusive mode runs all three; both return true.
		for (IRule rule : rules) {
			if (rule.execute(context)) {
				executed = true;
			}
			if (exclusive && executed) {
				break;
			}
		}
		return executed;
	}

	@Override
	public void addElement(IRule element, ISourcePosition position)
			throws ParserException {
		// Duplicates are kept, and the source position is not used.
		rules.add(element);
	}
	
	@Override
	public boolean equals(Object o) {
		if(o==null) {
			return false;
		}
		
		if(getClass()!=o.getClass()) {
			return false;
		}
		
		CompoundStatement other = (CompoundStatement)o;
		if(exclusive!=other.exclusive) {
			return false;
		}
		
		if(!Utils.objectsEqual(context, other.context)) {
			return false;
		}
		
		// Rules are compared by position, so the same rules in a different order are unequal.
		if(rules.size()!=other.rules.size()) {
			return false;
		}
		
		for(int i=0; i<rules.size(); i++) {
			if(!Utils.objectsEqual(rules.get(i), other.rules.get(i))) {
				return false;
			}
		}
		
		return true;
	}
}
