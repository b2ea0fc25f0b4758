/*
 * Translates values between the yeti VM and plain Java using integer hints: a small element code
 * (1 to 11, with 0 meaning invalid), optionally OR-ed with HINT_ARRAY. getHint derives a hint from
 * a Java class, and getInternalType maps a hint to the VM data type that convert(Object,int) uses
 * to build an ArrayValue. Both convert methods split on the array flag and hand single values to
 * the matching convertScalar, and both wrap failures in VMException. The yetiValue factories and
 * the typed reader shortcuts do the same work for common types, treating null as NullValue and a
 * list as its first element where a scalar is wanted.
 */
package yeti.util;

import java.util.Iterator;

import yeti.vm.IDataType;
import yeti.vm.IValue;
import yeti.vm.VMException;
import yeti.vm.data.ArrayValue;
import yeti.vm.data.BooleanValue;
import yeti.vm.data.DataType;
import yeti.vm.data.DoubleValue;
import yeti.vm.data.IList;
import yeti.vm.data.IListDataType;
import yeti.vm.data.ListDataType;
import yeti.vm.data.LongValue;
import yeti.vm.data.NullValue;
import yeti.vm.data.PrimitiveValue;
import yeti.vm.data.StringValue;

/**
 * Stateless helper; every member is static.
 */
public class Convert {

    /**
     * Scalar element codes. Byte through long all map to the VM's long type, and float and double
     * map to its double type, so the narrower codes only matter when converting back to Java.
     */
    public static final int HINT_BYTE = 1;
    public static final int HINT_SHORT = 2;
    public static final int HINT_CHAR = 3;
    public static final int HINT_INT = 4;
    public static final int HINT_LONG = 5;
    public static final int HINT_FLOAT = 6;
    public static final int HINT_DOUBLE = 7;
    public static final int HINT_STRING = 8;
    public static final int HINT_BOOL = 9;
    /**
     * HINT_IVAL passes VM values through unchanged and HINT_NULL stands for null or void; neither
     * has a fixed internal type.
     */
    public static final int HINT_IVAL = 10;
    public static final int HINT_NULL = 11;
    /**
     * Zero means no usable hint; convertScalar(Object,int) reads it as a request to derive the
     * hint from the object's class.
     */
    public static final int HINT_INVALID = 0;

    /**
     * Flag bit OR-ed onto an element code to request an array, e.g. HINT_INT | HINT_ARRAY = 4 |
     * 256 = 260. It lies above every element code, so hint & ~HINT_ARRAY recovers the element
     * code.
     */
    public static final int HINT_ARRAY = 256;

    // ---------------------------------------------------------------------
    // public API
    // ---------------------------------------------------------------------

    /**
     * Gets the internal type for a given hint.
     * 
     * @param hint
     *            The hint must not be zero and if it is an array then it must
     *            be a valid array type.
     * @return The corresponding internal IValue data type, that can handle the
     *         given data.
     */
    public static IDataType getInternalType(int hint) {
        if (hint == HINT_BYTE || hint == HINT_SHORT || hint == HINT_CHAR
                || hint == HINT_INT || hint == HINT_LONG) {            
            return DataType.TYPE_LONG;
        } else if (hint == HINT_FLOAT || hint == HINT_DOUBLE) {
            return DataType.TYPE_DOUBLE;
        } else if (hint == HINT_STRING) {
            return DataType.TYPE_STRING;
        } else if (hint == HINT_BOOL) {
            return DataType.TYPE_BOOLEAN;
        } else if(hint == HINT_IVAL || hint == HINT_NULL) {
            // No single VM type covers an arbitrary IValue or null, so these hints yield null and
            // the caller must handle it.
            return null;
        } else if (hint == (HINT_BYTE | HINT_ARRAY)
                || hint == (HINT_SHORT | HINT_ARRAY)
                || hint == (HINT_CHAR | HINT_ARRAY)
                || hint == (HINT_INT | HINT_ARRAY)
                || hint == (HINT_LONG | HINT_ARRAY)) {
            // Array hints are matched by exact value, so 260 (int array) gives TYPE_LONG_LIST;
            // HINT_NULL | HINT_ARRAY matches nothing and throws below.
            return ListDataType.TYPE_LONG_LIST;
        } else if (hint == (HINT_FLOAT | HINT_ARRAY)
                || hint == (HINT_DOUBLE | HINT_ARRAY)) {
            return ListDataType.TYPE_DOUBLE_LIST;
        } else if (hint == (HINT_STRING | HINT_ARRAY)) {
            return ListDataType.TYPE_STRING_LIST;
        } else if (hint == (HINT_BOOL | HINT_ARRAY)) {
            return ListDataType.TYPE_BOOLEAN_LIST;
        } else if (hint == (HINT_IVAL | HINT_ARRAY)) {
            // Arrays of IValue use the generic list type, while a scalar IValue has no type at
            // all.
            return ListDataType.TYPE_GENERIC_LIST;
        } else {
            // Reached for zero, unknown codes, or combinations such as 267 (HINT_NULL |
            // HINT_ARRAY).
            throw new VMException(
                    "Cannot convert hint "
                            + hint
                            + " to internal data type - invalid hint");
        }
    }

