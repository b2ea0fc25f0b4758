/*
 * Creates one composable lambda, keyed by a fixed integer, that wraps the shared section-drawing
 * instance, and hands it out through a getter. The field is set once, when the class initialises,
 * so every caller receives the same lambda.
 */
package com.ixleto.android.views.checkin;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$BoardingPassOperatorSectionKt {
    public static final ComposableSingletons$BoardingPassOperatorSectionKt INSTANCE = new ComposableSingletons$BoardingPassOperatorSectionKt();
    private static Function2<Composer, Integer, Unit> _lambda$_166398653 = (Function2) ComposableLambdaKt.composableLambdaInstance(-166398653,
            false, ComposableSingletons$BoardingPassOperatorSectionKt$1.INSTANCE);

    public final Function2<Composer, Integer, Unit> getLambda$_166398653$app_release() {
        return _lambda$_166398653;
    }
}
