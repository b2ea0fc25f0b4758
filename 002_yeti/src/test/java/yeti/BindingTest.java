/*
 * Exposes host Java objects to Yeti scripts and checks the results. The three cases are field
 * assignment with type conversion on ScriptTest.Request, KitchenSink in lenient and strict mode
 * with ConfigurableType presets, and methods written as StaticMethodValue on a host ObjectValue.
 * Each test builds its own RootContext and runs a Script with executeWithMainContext. The fails
 * helper is used where a script must raise VMException.
 */
package yeti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import yeti.ScriptTest.Request;
import yeti.util.ConfigurableType;
import yeti.util.KitchenSink;
import yeti.vm.IDataType;
import yeti.vm.IValue;
import yeti.vm.RootContext;
import yeti.vm.Script;
import yeti.vm.VMException;
import yeti.vm.YetiThread;
import yeti.vm.data.LongValue;
import yeti.vm.data.NumberValue;
import yeti.vm.data.ObjectDataType;
import yeti.vm.data.ObjectValue;
import yeti.vm.data.StaticMethodValue;

/** Expose Java objects to scripts. */
public class BindingTest {

    /**
     * Passes only when run throws VMException. Any other exception errors the test, and a normal
     * return reaches fail, whose AssertionError this catch does not swallow.
     */
    private static void fails(Runnable run) {
        try {
            run.run();
            fail("expected VMException");
        } catch (VMException expected) {
            // the script fault is reported
        }
    }

    /**
     * Wraps Script's checked exception in AssertionError so scripts can be built inside Runnable
     * lambdas.
     */
    private static Script script(String source) {
        try {
            return new Script(source);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void annotatedFieldsTakeScriptValuesConvertedToTheirJavaTypes() {
        Request request = new Request();
        request.retries = 4;
        request.secure = true;
        // The script value 0 becomes an int, false a boolean, "" a String, and 3 the double 3.0.
        // parent = request stores the same object back into itself.
        script("request { retries = 0; secure = false; url = \"\"; timeout = 3; parent = request; }")
                .executeWithMainContext(new RootContext(new KitchenSink(false), "request"), "request", request);
        assertEquals(0, request.retries);
        assertFalse(request.secure);
        assertEquals("", request.url);
        assertEquals(3.0, request.timeout, 0);
        assertSame(request, request.parent);
    }

    @Test
    public void kitchenSinkIsLenientOrStrictAndConfigurableTypeNamesPresets() {
        KitchenSink sink = new KitchenSink(false);
        ConfigurableType<Request> presets = new ConfigurableType<>(Request.class, sink);
        // preset fast {...} creates and names a Request, while preset {...} configures the default
        // one. The named preset also appears in the sink under fast.
        sink.addDescriptor("preset", presets);
        sink.addProperty("limit", new LongValue(9), false);
        Request request = new Request();
        script("preset fast { retries = 5; } preset { retries = 1; } request.parent = fast; made = limit + 1;")
                .executeWithMainContext(new RootContext(sink, "request"), "request", request);
        assertEquals(5, presets.get("fast").retries);
        assertEquals(1, presets.getDefault().retries);
        assertSame(presets.get("fast"), sink.get("fast"));
        assertSame(presets.get("fast"), request.parent);
        // made does not exist beforehand; the lenient sink accepts it and stores limit + 1 = 10.
        assertEquals("10", sink.get("made").toString());
        // Even in the lenient sink, limit (added with false) and fast (made by preset) cannot be
        // reassigned.
        fails(() -> script("limit = 1;").executeWithMainContext(new RootContext(sink)));
        fails(() -> script("fast = 1;").executeWithMainContext(new RootContext(sink)));

        // A strict sink knows only names added to it. known was added with true, so it can go from
        // 1 to 2, while unknown fails on both write and read.
        KitchenSink strict = new KitchenSink(true);
        strict.addProperty("known", new LongValue(1), true);
        script("known = known + 1;").executeWithMainContext(new RootContext(strict));
        assertEquals("2", strict.get("known").toString());
        fails(() -> script("unknown = 1;").executeWithMainContext(new RootContext(strict)));
        fails(() -> script("x = unknown;").executeWithMainContext(new RootContext(strict)));
    }

    /** A host object the way HttpManagerService exposes time() and log() to its scripts. */
    static class Host extends ObjectValue {
        final List<String> log = new ArrayList<>();
        YetiThread thread;
        final ObjectDataType type = new ObjectDataType(Host.class, null) {
            {
                // time takes exactly 0 arguments, while log takes at least 1.
                addDescriptor("time", new StaticMethodValue(this, "time", 0, false) {
                    @Override
                    protected IValue execute(YetiThread thread, IValue[] parameters) {
                        return new NumberValue(1234);
                    }
                });
                addDescriptor("log", new StaticMethodValue(this, "log", 1, true) {
                    @Override
                    protected IValue execute(YetiThread running, IValue[] parameters) {
                        thread = running;
                        for (IValue p : parameters) log.add(p.getString());
                        // Returning null is allowed, and MethodCall turns it into NullValue.
                        return null;
                    }
                });
            }
        };

        @Override
        public IDataType getType() {
            return type;
        }
    }

    @Test
    public void staticMethodsRunInTheScriptThread() {
        Host host = new Host();
        // log(time()) logs "1234", and log(0, "a" + 1) logs "0" and "a1". Since 1234 > 1000, the
        // guard passes and "late" is logged.
        Script script = script("log(time()); log(0, \"a\" + 1); [time() > 1000] log(\"late\");");
        script.executeWithMainContext(new RootContext(host));
        assertEquals(List.of("1234", "0", "a1", "late"), host.log);
        assertSame(script, host.thread.getScript());
        // log() gives 0 arguments, below its minimum of 1, and time(1) gives 1, above its fixed 0.
        // Both fail the count check in StaticMethodValue.execute.
        fails(() -> script("log();").executeWithMainContext(new RootContext(host)));
        fails(() -> script("time(1);").executeWithMainContext(new RootContext(host)));
    }
}
