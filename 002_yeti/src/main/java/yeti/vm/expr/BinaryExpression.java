/*
 * Shared evaluation for two-operand expressions. evaluate runs the left operand, may stop early,
 * then runs the right operand. Both primitive operands are converted to a common type chosen from
 * a per-operator table, then handed to the subclass's two-argument evaluate. Unavailable operands
 * pass straight through as the result. Subclasses plug in through six hooks: the conversion table,
 * the typed computation, the short-circuit test and its result, and two flags that decide whether
 * non-primitive operands are accepted.
 */
package yeti.vm.expr;

import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.RuntimeContext;
import yeti.vm.VMException;
import yeti.vm.data.DataType;
import yeti.vm.data.PrimitiveValue;

/**
 * Base class for all expressions that take two operands.
 * 
 */
public abstract class BinaryExpression implements IExpression {

    /**
     * Conversion codes stored in the tables below and decoded by the switch in evaluate. The _OR_
     * variants convert both operands to the first type and fall back to the second if either
     * conversion returns null; the _OR_FAIL variants throw instead of falling back.
     */
    static final protected byte CONVERT_TO_STRING = 1;

    static final protected byte CONVERT_TO_LONG = 2;

    static final protected byte CONVERT_TO_LONG_OR_STRING = 3;

    static final protected byte CONVERT_TO_LONG_OR_FAIL = 4;

    static final protected byte CONVERT_TO_DOUBLE = 5;

    static final protected byte CONVERT_TO_DOUBLE_OR_STRING = 6;

    static final protected byte CONVERT_TO_DOUBLE_OR_FAIL = 7;

    static final protected byte CONVERT_TO_BOOLEAN = 8;

    static final protected byte CONVERT_TO_BOOLEAN_OR_STRING = 9;

    static final protected byte CONVERT_TO_BOOLEAN_OR_LONG = 10;

    static final protected byte CONVERT_TO_BOOLEAN_OR_DOUBLE = 11;

    static final protected byte CONVERT_TO_NULL = 12;

    /**
     * Rejects the operand pair outright with a VMException.
     */
    static final protected byte CONVERT_FAIL = 13;

    /**
     * Equality table, indexed by the left operand's primitive type and then the right's; rows and
     * columns both follow the order of the row labels. A boolean on either side forces a boolean
     * comparison, and a null against anything but a boolean forces null. A number against a string
     * tries the numeric type before falling back to text.
     */
    static final protected byte[][] CONVERSION_EQUALITY = { { CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN,
            CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN }, // BOOLEAN
    { CONVERT_TO_BOOLEAN, CONVERT_TO_LONG, CONVERT_TO_DOUBLE, CONVERT_TO_LONG_OR_STRING, CONVERT_TO_NULL }, // LONG
    { CONVERT_TO_BOOLEAN, CONVERT_TO_DOUBLE, CONVERT_TO_DOUBLE, CONVERT_TO_DOUBLE_OR_STRING, CONVERT_TO_NULL }, // DOUBLE
    { CONVERT_TO_BOOLEAN, CONVERT_TO_LONG_OR_STRING, CONVERT_TO_DOUBLE_OR_STRING, CONVERT_TO_STRING, CONVERT_TO_NULL }, // STRING
    { CONVERT_TO_BOOLEAN, CONVERT_TO_NULL, CONVERT_TO_NULL, CONVERT_TO_NULL, CONVERT_TO_NULL } }; // NULL

    /**
     * Shared by Add and Comparison. Doubles win over longs, booleans and nulls act as longs, a
     * string against a boolean or null becomes text, and a string against a number tries the
     * number first. Example: row DOUBLE, column LONG gives CONVERT_TO_DOUBLE, so 1.5 + 2 is
     * computed as 1.5 + 2.0.
     */
    static final protected byte[][] CONVERSION_COMPARISON_ADDITION = {
            { CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_DOUBLE, CONVERT_TO_STRING, CONVERT_TO_LONG }, // BOOLEAN
            { CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_DOUBLE, CONVERT_TO_LONG_OR_STRING, CONVERT_TO_LONG }, // LONG
            { CONVERT_TO_DOUBLE, CONVERT_TO_DOUBLE, CONVERT_TO_DOUBLE, CONVERT_TO_DOUBLE_OR_STRING, CONVERT_TO_DOUBLE }, // DOUBLE
            { CONVERT_TO_STRING, CONVERT_TO_LONG_OR_STRING, CONVERT_TO_DOUBLE_OR_STRING, CONVERT_TO_STRING,
                    CONVERT_TO_STRING }, // STRING
            { CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_DOUBLE, CONVERT_TO_STRING, CONVERT_TO_LONG } }; // NULL

    /**
     * Every pair, unavailable included, is turned into strings.
     */
    static final protected byte[][] CONVERSION_MATCHING = {
            { CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING }, // BOOLEAN
            { CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING }, // LONG
            { CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING }, // DOUBLE
            { CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING }, // STRING
            { CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING, CONVERT_TO_STRING } }; // UNAVAILABLE

