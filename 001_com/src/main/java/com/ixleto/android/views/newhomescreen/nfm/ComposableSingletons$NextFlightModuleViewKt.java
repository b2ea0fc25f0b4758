/*
 * Builds one composable lambda when the class loads, from the body singleton under key 1970815574.
 * A getter hands that instance out, so every caller shares it.
 */
package com.ixleto.android.views.newhomescreen.nfm;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$NextFlightModuleViewKt {
    public static final ComposableSingletons$NextFlightModuleViewKt INSTANCE = new ComposableSingletons$NextFlightModuleViewKt();

    // Shared composable that renders the Hawaiian Airlines "operated by" info
    private static Function2<Composer, Integer, Unit> lambda$1970815574 = (Function2) ComposableLambdaKt.composableLambdaInstance(1970815574,
            false, ComposableSingletons$NextFlightModuleViewKt$lambda$1970815574$1.INSTANCE);

    /**
     * Returns the same stored instance on each call, because the field is assigned only in its
     * initializer.
     */
    public final Function2<Composer, Integer, Unit> getLambda$1970815574$app_release() {
        return lambda$1970815574;
    }
}
