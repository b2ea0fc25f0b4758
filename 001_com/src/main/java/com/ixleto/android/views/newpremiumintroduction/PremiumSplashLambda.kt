/*
 * Draws a full-size constraint layout as a composable body that the runtime invokes with a
 * composer and a change bitmask. When it cannot skip, it keeps a Measurer, a ConstraintLayoutScope
 * and a Boolean state in three remember slots and turns them into a measure policy plus a content
 * function. MultiMeasureLayout then receives both, with semantics built from the measurer. A small
 * helper casts a Lottie result's value to a composition.
 */
package com.ixleto.android.views.newpremiumintroduction

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieCompositionResult

internal object PremiumSplashLambda : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    // Skip when nothing changed and the composer allows skipping
    if (((changed and 0x3) != 0x2 || !composer.skipping)) {
      // Tracing is opened only while a trace is running and must be closed by the matching
      // traceEventEnd below, or trace events become unbalanced.
      if (isTraceInProgress()) {
        traceEventStart(1262024661, changed, -1, "com.ixleto.android.views.newpremiumintroduction.ComposableSingletons${'$'}PremiumSplashScreenKt.lambda${'$'}1262024661.<anonymous> (PremiumSplashScreen.kt:46)")
      }
      val modifier = Modifier.fillMaxSize()
      // This group is closed at the end of the branch, and every start must meet its end, or the
      // composer's group structure goes out of step.
      composer.startReplaceableGroup(-270267587)
      sourceInformation(composer, "C(ConstraintLayout)P(1,2)")
      composer.startReplaceableGroup(-3687241)
      sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
      // On first composition rememberedValue gives Composer.Empty, so a Measurer is made and
      // stored; later passes reuse it. The three remember groups are read by position, so their
      // order must not change.
      var rememberedMeasurer = composer.rememberedValue()
      if (rememberedMeasurer == Composer.Empty) {
        rememberedMeasurer = Measurer()
        composer.updateRememberedValue(rememberedMeasurer)
      }
      composer.endReplaceableGroup()
      val measurer = rememberedMeasurer as Measurer
      composer.startReplaceableGroup(-3687241)
      sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
      var rememberedScope = composer.rememberedValue()
      if (rememberedScope == Composer.Empty) {
        rememberedScope = ConstraintLayoutScope()
        composer.updateRememberedValue(rememberedScope)
      }
      composer.endReplaceableGroup()
      val constraintLayoutScope = rememberedScope as ConstraintLayoutScope
      composer.startReplaceableGroup(-3687241)
      sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
      var rememberedRemeasureRequester = composer.rememberedValue()
      if (rememberedRemeasureRequester == Composer.Empty) {
        // The flag starts false and goes to the measure policy with the scope and measurer.
        rememberedRemeasureRequester = mutableStateOf(false)
        composer.updateRememberedValue(rememberedRemeasureRequester)
      }
      composer.endReplaceableGroup()
      // Yields a pair: the policy that measures the children, and a function given to the content
      // lambda.
      val pair = rememberConstraintLayoutMeasurePolicy(257, constraintLayoutScope, (rememberedRemeasureRequester as MutableState<Boolean>), measurer, composer, 4544)
      val measurePolicy: MeasurePolicy = pair.component1()
      val function = pair.component2()
      MultiMeasureLayout(
        modifier.semantics(properties = InvokeInlinedConstraintLayout1(measurer)),
        composableLambda(composer, -819894182, true, InvokeInlinedConstraintLayout2(constraintLayoutScope, 6, function)),
        measurePolicy, composer, 48, 0)
      composer.endReplaceableGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Nothing changed, so the prior output for this group is kept as is.
      composer.skipToGroupEnd()
    }
  }
  /**
   * The cast throws when the result's value is still null.
   */
  internal fun lottieCompositionFrom(result: LottieCompositionResult) : LottieComposition {
    return result.value as LottieComposition
  }
}