    /**
     * Used by ArithmeticExpression: results are long or double, and any string operand must
     * convert to double or the operation throws.
     */
    static final protected byte[][] CONVERSION_ARITHMETIC = {
            { CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_DOUBLE, CONVERT_TO_DOUBLE_OR_FAIL, CONVERT_TO_LONG }, // BOOLEAN
            { CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_DOUBLE, CONVERT_TO_DOUBLE_OR_FAIL, CONVERT_TO_LONG }, // LONG
            { CONVERT_TO_DOUBLE, CONVERT_TO_DOUBLE, CONVERT_TO_DOUBLE, CONVERT_TO_DOUBLE_OR_FAIL, CONVERT_TO_DOUBLE }, // DOUBLE
            { CONVERT_TO_DOUBLE_OR_FAIL, CONVERT_TO_DOUBLE_OR_FAIL, CONVERT_TO_DOUBLE_OR_FAIL, CONVERT_TO_DOUBLE_OR_FAIL,
                    CONVERT_TO_DOUBLE_OR_FAIL }, // STRING
            { CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_DOUBLE, CONVERT_TO_DOUBLE_OR_FAIL, CONVERT_TO_LONG } }; // NULL

    /**
     * Every pair reduces to longs, doubles included; a string must convert to long or the
     * operation throws.
     */
    static final protected byte[][] CONVERSION_REMAINDER = {
            { CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_LONG_OR_FAIL, CONVERT_TO_LONG }, // BOOLEAN
            { CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_LONG_OR_FAIL, CONVERT_TO_LONG }, // LONG
            { CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_LONG_OR_FAIL, CONVERT_TO_LONG }, // DOUBLE
            { CONVERT_TO_LONG_OR_FAIL, CONVERT_TO_LONG_OR_FAIL, CONVERT_TO_LONG_OR_FAIL, CONVERT_TO_LONG_OR_FAIL,
                    CONVERT_TO_LONG_OR_FAIL }, // STRING
            { CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_LONG, CONVERT_TO_LONG_OR_FAIL, CONVERT_TO_LONG } }; // NULL

    /**
     * Every pair is turned into booleans.
     */
    static final protected byte[][] CONVERSION_LOGICAL = {
            { CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN }, // BOOLEAN
            { CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN }, // LONG
            { CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN }, // DOUBLE
            { CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN }, // STRING
            { CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN, CONVERT_TO_BOOLEAN } }; // NULL

    /**
     * Operand subexpressions. evaluate always runs left before right, and runs right only when
     * shouldEvaluateRight allows it.
     */
    private IExpression left;

    private IExpression right;

    public BinaryExpression(IExpression left, IExpression right) {
        super();

        this.left = left;
        this.right = right;
    }

    /**
     * Cannot assign to a binary expression
     */
    @Override
    public boolean assignValue(IValue value, RuntimeContext context) {
        throw new VMException("Cannot assign value to a binary expression");
    }

    /**
     * Called with the available left value; returning false makes evaluate return getResult(left)
     * without evaluating the right operand.
     */
    protected abstract boolean shouldEvaluateRight(IValue left);

    protected abstract IValue getResult(IValue left);

    /**
     * When neither this flag nor isBooleanExpression is set, a non-primitive operand on either
     * side makes evaluate throw. isBooleanExpression is checked first.
     */
    protected abstract boolean isEqualityCheck();

    protected abstract boolean isBooleanExpression();

    /**
     * Receives operands already converted to one common primitive type, or the raw values when a
     * flag admitted a non-primitive pair.
     */
    protected abstract IValue evaluate(IValue left, IValue right);

    protected abstract byte[][] getPrimitiveConversionTable();

    /**
     * The message names the operator class and both operand type classes.
     */
    private VMException createInvalidOperandException(IValue leftValue, IValue rightValue) {
        return new VMException("Invalid parameter data types for binary operation " + this.getClass().getName() + ": "
                + leftValue.getType().getClass().getName() + " and " + rightValue.getType().getClass().getName());
    }