    /**
     * Gets the hint for a given java class.
     * If the class is an array then an array hint is returned.
     * If the class is null or void then HINT_NULL is returned.
     * If the class is not supported then HINT_INVALID is returned.
     * 
     * @param clazz
     *            The class to check.
     * @return The hint for the given class or HINT_INVALID if the class is not
     *         supported.
     */
    public static int getHint(Class<? extends Object> clazz) {
        // Null is tested first because Class.isAssignableFrom throws NullPointerException on a
        // null argument; void.class is the class object for Java's void.
        if(clazz == null || void.class.isAssignableFrom(clazz)) {
            return HINT_NULL;
        } else if (Byte.class.isAssignableFrom(clazz)
                || byte.class.isAssignableFrom(clazz)) {
            return HINT_BYTE;
        } else if (Byte[].class.isAssignableFrom(clazz)
                || byte[].class.isAssignableFrom(clazz)) {
            // Byte[] and byte[] both give the same hint, 1 | 256 = 257.
            return HINT_BYTE | HINT_ARRAY;
        } else if (Short.class.isAssignableFrom(clazz)
                || short.class.isAssignableFrom(clazz)) {
            return HINT_SHORT;
        } else if (Short[].class.isAssignableFrom(clazz)
                || short[].class.isAssignableFrom(clazz)) {
            return HINT_SHORT | HINT_ARRAY;
        } else if (Character.class.isAssignableFrom(clazz)
                || char.class.isAssignableFrom(clazz)) {
            return HINT_CHAR;
        } else if (Character[].class.isAssignableFrom(clazz)
                || char[].class.isAssignableFrom(clazz)) {
            return HINT_CHAR | HINT_ARRAY;
        } else if (Integer.class.isAssignableFrom(clazz)
                || int.class.isAssignableFrom(clazz)) {
            return HINT_INT;
        } else if (Integer[].class.isAssignableFrom(clazz)
                || int[].class.isAssignableFrom(clazz)) {
            return HINT_INT | HINT_ARRAY;
        } else if (Long.class.isAssignableFrom(clazz)
                || long.class.isAssignableFrom(clazz)) {
            return HINT_LONG;
        } else if (Long[].class.isAssignableFrom(clazz)
                || long[].class.isAssignableFrom(clazz)) {
            return HINT_LONG | HINT_ARRAY;
        } else if (Float.class.isAssignableFrom(clazz)
                || float.class.isAssignableFrom(clazz)) {
            return HINT_FLOAT;
        } else if (Float[].class.isAssignableFrom(clazz)
                || float[].class.isAssignableFrom(clazz)) {
            return HINT_FLOAT | HINT_ARRAY;
        } else if (Double.class.isAssignableFrom(clazz)
                || double.class.isAssignableFrom(clazz)) {
            return HINT_DOUBLE;
        } else if (Double[].class.isAssignableFrom(clazz)
                || double[].class.isAssignableFrom(clazz)) {
            return HINT_DOUBLE | HINT_ARRAY;
        } else if (String.class.isAssignableFrom(clazz)) {
            return HINT_STRING;
        } else if (String[].class.isAssignableFrom(clazz)) {
            return HINT_STRING | HINT_ARRAY;
        } else if (Boolean.class.isAssignableFrom(clazz)
                || boolean.class.isAssignableFrom(clazz)) {
            return HINT_BOOL;
        } else if (Boolean[].class.isAssignableFrom(clazz)
                || boolean[].class.isAssignableFrom(clazz)) {
            return HINT_BOOL | HINT_ARRAY;
        } else if (IValue.class.isAssignableFrom(clazz)) {
            return HINT_IVAL;
        } else if (IValue[].class.isAssignableFrom(clazz)) {
            return HINT_IVAL | HINT_ARRAY;
        } else {
            // Any other class, e.g. Object or a List, gives HINT_INVALID (0), which
            // getInternalType rejects.
            return HINT_INVALID;
        }
    }

