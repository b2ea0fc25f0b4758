/*
 * Tests that Script parses source into rules, rejects bad source with a ParserException that gives
 * an error code and position, and runs its rules against a Request bound as the "request" context.
 * Unqualified assignments land in the KitchenSink passed to the RootContext, where tests read them
 * back. Request fields change in place, so tests check them directly. Both kinds of runtime fault,
 * bad operations and an undeclared context name, must surface as VMException.
 */
package yeti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import yeti.parser.ParserException;
import yeti.parser.SourcePosition;
import yeti.util.KitchenSink;
import yeti.vm.IDataType;
import yeti.vm.RootContext;
import yeti.vm.Rule;
import yeti.vm.Script;
import yeti.vm.VMException;
import yeti.vm.data.ObjectDataType;
import yeti.vm.data.ObjectValue;
import yeti.vm.data.YetiMethod;
import yeti.vm.data.YetiProperty;
import yeti.vm.expr.Add;
import yeti.vm.expr.Literal;
import yeti.vm.expr.Multiply;
import yeti.vm.expr.VariableAccess;
import yeti.vm.stmt.Assignment;

/** Parse a script, run its rules against bound objects. */
public class ScriptTest {

    /** A Java object bound into scripts: annotated fields are properties, annotated methods are methods. */
    public static class Request extends ObjectValue {
        /**
         * One type shared by all Request instances and returned by getType, built from
         * Request.class.
         */
        static final ObjectDataType TYPE = new ObjectDataType(Request.class, null);
        @YetiProperty public String url = "https://example.com/flights";
        @YetiProperty public int retries;
        @YetiProperty public boolean secure;
        @YetiProperty public double timeout = 1.5;
        /**
         * Scripts see this field as "id", starting at 7, so "request.id > 10" fails and
         * "request.id > 5" holds; writing it must raise VMException.
         */
        @YetiProperty(name = "id", writeable = false) public long serial = 7;
        @YetiProperty public Request parent;
        /**
         * Not annotated, so scripts reach it only through the note method.
         */
        public final List<String> notes = new ArrayList<>();

        @YetiMethod public String hello(String who) { return "hello " + who; }
        /**
         * Exposed as "note"; reading it as a value ("x = request.note;") must raise VMException.
         */
        @YetiMethod(name = "note") public void addNote(String text) { notes.add(text); }
        @Override public IDataType getType() { return TYPE; }
    }

    /**
     * JUnit builds a new test instance per test method, so each test starts from a fresh request
     * and globals.
     */
    private final Request request = new Request();
    private final KitchenSink globals = new KitchenSink(false);
    /**
     * Declares two context names; only names declared here may be bound when a script runs.
     */
    private final RootContext root = new RootContext(globals, "request", "service");

    /**
     * Binds only "request", so "service" stays unbound and rules testing it do not fire.
     */
    private void run(String source) throws ParserException {
        new Script(source).executeWithMainContext(root, "request", request);
    }

    @Test
    public void readmeExample() throws Exception {
        Script script = new Script(
                "[request.retries == 0] request.retries = 3;\n"
              + "[request.url =~ \"^https:\"] request { secure = true; note(\"tls\"); }");
        script.executeWithMainContext(new RootContext(new KitchenSink(false), "request"), "request", request);
        assertEquals(3, request.retries);
        assertTrue(request.secure);
        assertEquals(List.of("tls"), request.notes);
    }