    @Override
    public IValue evaluate(RuntimeContext context) {
        IValue leftValue = left.evaluate(context);
        // An unavailable operand is returned as is, so unavailability propagates upward and the
        // right side is never evaluated.
        if (!leftValue.isAvailable()) {
            return leftValue;
        }

        if (!shouldEvaluateRight(leftValue)) {
            return getResult(leftValue);
        }

        IValue rightValue = right.evaluate(context);
        // Same propagation for the right operand.
        if (!rightValue.isAvailable()) {
            return rightValue;
        }

        if (leftValue.getType().isPrimitive() && rightValue.getType().isPrimitive()) {
            // The cell is chosen with the left type as row and the right type as column, so the
            // primitive type codes must stay valid indices into the five-by-five tables.
            byte conversion = getPrimitiveConversionTable()[((DataType) leftValue.getType()).getPrimitiveType()][((DataType) rightValue
                    .getType()).getPrimitiveType()];
            PrimitiveValue l, r;
            PrimitiveValue lv = (PrimitiveValue) leftValue;
            PrimitiveValue rv = (PrimitiveValue) rightValue;
            switch (conversion) {
                case CONVERT_TO_STRING:
                    return evaluate(lv.convertTo(DataType.STRING, true), rv
                            .convertTo(DataType.STRING, true));

                case CONVERT_TO_LONG:
                    return evaluate(lv.convertTo(DataType.LONG, true), rv
                            .convertTo(DataType.LONG, true));

                case CONVERT_TO_LONG_OR_STRING:
                    // Both conversions are attempted before deciding. A null from either means
                    // neither is used, and both sides become strings.
                    l = lv.convertTo(DataType.LONG, true);
                    r = rv.convertTo(DataType.LONG, true);
                    if (l != null && r != null) {
                        return evaluate(l, r);
                    } else {
                        return evaluate(lv.convertTo(DataType.STRING, true), rv
                                .convertTo(DataType.STRING, true));
                    }

                // A null from either long conversion aborts with a VMException instead of falling
                // back.
                case CONVERT_TO_LONG_OR_FAIL:
                    l = lv.convertTo(DataType.LONG, false);
                    r = rv.convertTo(DataType.LONG, false);
                    if (l != null && r != null) {
                        return evaluate(l, r);
                    } else {
                        throw createInvalidOperandException(leftValue, rightValue);
                    }

                case CONVERT_TO_DOUBLE:
                    return evaluate(lv.convertTo(DataType.DOUBLE, true), rv
                            .convertTo(DataType.DOUBLE, true));

                case CONVERT_TO_DOUBLE_OR_STRING:
                    l = lv.convertTo(DataType.DOUBLE, true);
                    r = rv.convertTo(DataType.DOUBLE, true);
                    if (l != null && r != null) {
                        return evaluate(l, r);
                    } else {
                        return evaluate(lv.convertTo(DataType.STRING, true), rv
                                .convertTo(DataType.STRING, true));
                    }

                case CONVERT_TO_DOUBLE_OR_FAIL:
                    // A null from either double conversion aborts the operation; this is how a
                    // non-numeric string ends in an arithmetic error.
                    l = lv.convertTo(DataType.DOUBLE, true);
                    r = rv.convertTo(DataType.DOUBLE, true);
                    if (l != null && r != null) {
                        return evaluate(l, r);
                    } else {
                        throw createInvalidOperandException(leftValue, rightValue);
                    }

                case CONVERT_TO_BOOLEAN:
                    return evaluate(lv.convertTo(DataType.BOOLEAN, true), rv
                            .convertTo(DataType.BOOLEAN, true));

                case CONVERT_TO_BOOLEAN_OR_STRING:
                    l = lv.convertTo(DataType.BOOLEAN, true);
                    r = rv.convertTo(DataType.BOOLEAN, true);
                    if (l != null && r != null) {
                        return evaluate(l, r);
                    } else {
                        return evaluate(lv.convertTo(DataType.STRING, true), rv
                                .convertTo(DataType.STRING, true));
                    }

                // Boolean is tried first; if either side fails, both are converted to long
                // instead.
                case CONVERT_TO_BOOLEAN_OR_LONG:
                    l = lv.convertTo(DataType.BOOLEAN, true);
                    r = rv.convertTo(DataType.BOOLEAN, true);
                    if (l != null && r != null) {
                        return evaluate(l, r);
                    } else {
                        return evaluate(lv.convertTo(DataType.LONG, true), rv
                                .convertTo(DataType.LONG, true));
                    }

                case CONVERT_TO_BOOLEAN_OR_DOUBLE:
                    l = lv.convertTo(DataType.BOOLEAN, true);
                    r = rv.convertTo(DataType.BOOLEAN, true);
                    if (l != null && r != null) {
                        return evaluate(l, r);
                    } else {
                        return evaluate(lv.convertTo(DataType.DOUBLE, true), rv
                                .convertTo(DataType.DOUBLE, true));
                    }

                case CONVERT_TO_NULL:
                    return evaluate(lv.convertTo(DataType.NULL, true), rv
                            .convertTo(DataType.NULL, true));

                case CONVERT_FAIL:
                    throw createInvalidOperandException(leftValue, rightValue);

                default:
                    assert false : "Should not be here";
                    return null;
            }
        } else if (isBooleanExpression()) {
            // Logical expressions will return boolean
            return evaluate(leftValue, rightValue);
        } else if (isEqualityCheck()) {
            // Equality accepts mixed or non-primitive pairs and leaves the comparison to the
            // subclass's evaluate on the raw values.
            return evaluate(leftValue, rightValue);
        } else {
            // Any other operator cannot combine non-primitive operands.
            throw createInvalidOperandException(leftValue, rightValue);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Structural equality requires the same concrete operator class and equal operand
        // expressions, so Less(a, b) and Greater(a, b) never compare equal.
        if (o == null) {
            return false;
        } else if (o.getClass() != this.getClass()) {
            return false;
        } else {
            BinaryExpression other = (BinaryExpression) o;
            if (left.equals(other.left) && right.equals(other.right)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