    /**
     * Converts a scalar yeti value to a java scalar object according to the
     * given hint, which must not be zero or an array hint.
     * 
     * @param val
     *            The value to convert. If this is <code>null</code> or of type
     *            NullType then the method returns null.
     * @return The converted value, which is an instance of:
     *         Byte, Short, Character, Integer, Long, Float, Double, String,
     *         Boolean or the value itself for HINT_IVAL
     * @throws VMException if the conversion fails.
     */
    public static Object convertScalar(IValue val, int hint) {
        // The assertion runs only with -ea. Without it, an array hint falls to the default branch
        // and is reported as a VMException.
        assert (hint & HINT_ARRAY) == 0 : "Not a scalar";

        // VM null maps to Java null before the hint is examined, so even HINT_BOOL returns null
        // rather than false.
        if (val == null || val instanceof NullValue) {
            return null;
        }

        try {
            switch (hint) {
            case HINT_NULL:
                // A non-null value converted for a HINT_NULL target, such as a void class, is
                // discarded.
                return null;
            case HINT_BYTE:
            {
                // Integral codes parse to long and then narrow with a Java cast that keeps only
                // the low bits; e.g. 300 becomes the byte 44.
                long v = ((PrimitiveValue) val).parseLongValue();
                return Byte.valueOf((byte)v);
            }
            case HINT_SHORT:
            {
                long v = ((PrimitiveValue) val).parseLongValue();
                return Short.valueOf((short)v);
            }
            case HINT_CHAR:
            {
                // A char cast wraps negatives: -1 becomes the char 0xFFFF (65535).
                long v = ((PrimitiveValue) val).parseLongValue();
                return Character.valueOf((char)v);
            }
            case HINT_INT:
            {
                long v = ((PrimitiveValue) val).parseLongValue();
                return Integer.valueOf((int)v);
            }                
            case HINT_LONG:
            {
                long v = ((PrimitiveValue) val).parseLongValue();
                return Long.valueOf(v);
            }                
            case HINT_FLOAT:
            {
                // Floats pass through double, so values beyond float range become infinity and
                // extra precision is rounded away.
                double v = ((PrimitiveValue) val).parseDoubleValue();
                return Float.valueOf((float)v);
            }
            case HINT_DOUBLE:
            {
                double v = ((PrimitiveValue) val).parseDoubleValue();
                return Double.valueOf(v);
            }                
            // Numbers and strings need a PrimitiveValue, so any other IValue raises a
            // ClassCastException, which is wrapped below. Only HINT_BOOL and HINT_IVAL accept
            // non-primitive values.
            case HINT_STRING:
                return ((PrimitiveValue) val).stringValue();
            case HINT_BOOL:
                // booleanValue is declared on IValue itself, so lists and objects convert as well.
                return Boolean.valueOf(val.booleanValue());
            case HINT_IVAL:
                return val;

            // Reached for unknown codes and for zero. This exception is itself caught and wrapped
            // by the handler below.
            default:
                throw new VMException("Cannot convert value " + val
                        + " from internal representation - invalid hint");
            }
        } catch (Exception e) {
            // Every failure inside the switch, including ClassCastException and the VMException
            // from the default branch, is rethrown with the hint number and the cause attached.
            throw new VMException("Cannot convert value " + val + " to type "
                    + hint, e);
        }
    }

