/*
 * Expands ${...} and ?{...} markers in a text against a RuntimeContext, and compares objects that
 * may be null. The public evaluate builds a VariableExpander whose one cursor, pos, moves forward
 * through the source. The nested evaluate calls for inner markers share that cursor, so each
 * marker consumes its text up to its closing brace. In a ${a.b} path, the first segment resolves
 * through the context chain and each later segment is read as a property of the previous value. A
 * ?{...} block keeps its expanded text only when at least one marker inside it produced a
 * non-empty string.
 */
package yeti.util;

import yeti.vm.IValue;
import yeti.vm.Invocation;
import yeti.vm.MemberInvocation;
import yeti.vm.RuntimeContext;
import yeti.vm.data.Descriptor;
import yeti.vm.data.IObjectDataType;
import yeti.vm.data.PropertyDescriptor;

public class Utils {
	private static class VariableExpander {
		RuntimeContext ctx;

		String source;

		int pos;

		private VariableExpander(String source, RuntimeContext ctx) {
			this.ctx = ctx;
			this.source = source;
			this.pos = 0;
		}

		private String variable() {
			// Markers inside the name are expanded first, so ${${x}} looks up the name that x
			// holds.
			String name = evaluate('}', null).trim();
			if (name.length() > 0) {
				String[] parts = name.split("\\.");

				IValue value = null;
				for (int i = 0; i < parts.length; i++) {
					String part = parts[i].trim();
					if (value == null) {
						Invocation invocation = ctx.getInvocationForName(part, false);
						// If the first segment is unknown or is not a readable member, the whole
						// marker expands to nothing.
						if (!(invocation instanceof MemberInvocation)) {
							return null;
						}

						MemberInvocation mi = (MemberInvocation) invocation;
						value = mi.read();
					} else {
						if (!(value.getType() instanceof IObjectDataType)) {
							return null;
						}

						IObjectDataType objectDataType = (IObjectDataType) value.getType();
						Descriptor d = objectDataType.resolveIdentifier(value, part);
						if (!(d instanceof PropertyDescriptor)) {
							return null;
						}

						PropertyDescriptor pd = (PropertyDescriptor) d;
						value = pd.readValue(value);
					}
				}

				return Convert.stringValue(value);
			}

			return null;
		}

		private String conditional() {
			int[] count = new int[1];
			final String value = evaluate('}', count).trim();
			if (count[0] > 0) {
				// Something was substituted, so it's ok.
				return value;
			} else {
				// Nothing substituted, so the whole conditional is dropped
				return null;
			}
		}

		private String dollar(int[] count) {
			final String value = variable();
			// Only non-empty results are counted, so ?{id=${v}} is dropped when v is empty or
			// cannot be resolved.
			if (count != null && value != null && value.length() > 0) {
				count[0]++;
			}

			return value;
		}

		private String questionMark(int[] count) {
			final String value = conditional();
			if (count != null && value != null && value.length() > 0) {
				count[0]++;
			}

			return value;
		}

		private String evaluate(char special, int[] count) {
			StringBuilder b = new StringBuilder();

			if (count != null) {
				count[0] = 0;
			}

			while (pos < source.length()) {
				char ch = source.charAt(pos++);
				if (ch == special) {
					break;
				} else if (ch == '$') {
					if (pos < source.length()) {
						ch = source.charAt(pos++);
						if (ch == '{') {
							String value = dollar(count);
							if (value != null) {
								b.append(value);
							}
						} else {
							b.append('$');
							// A '$' not followed by '{' stays literal, and stepping back lets the
							// next character be scanned normally, as in "$${v}".
							pos--;
						}
					} else {
						b.append(ch);
						break;
					}
				} else if (ch == '?') {
					if (pos < source.length()) {
						ch = source.charAt(pos++);
						if (ch == '{') {
							String value = questionMark(count);
							if (value != null) {
								b.append(value);
							}
						} else {
							b.append('?');
							pos--;
						}
					} else {
						b.append(ch);
						break;
					}
				} else {
					b.append(ch);
				}
			}

			return b.toString();
		}

		private String evaluate() {
			return evaluate('\0', null);
		}
	}

	public static boolean objectsEqual(Object o1, Object o2) {
		if (o1 == o2) {
			return true;
		}
		if (o1 == null || o2 == null) {
			return false;
		}

		return o1.equals(o2);
	}

	public static String evaluate(String source, RuntimeContext ctx) {
		VariableExpander expander = new VariableExpander(source, ctx);
		return expander.evaluate();
	}
}
