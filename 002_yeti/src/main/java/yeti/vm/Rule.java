/*
 * Pairs an optional condition with a statement. Executing the rule runs the statement only when
 * the condition is absent or evaluates true, and returns the statement's result; otherwise it
 * returns false.
 */
package yeti.vm;

import yeti.util.Utils;

public class Rule implements IRule {
	private IExpression condition;

	private IStatement statement;

	public Rule(IExpression condition, IStatement statement) {
		this.condition = condition;
		this.statement = statement;
	}

	@Override
	public final boolean execute(RuntimeContext ctx) {
		if (condition == null || condition.evaluate(ctx).booleanValue()) {
			return statement.execute(ctx);
		} else {
			return false;
		}
	}

	@Override
	public boolean equals(Object o) { // Value comparison of condition and statement.
		if (o == null) {
			return false;
		}
		// The exact class match keeps a subclass instance from equalling a plain Rule; conditions
		// and statements then compare through their own equals, with nulls included.
		if (getClass() != o.getClass()) {
			return false;
		}

		Rule rule = (Rule) o;
		if (!Utils.objectsEqual(condition, rule.condition)) {
			return false;
		}
		if (!Utils.objectsEqual(statement, rule.statement)) {
			return false;
		}

		return true;
	}

	public void setStatement(IStatement statement) {
		this.statement = statement;
	}

	public void setCondition(IExpression condition) {
		this.condition = condition;
	}
}