    /**
     * Converts a yeti value to a java scalar or array object according to the
     * given hint, which must not be zero.
     * 
     * @param val
     *            A yeti value. A list requires an array hint; a scalar value
     *            with an array hint is wrapped into a one-element array.
     * @return The converted value, which is an instance of:
     *         Byte, Short, Character, Integer, Long, Float, Double, String,
     *         Boolean, IValue or an array thereof.
     * @throws VMException if the conversion fails.
     */    
    public static Object convert(IValue val, int hint) {

        // Null is checked before the array flag, so a null input returns null for both scalar and
        // array hints.
        if (val == null || val instanceof NullValue) {
            return null;
        }

        try {
            // handle scalars
            if ((hint & HINT_ARRAY) == 0) {
                // A list is not flattened into one Java scalar; unlike intValue and the other
                // shortcuts, no first element is taken.
                if (val.isList()) {
                    throw new VMException("Cannot convert array into a scalar");
                }
                return convertScalar(val, hint);
            }



            // handle arrays
            if (val.isList()) {
                // Lists become primitive Java arrays sized by count(). The iteration must yield
                // exactly count() elements: more elements overrun the array (wrapped as
                // VMException), and fewer leave trailing zeros.
                switch (hint & ~HINT_ARRAY) {
                case HINT_BYTE:
                {
                    int i = 0;
                    IList list = (IList)val;
                    byte[] result = new byte[list.count()];
                    for(IValue subval : list) {
                        // Every element must be a PrimitiveValue; any other element fails the cast
                        // and aborts the whole conversion.
                        long v = ((PrimitiveValue) subval).parseLongValue();
                        result[i++] = (byte)v;
                    }
                    return result;
                }
                case HINT_SHORT:
                {
                    int i = 0;
                    IList list = (IList)val;
                    short[] result = new short[list.count()];
                    for(IValue subval : list) {
                        // Elements narrow the same way convertScalar does, e.g. the long 70000
                        // becomes the short 4464.
                        long v = ((PrimitiveValue) subval).parseLongValue();
                        result[i++] = (short)v;
                    }
                    return result;
                }    
                case HINT_CHAR:
                {
                    int i = 0;
                    IList list = (IList)val;
                    char[] result = new char[list.count()];
                    for(IValue subval : list) {
                        long v = ((PrimitiveValue) subval).parseLongValue();
                        // Chars take the low 16 bits of each long, so 65 becomes 'A'.
                        result[i++] = (char)v;
                    }
                    return result;                    
                }
                case HINT_INT:
                {
                    int i = 0;
                    IList list = (IList)val;
                    int[] result = new int[list.count()];
                    for(IValue subval : list) {
                        long v = ((PrimitiveValue) subval).parseLongValue();
                        result[i++] = (int)v;
                    }
                    return result;                    
                }
                case HINT_LONG:
                {
                    int i = 0;
                    IList list = (IList)val;
                    long[] result = new long[list.count()];
                    for(IValue subval : list) {
                        long v = ((PrimitiveValue) subval).parseLongValue();
                        result[i++] = v;
                    }
                    return result;
                }
                case HINT_FLOAT:
                {
                    int i = 0;
                    IList list = (IList)val;
                    float[] result = new float[list.count()];
                    for(IValue subval : list) {
                        double v = ((PrimitiveValue) subval).parseDoubleValue();
                        // Each double is rounded to float; values beyond float range become
                        // infinity.
                        result[i++] = (float)v;
                    }
                    return result;
                }
                case HINT_DOUBLE:
                {
                    int i = 0;
                    IList list = (IList)val;
                    double[] result = new double[list.count()];
                    for(IValue subval : list) {
                        double v = ((PrimitiveValue) subval).parseDoubleValue();
                        result[i++] = v;
                    }
                    return result;
                }
                case HINT_STRING:
                {
                    int i = 0;
                    IList list = (IList)val;
                    String[] result = new String[list.count()];
                    for(IValue subval : list) {                        
                        result[i++] = ((PrimitiveValue) subval).stringValue();
                    }
                    return result;
                }
                case HINT_BOOL:
                {
                    int i = 0;
                    IList list = (IList)val;
                    boolean[] result = new boolean[list.count()];
                    for(IValue subval : list) {                        
                        // Booleans are read through IValue.booleanValue, so elements of any kind
                        // are accepted here.
                        result[i++] = subval.booleanValue();
                    }
                    return result;
                }
                case HINT_IVAL:
                {
                    int i = 0;
                    IList list = (IList)val;
                    // The result is a fresh array holding the same IValue references, not copies
                    // of them.
                    IValue[] result = new IValue[list.count()];
                    for(IValue subval : list) {                        
                        result[i++] = subval;
                    }
                    return result;
                }
                // Lists with HINT_NULL | HINT_ARRAY or an unknown code end here.
                default:
                    throw new VMException("Cannot convert value " + val
                            + " to external representation");
                }
            }
            // handle scalars with array hints
            else {
                // A single scalar is converted once with the element code and then boxed into a
                // one-element wrapper array; e.g. a long value 5 with hint 260 gives an Integer[]
                // holding 5.
                Object val2 = convertScalar(val, hint & ~HINT_ARRAY);
                
                switch (hint & ~HINT_ARRAY) {
                case HINT_BYTE:
                {
                    Byte actual = (Byte)val2;
                    return new Byte[] { actual };
                }
                case HINT_SHORT:
                {
                    Short actual = (Short)val2;
                    return new Short[] { actual };
                }
                case HINT_CHAR:
                {
                    Character actual = (Character)val2;
                    return new Character[] { actual };
                }
                case HINT_INT:
                {
                    Integer actual = (Integer)val2;
                    return new Integer[] { actual };
                }
                case HINT_LONG:
                {
                    Long actual = (Long)val2;
                    return new Long[] { actual };
                }
                case HINT_FLOAT:
                {
                    Float actual = (Float)val2;
                    return new Float[] { actual };
                }
                case HINT_DOUBLE:
                {
                    Double actual = (Double)val2;
                    return new Double[] { actual };
                }
                case HINT_STRING:
                {
                    String actual = (String)val2;
                    return new String[] { actual };
                }
                case HINT_BOOL:
                {
                    Boolean actual = (Boolean)val2;
                    return new Boolean[] { actual };
                }
                case HINT_IVAL:
                {
                    // The original value is wrapped, not a converted copy.
                    return new IValue[] { val };
                }
                case HINT_NULL:
                {
                    // With HINT_NULL the element converts to null, and the result is null rather
                    // than an array.
                    return null;
                }
                default:
                    throw new VMException("Cannot convert value " + val
                            + " from internal representation - invalid hint");
                }
            }

        } catch (Exception e) {
            // Errors are wrapped again even when the cause is already a VMException from
            // convertScalar, so the cause chain can hold two layers.
            throw new VMException("Cannot convert value " + val + " to type "
                    + hint, e);
        }
    }

