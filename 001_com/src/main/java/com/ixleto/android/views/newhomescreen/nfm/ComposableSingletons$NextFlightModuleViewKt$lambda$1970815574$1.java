/*
 * Singleton composable body that draws the operated-by-other-airlines info with a fixed tail
 * drawable and airline name. It skips itself when nothing changed, and otherwise wraps the draw in
 * an optional trace start and end pair.
 */
package com.ixleto.android.views.newhomescreen.nfm;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$NextFlightModuleViewKt$lambda$1970815574$1 implements Function2 {
    public static final ComposableSingletons$NextFlightModuleViewKt$lambda$1970815574$1 INSTANCE = new ComposableSingletons$NextFlightModuleViewKt$lambda$1970815574$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        // Unboxes the change flags from the boxed Number, forwards them to the typed overload and
        // returns Unit.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Nothing changed since the last composition, so the group can be skipped
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            // Returning here comes before the trace start, so a skipped call never opens a trace
            // event.
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // This runs only while tracing is active, and the end call below checks the same
            // condition so that start and end stay paired.
            ComposerKt.traceEventStart(1970815574, changed, -1,
                    "com.ixleto.android.views.newhomescreen.nfm.ComposableSingletons$NextFlightModuleViewKt.lambda$1970815574.<anonymous> (NextFlightModuleView.kt:988)");
        }
        NextFlightModuleViewKt.OperatedByOtherAirlinesInfo(null,
                com.ixleto.android.R.drawable.ic_hawaiian_airlines_tail, "Hawaiian", null, composer, 432, 9);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