    @Test
    public void parsesIntoRulesAndReportsWhereAScriptIsBad() throws Exception {
        Script expected = new Script().addRule(new Rule(null, new Assignment(new VariableAccess("x"),
                new Add(new Literal(1L), new Multiply(new Literal(2L), new Literal(3L))))));
        // Multiply nested inside Add shows that * binds tighter than +.
        assertEquals(expected, new Script("x = 1 + 2 * 3;"));
        // Spacing and line breaks do not change the parsed rules.
        assertEquals(new Script("[a == 1] b = 2; { c = 3; }"), new Script("[a==1]b=2;\n{c=3;}"));
        // 700 lines of 7 bytes is 4900 bytes, so the stream reader must join chunks.
        String longScript = "a = 1;\n".repeat(700); // more than one 4096-byte read chunk
        assertEquals(new Script(longScript),
                new Script(new ByteArrayInputStream(longScript.getBytes(StandardCharsets.UTF_8))));

        ParserException e = parseError("a = 1;\nb = #;");
        assertEquals(ParserException.ERROR_UNEXPECTED_CHARACTER, e.errorCode());
        assertEquals(2, ((SourcePosition) e.getPosition()).line);
        // The fault is on the second line. Columns count from 1: "b" is 1, "=" is 3, "#" is 5.
        assertEquals(5, ((SourcePosition) e.getPosition()).column);
        e = parseError("a = 1;\nb = \"open");
        assertEquals(ParserException.ERROR_INCOMPLETE_STRING, e.errorCode());
        assertEquals(2, ((SourcePosition) e.getPosition()).line);
        assertEquals(ParserException.ERROR_UNEXPECTED_SYMBOL, parseError("[a == 1 b = 2;").errorCode());
        assertEquals(ParserException.ERROR_MISSING_SYMBOL, parseError("a = 1").errorCode());
        assertEquals(ParserException.ERROR_MISSING_SYMBOL, parseError("{ a = 1 }").errorCode());
        assertEquals(ParserException.ERROR_INVALID_EXPRESSION_TYPE, parseError("1 { a = 1; }").errorCode());
    }

    /**
     * Returns the parse failure, or throws AssertionError if the source parsed.
     */
    private static ParserException parseError(String source) {
        try {
            new Script(source);
        } catch (ParserException e) {
            return e;
        }
        throw new AssertionError("parsed: " + source);
    }

    @Test
    public void runsEveryMatchingRuleOrOnlyTheFirstOne() throws Exception {
        // Trace: the { } block runs every matching rule, setting hits and all, while none stays
        // unset. The ?{ } block stops at its first match, and with id 7 that is "mid". The
        // example.com rule adds 2 to retries, which was 0. The http: rule does not match an https
        // URL. The timeout becomes 1.5*2-1 = 2.0. With retries at 2, ran is -2 % 3 = -2.
        run("{ [request.retries == 0] hits = 1; [true] all = 2; [false] none = 3; }"
          + "?{ [request.id > 10] pick = \"big\"; [request.id > 5] pick = \"mid\"; pick = \"any\"; }"
          + "[request.url =~ \"example\\.com\" && !request.secure] request { retries = retries + 2; note(hello(\"bob\")); }"
          + "[request.url =~ \"^http:\"] request.secure = true;"
          + "request.timeout = request.timeout * 2 - 1;"
          + "[service.fast == 1] skipped = 1; service.fast = 2; ran = -request.retries % 3;");
        assertEquals("1", globals.get("hits").toString());
        assertEquals("2", globals.get("all").toString());
        assertTrue(globals.get("none").isNull());
        assertEquals("mid", globals.get("pick").toString());
        assertEquals(2, request.retries);
        assertEquals(List.of("hello bob"), request.notes);
        assertFalse(request.secure);
        assertEquals(2.0, request.timeout, 0);
        assertTrue(globals.get("skipped").isNull()); // the service context was not bound
        assertEquals("-2", globals.get("ran").toString());
    }

    @Test
    public void runtimeErrorsRaiseVMException() throws Exception {
        String[] bad = {
            "x = 1 / 0;",
            "x = 5 % 0;",
            "request.id = 8;",
            "request.nothing = 1;",
            "request.hello(\"a\", \"b\");",
            "x = \"abc\" * 2;",
            "request.url.x = 1;",
            "request.hello = 1;",
            "x = request.note;",
            "request.parent = 3;",
            "1 = 2;",
        };
        // fail throws AssertionError, which the VMException catch does not take, so a script that
        // runs cleanly fails the test.
        for (String source : bad) {
            try {
                run(source);
                fail(source);
            } catch (VMException expected) {
                // every runtime fault surfaces as VMException
            }
        }
        try {
            // "other" is not among the names the root declared.
            new Script(";").executeWithMainContext(root, "other", request);
            fail("undeclared extra context");
        } catch (VMException expected) {
            // only the names declared by the root context may be bound
        }
    }
}