    /**
     * Converts a java object to a yeti scalar value according to the given
     * hint.
     * 
     * @param obj
     *            The object to convert. If <code>null</code>,
     *            then this function returns a {@link NullValue}.
     * @param hint
     *            The hint to use. If zero, the hint is derived from the actual
     *            type of the object.
     * @return The converted value, which is either a {@link LongValue},
     *         {@link DoubleValue}, {@link StringValue}, {@link BooleanValue},
     *         the object itself if it is an {@link IValue}, or {@link NullValue}.
     * @throws VMException
     *             if the conversion fails.
     */
    public static IValue convertScalar(Object obj, int hint) {
        // Java null becomes the shared NullValue whatever the hint.
        if(obj == null) {
            return NullValue.singleton();
        }
        
        // Zero means infer: an Integer gets HINT_INT (4) and a String gets HINT_STRING. An array
        // class yields an array hint, which no case below accepts.
        if (hint == HINT_INVALID) {
            hint = getHint(obj.getClass());
        }
        
        switch (hint) {
        case HINT_NULL:
            return NullValue.singleton();
        // Integral wrappers widen through Number.longValue. A mismatched object, e.g. a String
        // with HINT_INT, raises ClassCastException, which this method does not wrap.
        case HINT_BYTE:
        case HINT_SHORT:
        case HINT_INT:
        case HINT_LONG:
        {
            long v = ((Number)obj).longValue();
            return new LongValue(v);
        }
        case HINT_FLOAT:
        case HINT_DOUBLE:
        {
            double v = ((Number)obj).doubleValue();
            return new DoubleValue(v);
        }        
        // Character is not a Number, so chars get their own case and are stored as their code,
        // e.g. 'A' becomes the long 65.
        case HINT_CHAR:
        {
            char v = ((Character)obj).charValue();
            return new LongValue(v);
        }
        case HINT_STRING:
            return new StringValue((String)obj);
        case HINT_BOOL:
            return new BooleanValue((Boolean)obj);
        case HINT_IVAL:
            // IValue objects are returned as they are, not copied.
            return (IValue) obj;            
        default:
            // HINT_INVALID from an unsupported class, and any array hint, end here.
            throw new VMException("Cannot convert value " + obj
                    + " to internal representation");
        }
        
    }

