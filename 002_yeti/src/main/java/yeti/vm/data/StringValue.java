/*
 * Wraps a Java string, possibly null, as a Yeti primitive and parses it into boolean, double or
 * long on demand, throwing CannotParseException for non-numeric text. Null and the empty string
 * both count as Yeti null.
 */
package yeti.vm.data;

import yeti.vm.IDataType;

public class StringValue extends PrimitiveValue {
    /**
     * Resolved once at class load and shared by every instance.
     */
    private static final IDataType type = DataType.getType("string");

    private String value;

    public StringValue(String value) {
        super();

        this.value = value;
    }

    @Override
    public boolean parseBooleanValue() throws CannotParseException {
        // Truth is non-emptiness only, so the text "false" or "0" yields true.
        if (value == null || value.length() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public double parseDoubleValue() throws CannotParseException {
        try {
            // Double.parseDouble throws NullPointerException on null, not NumberFormatException,
            // so null is rejected here first.
            if (value == null) {
                throw new CannotParseException();
            }
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new CannotParseException();
        }
    }

    @Override
    public long parseLongValue() throws CannotParseException {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new CannotParseException();
        }
    }

    @Override
    public String stringValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Compares this text against the stringValue() of any primitive value; two null texts are
        // equal.
        if (!(o instanceof PrimitiveValue)) {
            return false;
        }

        String otherValue = ((PrimitiveValue) o).stringValue();
        if (this.value == otherValue || (this.value != null && this.value.equals(otherValue))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return stringValue();
    }

    @Override
    public IDataType getType() {
        return type;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isNull() {
        // Empty text counts as null too.
        if (this.value == null || this.value.length() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
