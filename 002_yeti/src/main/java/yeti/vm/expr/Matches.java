/*
 * Tests a string against a regular expression taken from the right operand and gives a boolean
 * value. Both operands are always evaluated, and operand conversion uses the matching table.
 */
package yeti.vm.expr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.data.BooleanValue;
import yeti.vm.data.DataType;
import yeti.vm.data.PrimitiveValue;

public class Matches extends BinaryExpression {
	public Matches(IExpression left, IExpression right) {
		super(left, right);
	}

	@Override
	protected IValue evaluate(IValue left, IValue right) {
		// The casts below rely on both operands already being strings.
		assert(((DataType) left.getType()).getPrimitiveType() == DataType.STRING 
			&& ((DataType) right.getType()).getPrimitiveType() == DataType.STRING): "Conversion failed";
		String pattern = ((PrimitiveValue) right).stringValue();
		String target = ((PrimitiveValue) left).stringValue();
		// YETI semantics - if doesn't start or end with .*, then add empty .*
		if (!pattern.startsWith("^") 
			&& !pattern.startsWith(".*")) pattern = "^.*" + pattern;
		// Example: pattern abc becomes ^.*abc.*$, and ^abc becomes ^abc.*$, so matches() over the
		// whole target acts as a search that is anchored only where the pattern asks for it.
		if (!pattern.endsWith("$")
			&& !pattern.endsWith(".*")) pattern += ".*$";
		// The pattern is compiled anew on every evaluation.
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(target);
		return new BooleanValue(m.matches());
	}

	/**
	 * Since shouldEvaluateRight(..) always returns true, this is never called
	 */
	@Override
	protected IValue getResult(IValue left) {
		assert(false): "Should not be here";
		return null;
	}

	@Override
	protected boolean isEqualityCheck() {
		return false;
	}

	@Override
	protected boolean shouldEvaluateRight(IValue left) {
		return true;
	}

	@Override
	protected boolean isBooleanExpression() {
		return false;
	}

	@Override
	protected byte[][] getPrimitiveConversionTable() {
		return CONVERSION_MATCHING;
	}
}