    /**
     * Converts a java object to a yeti scalar or array value according to the
     * given hint.
     * 
     * @param obj
     *            The object to convert.
     * @param hint
     *            The hint to use; the array flag decides whether the object is
     *            converted as a scalar or as an array.
     * @return The converted value, which is of {@link IValue}.
     * @throws VMException
     *             if the conversion fails.
     */
    public static IValue convert(Object obj, int hint) {
        // As in convertScalar, null becomes NullValue even for array hints, not an empty list.
        if(obj == null) {
            return NullValue.singleton();
        }
        
        try {
            // handle scalars
            if ((hint & HINT_ARRAY) == 0) {
                // Scalar hints, including zero, go to convertScalar, which infers the hint from
                // the class when it is zero.
                return convertScalar(obj, hint);
            }
            
            // handle arrays
            else {
                // The list type is looked up before the switch, so HINT_NULL | HINT_ARRAY or an
                // unknown array code already fails here; IValue arrays get the generic list type.
                ArrayValue result = new ArrayValue((IListDataType)getInternalType(hint));
                switch (hint & ~HINT_ARRAY) {
                case HINT_BYTE:
                {
                    // The element code selects the exact primitive array type for the cast. A
                    // boxed array such as Byte[] with hint 257 fails the cast and is reported as a
                    // VMException.
                    byte[] value = (byte[])obj;
                    for(int i = 0; i < value.length; i++) {
                        LongValue add = new LongValue(value[i]); 
                        result.add(add);
                    }
                    break;
                }
                case HINT_SHORT:
                {
                    short[] value = (short[])obj;
                    for(int i = 0; i < value.length; i++) {
                        LongValue add = new LongValue(value[i]); 
                        result.add(add);
                    }
                    break;                    
                }
                case HINT_CHAR:
                {
                    char[] value = (char[])obj;
                    for(int i = 0; i < value.length; i++) {
                        // Each char is stored as its numeric code in a LongValue.
                        LongValue add = new LongValue(value[i]); 
                        result.add(add);
                    }
                    break;                  
                }
                case HINT_INT:
                {
                    int[] value = (int[])obj;
                    for(int i = 0; i < value.length; i++) {
                        LongValue add = new LongValue(value[i]); 
                        result.add(add);
                    }       
                    break;                  

                }
                case HINT_LONG:
                {
                    long[] value = (long[])obj;
                    for(int i = 0; i < value.length; i++) {
                        LongValue add = new LongValue(value[i]); 
                        result.add(add);
                    }
                    break;                                      
                }
                case HINT_FLOAT:                
                {
                    float[] value = (float[])obj;
                    for(int i = 0; i < value.length; i++) {
                        // A float widens to double exactly but keeps the float's binary value;
                        // e.g. 0.1f becomes 0.10000000149011612.
                        DoubleValue add = new DoubleValue(value[i]); 
                        result.add(add);
                    }
                    break;   
                }
                case HINT_DOUBLE:
                {
                    double[] value = (double[])obj;
                    for(int i = 0; i < value.length; i++) {
                        DoubleValue add = new DoubleValue(value[i]); 
                        result.add(add);
                    }
                    break;  
                }                
                case HINT_STRING:
                {
                    String[] value = (String[])obj;
                    for(int i = 0; i < value.length; i++) {
                        StringValue add = new StringValue(value[i]); 
                        result.add(add);
                    }
                    break;  
                }

                case HINT_BOOL:
                {
                    boolean[] value = (boolean[])obj;
                    for(int i = 0; i < value.length; i++) {
                        BooleanValue add = new BooleanValue(value[i]); 
                        result.add(add);
                    }
                    break;  
                }
                case HINT_IVAL:                
                {
                    IValue[] value = (IValue[])obj;
                    for(int i = 0; i < value.length; i++) {
                        // IValue elements are added by reference without any conversion.
                        result.add(value[i]);
                    }     
                    break;
                }
                default:
                    throw new VMException("Cannot convert value " + obj
                            + " to internal representation");
                }
                // The filled list keeps the source array's length and order.
                return result;
            }

        } catch (Exception e) {
            // Failures from casts, getInternalType or the default branch all leave as a
            // VMException carrying the hint.
            throw new VMException("Cannot convert value " + obj + " to internal type "
                    + hint, e);
        }
    }

