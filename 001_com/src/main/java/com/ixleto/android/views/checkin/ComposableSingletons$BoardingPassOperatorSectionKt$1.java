/*
 * Draws BoardingPassOperatorSection with fixed literal values through a single shared, stateless
 * function object that takes a Composer and an integer of change flags. The untyped invoke unboxes
 * its arguments and hands off to the typed invoke. The typed invoke either skips the group or
 * draws the section, and it wraps the drawing in trace events whenever tracing is active.
 */
package com.ixleto.android.views.checkin;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: BoardingPassOperatorSection.kt */
final class ComposableSingletons$BoardingPassOperatorSectionKt$1 implements Function2 {
    public static final ComposableSingletons$BoardingPassOperatorSectionKt$1 INSTANCE = new ComposableSingletons$BoardingPassOperatorSectionKt$1();

    ComposableSingletons$BoardingPassOperatorSectionKt$1() {
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Passing anything other than a Composer or a Number throws ClassCastException. When the
        // call succeeds, the result is always Unit.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips only when the low two bits of changed equal 2 and the composer allows skipping.
        // Otherwise the section is emitted again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The start and end trace calls each check tracing separately.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-166398653, changed, -1, "com.ixleto.android.views.checkin.ComposableSingletons$BoardingPassOperatorSectionKt.lambda$-166398653.<anonymous> (BoardingPassOperatorSection.kt:179)");
            }
            // Every argument is a hard-coded literal, so each call draws identical content.
            BoardingPassOperatorSectionKt.BoardingPassOperatorSection("Thu, Nov 28, 2024", "Boarding @ 5:58 pm", "HA", "1224", "M Class", composer, 28086);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
