/*
 * Adds a ^ operator and a yes keyword to the Yeti parser in @BeforeClass, then runs scripts that
 * use both. It also checks the ${} and ?{} string templates that Utils.evaluate expands.
 * Registration goes through static Yeti methods. Each symbol is mapped to its text before the
 * plugin that parses it is registered.
 */
package yeti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import yeti.ScriptTest.Request;
import yeti.parser.Symbol;
import yeti.parser.SymbolScanner;
import yeti.parser.Yeti;
import yeti.parser.expr.BinaryExpressionParser;
import yeti.parser.expr.ITermParser;
import yeti.parser.expr.PrefixParser;
import yeti.parser.expr.UnaryExpressionParser;
import yeti.util.KitchenSink;
import yeti.util.Utils;
import yeti.vm.IExpression;
import yeti.vm.IValue;
import yeti.vm.RootContext;
import yeti.vm.Script;
import yeti.vm.data.DoubleValue;
import yeti.vm.data.LongValue;
import yeti.vm.data.StringValue;
import yeti.vm.expr.ArithmeticExpression;
import yeti.vm.expr.Literal;

/** Extend the grammar, expand string templates. */
public class ExtensionTest {

    /**
     * Each anonymous subclass is a distinct object, and the parsers match symbols by identity.
     */
    static final Symbol POWER = new Symbol() {};
    static final Symbol YES = new Symbol() {};

    /** A new operator level, a ^ b, binding tighter than * and looser than unary minus. */
    public static class PowerParser extends BinaryExpressionParser {
        public PowerParser() {
            super(POWER);
        }

        @Override
        protected IExpression createExpression(Symbol op, IExpression left, IExpression right) {
            return new ArithmeticExpression(left, right) {
                @Override
                protected IValue calculateLongs(long l, long r) {
                    // Math.pow works on doubles, so the long result is truncated, e.g. 3 ^ 2 gives
                    // 9.
                    return new LongValue((long) Math.pow(l, r));
                }

                @Override
                protected IValue calculateDoubles(double l, double r) {
                    return new DoubleValue(Math.pow(l, r));
                }
            };
        }
    }

    /** A new term: the keyword yes. */
    public static class YesParser extends UnaryExpressionParser implements ITermParser {
        @Override
        protected boolean parse(LocalContext ctx, SymbolScanner scanner, Script script) throws yeti.parser.ParserException {
            // Returning false without consuming the current symbol leaves it for the other term
            // parsers. On YES, the symbol is consumed and the literal true is added.
            if (scanner.sym != YES) {
                return false;
            }
            scanner.scan();
            ctx.addElement(new Literal(Boolean.TRUE), null);
            return true;
        }
    }

    @BeforeClass
    public static void extendGrammar() {
        Yeti.registerCharacterSequence("^", POWER);
        // Places the power level relative to PrefixParser.
        Yeti.registerExpressionType(PowerParser.class, PrefixParser.class);
        Yeti.registerPlugin(new PowerParser());
        Yeti.registerKeyword("yes", YES);
        Yeti.registerPlugin(new YesParser());
    }

    @Test
    public void registeredSyntaxParsesAndRuns() throws Exception {
        KitchenSink sink = new KitchenSink(false);
        // With ^ above * and below unary minus, 3 ^ 2 ^ 1 is 9 and -2 ^ 2 is (-2) ^ 2 = 4, so x =
        // 1 + 18 - 4 = 15. For y, 2.0 ^ 0.5 is about 1.4142 > 1.41, and the guard [yes] is true.
        new Script("x = 1 + 2 * 3 ^ 2 ^ 1 - -2 ^ 2; [yes] y = 2.0 ^ 0.5 > 1.41;").executeWithMainContext(new RootContext(sink));
        assertEquals("15", sink.get("x").toString());
        assertEquals("true", sink.get("y").toString());
        try {
            // A String has no registered plugin type, so registration throws.
            Yeti.registerPlugin("not a plugin");
            fail("a plugin needs a registered plugin class");
        } catch (RuntimeException expected) {
            // registerPluginClass comes first
        }
    }

    @Test
    public void expandsStringTemplates() {
        KitchenSink sink = new KitchenSink(false);
        sink.put("name", new StringValue("Ann"));
        sink.put("count", new LongValue(0));
        Request request = new Request();
        sink.put("request", request);
        RootContext ctx = new RootContext(sink);
        // The optional part ?{, ${title}} is dropped while title is unset. Spaces inside ${ } are
        // allowed, and request.nothing expands to nothing.
        assertEquals("Ann has 0 at https://example.com/flights #7!",
                Utils.evaluate("${name}?{, ${title}} has ${count} at ${ request.url } #${request.id}${request.nothing}!", ctx));
        sink.put("title", new StringValue("Dr"));
        // Once title is set, the optional part appears. $x, ?y and {z} are not placeholders and
        // stay as written.
        assertEquals("Ann, Dr: $x ?y {z}", Utils.evaluate("${name}?{, ${title}}: $x ?y {z}", ctx));
    }

    @Test
    public void expandsAPlaceholderRightAfterADollarSign() {
        KitchenSink sink = new KitchenSink(false);
        sink.put("price", new LongValue(120));
        RootContext ctx = new RootContext(sink);
        // The first $ is kept literally, and the ${price} right after it still expands to 120.
        assertEquals("Fare: $120", Utils.evaluate("Fare: $${price}", ctx));
    }
}