    // ---------------------------------------------------------------------
    // shortcut methods for scalars and arrays
    // ---------------------------------------------------------------------

    public static IValue yetiValue(int val) {
        // Widens to long; the VM has no separate int type.
        return new LongValue(val);
    }

    public static int intValue(IValue val) {
        // VM null and Java null both read as 0, so a missing value cannot be told apart from zero.
        if (val == null || val.isNull()) {
            return 0;
        }
        
        if (val.getType().isPrimitive()) {
            // The long is narrowed with a cast, so values outside int range wrap; e.g. 4294967297
            // becomes 1.
            return (int)((PrimitiveValue)val).longValue();            
        } else if (val.isList()) {
            // A list reads as its first element, recursively, so [[7, 8], 9] gives 7; an empty
            // list gives 0.
            IList list = (IList)val;
            Iterator iterator = list.iterator();
            if (iterator.hasNext()) {
                return intValue((IValue) iterator.next());
            }
            return 0;
        } else {
            throw new VMException("Cannot convert " + val + " to integer");
        }
    }
    
    public static int[] intArrayValue(IValue val) {
        if (val == null || val.isNull()) {
            // Null gives a null Java array rather than an empty one.
            return null;
        }
        
        if (val.getType().isPrimitive()) {
            return new int[] { (int)((PrimitiveValue)val).longValue() };            
        } else if (val.isList()) {
            IList list = (IList)val;
            
            // An empty list also gives null, not int[0].
            if(list.count() == 0)
                return null;
            
            int i = 0;
            int[] result = new int[list.count()];
            for(IValue iter : list) {
                // Each element goes through intValue, so a nested list contributes only its first
                // element and a VM null element becomes 0.
                result[i++] = intValue(iter);                
            }
            return result;
        } else {
            throw new VMException("Cannot convert " + val + " to integer");
        }
    }
    
    public static IValue yetiValue(int[] value) {
        if(value == null) {
            return NullValue.singleton();
        }
        // Every int widens into a LongValue inside a long-typed list, the same list type
        // getInternalType reports for int array hints.
        ArrayValue arg = new ArrayValue(ListDataType.TYPE_LONG_LIST);
        for(int i = 0; i < value.length; i++)
            arg.add(new LongValue(value[i]));
        return arg;
    }    

    public static IValue yetiValue(long val) {
        return new LongValue(val);
    }

    public static long longValue(IValue val) {
        if (val == null || val.isNull()) {
            return 0;
        }
        
        // Same rules as intValue, but without narrowing.
        if (val.getType().isPrimitive()) {
            return ((PrimitiveValue)val).longValue();            
        } else if (val.isList()) {
            IList list = (IList)val;
            Iterator iterator = list.iterator();
            if (iterator.hasNext()) {
                return longValue((IValue) iterator.next());
            }
            return 0;
        } else {
            throw new VMException("Cannot convert " + val + " to integer");
        }
    }

    public static long[] longArrayValue(IValue val) {
        if (val == null || val.isNull()) {
            return null;
        }
        
        if (val.getType().isPrimitive()) {
            return new long[] { ((PrimitiveValue)val).longValue() };            
        } else if (val.isList()) {
            IList list = (IList)val;
            
            if(list.count() == 0)
                return null;
            
            int i = 0;
            long[] result = new long[list.count()];
            for(IValue iter : list) {
                // Elements go through longValue, so VM null elements become 0 and nested lists
                // give their first element.
                result[i++] = longValue(iter);                
            }
            return result;
        } else {
            throw new VMException("Cannot convert " + val + " to integer");
        }        
    }

    public static IValue yetiValue(long[] value) {
        if(value == null) {
            return NullValue.singleton();
        }
        ArrayValue arg = new ArrayValue(ListDataType.TYPE_LONG_LIST);
        for(int i = 0; i < value.length; i++)
            arg.add(new LongValue(value[i]));
        return arg;
    }    
    
    public static IValue yetiValue(String val) {
        return new StringValue(val);
    }

    public static String stringValue(IValue val) {
        // Only Java null and NullValue instances return null here; other values go on to the type
        // checks.
        if (val == null || val instanceof NullValue) {
            return null;
        }
        
        if (val.getType().isPrimitive()) {
            return ((PrimitiveValue)val).stringValue();            
        } else if (val.isList()) {
            IList list = (IList)val;
            Iterator iterator = list.iterator();
            if (iterator.hasNext()) {
                return stringValue((IValue) iterator.next());
            }
            // An empty list reads as null.
            return null;
        } else {
            throw new VMException("Cannot convert " + val + " to a string");
        }
    }
    

    public static String[] stringArrayValue(IValue val) {
        if (val == null || val.isNull()) {
            return null;
        }
        
        if (val.getType().isPrimitive()) {
            return new String[] { ((PrimitiveValue)val).stringValue() };            
        } else if (val.isList()) {
            IList list = (IList)val;
            
            if(list.count() == 0)
                return null;
            
            int i = 0;
            String[] result = new String[list.count()];
            for(IValue iter : list) {
                // Elements that read as null stay null in the result array.
                result[i++] = stringValue(iter);                
            }
            return result;
        } else {
            throw new VMException("Cannot convert " + val + " to a string array");
        }
    }
    
    public static IValue yetiValue(String[] value) {
        if(value == null) {
            return NullValue.singleton();
        }
        ArrayValue arg = new ArrayValue(ListDataType.TYPE_STRING_LIST);
        for(int i = 0; i < value.length; i++)
            arg.add(new StringValue(value[i]));
        return arg;
    }
    

    public static IValue yetiValue(boolean val) {
        return new BooleanValue(val);
    }
    
    public static boolean booleanValue(IValue val) {
        if (val == null || val.isNull()) {
            return false;
        }
        
        if (val.getType().isPrimitive()) {
            return ((PrimitiveValue)val).booleanValue();            
        } else if (val.isList()) {
            IList list = (IList)val;
            Iterator iterator = list.iterator();
            if (iterator.hasNext()) {
                return booleanValue((IValue) iterator.next());
            }
            return false;
        } else {
            // Values that are neither primitive nor lists, such as objects, count as true.
            return true;
        }        
    }
    
    public static boolean[] booleanArrayValue(IValue val) {
        if (val == null || val.isNull()) {
            return null;
        }
        
        if (val.getType().isPrimitive()) {
            return new boolean[] { ((PrimitiveValue)val).booleanValue() };            
        } else if (val.isList()) {
            IList list = (IList)val;
            
            if(list.count() == 0)
                return null;
            
            int i = 0;
            boolean[] result = new boolean[list.count()];
            for(IValue iter : list) {
                // VM null elements become false, and nested lists give their first element.
                result[i++] = booleanValue(iter);                
            }
            return result;
        } else {
            throw new VMException("Cannot convert " + val + " to integer");
        }
    }
    
    public static IValue yetiValue(boolean[] value) {
        if(value == null) {
            return NullValue.singleton();
        }
        ArrayValue arg = new ArrayValue(ListDataType.TYPE_BOOLEAN_LIST);
        for(int i = 0; i < value.length; i++)
            arg.add(new BooleanValue(value[i]));
        return arg;
    }    
    
    public static IValue yetiValue(IValue value) {
        if(value == null) {
            return NullValue.singleton();
        }
        // Only Java null is replaced; any non-null value, including a NullValue, is returned
        // unchanged.
        return value;        
    }    
    
    public static IValue objectValue(IValue val) {
        // Maps both kinds of null to Java null, the reverse of yetiValue(IValue).
        if (val == null || val.isNull()) {
            return null;
        }                
        return val;                
    }
    
    public static IValue[] objectArrayValue(IValue val) {
        if (val == null || val.isNull()) {
            return null;
        }
        
        if (!val.isList()) {
            // A single non-list value is wrapped in a one-element array without conversion.
            return new IValue[] { val };      
        } else if (val.isList()) {
            IList list = (IList)val;
            
            if(list.count() == 0)
                return null;
            
            int i = 0;
            IValue[] result = new IValue[list.count()];
            for(IValue iter : list) {
                // objectValue turns VM null elements into Java null entries.
                result[i++] = objectValue(iter);                
            }
            return result;
        } else {
            throw new VMException("Cannot convert " + val + " to integer");
        }   
    }    
    
    public static IValue yetiValue(IValue[] value) {
        if(value == null) {
            return NullValue.singleton();
        }
        // Built with a null list type; elements are added by reference without conversion.
        ArrayValue arg = new ArrayValue(null);
        for(int i = 0; i < value.length; i++)
            arg.add(value[i]);
        return arg;
    }
}
